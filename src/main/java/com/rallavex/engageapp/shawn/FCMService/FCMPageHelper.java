/*
 * Reads the "fcm_open_activity" and "fcm_extras" extras that a notification intent carries and
 * turns them into an intent for the named screen. checkIfFCMDataExists stores the extras and
 * confirms that the class name resolves. setIntentWithData then copies those values onto another
 * intent, so it depends on that earlier call. openFCMActivity reads the same extras and launches
 * the target. getIntentAndExtras maps each known target class to the extras that class expects,
 * adding the user id and role given to the constructor.
 */
package com.rallavex.engageapp.shawn.FCMService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Schedules.UserMonth;
import com.rallavex.engageapp.shawn.NewFeatures.Base.GenericWebviewAct;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.LessonPlanAct;
import com.rallavex.engageapp.shawn.NewFeatures.LiveClass.LiveClassesAct;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.StudentClassSignin;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.UserRatingAct;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class FCMPageHelper{

    public boolean isFCM = false;
    public Bundle extras;
    public String fcmOpenActivity;
    public String fcmExtras;
    public String url;
    public String getParams;
    public int userType;
    public int user_id;

    public FCMPageHelper(int userType, int user_id){
        this.userType = userType;
        this.user_id = user_id;
    }

    /**
     * Returns true only when extras is non-null and names a class that Class.forName can load;
     * only then is isFCM set. An empty name or an unknown class returns false. fcmExtras defaults
     * to "" when it is absent.
     */
    public boolean checkIfFCMDataExists(Bundle extras, Context context){
        this.extras = extras;
        if(extras == null)
            return false;
        fcmOpenActivity = extras.getString("fcm_open_activity", "");
        if(!fcmOpenActivity.isEmpty()){
            try {
                // Verifies that the requested activity class exists
                Class.forName(fcmOpenActivity);
                fcmExtras = extras.getString("fcm_extras", "");
                isFCM = true;
            } catch(Exception e){
                return false;
            }
        } else
            return false;
        return true;
    }

    /**
     * Reads the extras field stored by checkIfFCMDataExists, so it needs an earlier call with
     * non-null extras. url and getParams default to "".
     */
    public Intent setIntentWithData(Intent intent){
        intent.putExtra("fcm_open_activity", fcmOpenActivity);
        intent.putExtra("fcm_extras", fcmExtras);
        intent.putExtra("url", extras.getString("url", ""));
        intent.putExtra("getParams", extras.getString("getParams", ""));
        return intent;
    }

    /**
     * context must be an Activity, because it is cast both to start the target with request code 1
     * and to remove the extra. Any exception, such as a missing JSON key or a failed cast, is
     * swallowed, nothing opens, and the extra is not removed if the failure comes first.
     */
    public void openFCMActivity(Bundle extras, Context context){
        if(extras == null)
            return;
        fcmOpenActivity = extras.getString("fcm_open_activity", "");
        try {
            if (!fcmOpenActivity.isEmpty()) {
                Class myClass = Class.forName(fcmOpenActivity);
                fcmExtras = extras.getString("fcm_extras", "");
                url = extras.getString("url", "");
                getParams = extras.getString("getParams", "");
                Intent intent = getIntentAndExtras(context, myClass, fcmExtras);
                // The intent is null only when the class has no branch in getIntentAndExtras. In
                // that case nothing starts, but the extra is still removed.
                if(intent != null)
                    ((Activity)context).startActivityForResult(intent, 1);
                // The homes call this on every resume: the target opens once.
                ((Activity)context).getIntent().removeExtra("fcm_open_activity");
            }
        } catch (Exception ex){}
    }

    /**
     * Returns null for any class not listed. The JSON branches call get(key).getAsInt() or
     * getAsString(); a key missing from fcmExtras makes get return null and throws
     * NullPointerException. The keys must therefore match what ActivityClassHelper writes, e.g.
     * "month_name" for StudentClassSignin but "month" for UserMonth.
     */
    public Intent getIntentAndExtras(Context context, Class fcmOpenClass, String fcmExtras){
        Intent intent = null;
        if (fcmOpenClass == GenericWebviewAct.class) {

            intent = new Intent(context, GenericWebviewAct.class);

            // This reads the getParams field, which openFCMActivity fills in, so that field must
            // already be set. A student gets user_id appended: "" with user 7 becomes "user_id=7",
            // and "id=3" becomes "id=3&user_id=7".
            if(userType == 1){
                if(getParams.isEmpty())
                    getParams += "user_id=" + user_id;
                else
                    getParams += "&user_id=" + user_id;
            }

            intent.putExtra("url", url);
            intent.putExtra("getParams", getParams);
            intent.putExtra("fromFCM", true);

        } else if (fcmOpenClass == StudentClassSignin.class) {

            intent = new Intent(context, fcmOpenClass);

            JsonObject fcmExtrasJS = new Gson().fromJson(fcmExtras, JsonObject.class);

            intent.putExtra("user_role", fcmExtrasJS.get("user_role").getAsInt());
            intent.putExtra("class_id", fcmExtrasJS.get("class_id").getAsInt());
            intent.putExtra("attendance_id", fcmExtrasJS.get("attendance_id").getAsInt());
            intent.putExtra("month_name", fcmExtrasJS.get("month_name").getAsInt());
            intent.putExtra("year", fcmExtrasJS.get("year").getAsInt());
            intent.putExtra("class_name", fcmExtrasJS.get("class_name").getAsString());
            // from_fcm is a boolean here but the int 1 in the other branches, so each target reads
            // it with its own type.
            intent.putExtra("from_fcm", true);

        } else if (fcmOpenClass == UserRatingAct.class){

            intent = new Intent(context, fcmOpenClass);

            JsonObject fcmExtrasJS = new Gson().fromJson(fcmExtras, JsonObject.class);

            intent.putExtra("attendance_id", fcmExtrasJS.get("attendance_id").getAsInt());
            intent.putExtra("class_id", fcmExtrasJS.get("class_id").getAsInt());
            intent.putExtra("from_fcm", 1);

        } else if (fcmOpenClass == UserMonth.class){

            intent = new Intent(context, fcmOpenClass);

            JsonObject fcmExtrasJS = new Gson().fromJson(fcmExtras, JsonObject.class);

            intent.putExtra("attendance_id", fcmExtrasJS.get("attendance_id").getAsInt());
            intent.putExtra("class_id", fcmExtrasJS.get("class_id").getAsInt());
            intent.putExtra("month", fcmExtrasJS.get("month").getAsInt());
            intent.putExtra("year", fcmExtrasJS.get("year").getAsInt());
            intent.putExtra("class_name", fcmExtrasJS.get("class_name").getAsString());
            // user_id and type come from the constructor, not from the JSON payload.
            intent.putExtra("user_id", user_id);
            intent.putExtra("type", userType);
            intent.putExtra("from_fcm", 1);

        } else if (fcmOpenClass == LessonPlanAct.class){

            intent = new Intent(context, fcmOpenClass);

            JsonObject fcmExtrasJS = new Gson().fromJson(fcmExtras, JsonObject.class);
            intent.putExtra("section_id", fcmExtrasJS.get("section_id").getAsInt());
            intent.putExtra("class_id", fcmExtrasJS.get("class_id").getAsInt());
            intent.putExtra("from_fcm", 1);

        } else if (fcmOpenClass == LiveClassesAct.class){
            // Only the from_fcm marker is set; any url field is not passed on to this screen.
            intent = new Intent(context, fcmOpenClass);
            intent.putExtra("from_fcm", 1);
        }

        return intent;
    }
}
