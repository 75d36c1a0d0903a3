/*
 * Builds the PendingIntent that a push notification opens, choosing the target screen and its data
 * from the notification type and the message's data map. Each branch checks whether any activity
 * is current. If none is, the intent goes to the splash screen with the target's class name in
 * "fcm_open_activity", and FCMPageHelper opens that target later; otherwise the intent launches
 * the target directly. Web targets get a URL plus a separate query string built by getRoleParams.
 * Native targets get their fields as a JSON string in "fcm_extras", which
 * FCMPageHelper.getIntentAndExtras turns back into extras. A static flag in Constants, set by some
 * branches, makes backPressHandleOnNotificationOpened redirect the next back press.
 */
package com.rallavex.engageapp.shawn.FCMService;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.rallavex.SplashScreenAct;
import com.rallavex.engageapp.App;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Schedules.UserMonth;
import com.rallavex.engageapp.shawn.NewFeatures.Base.GenericWebviewAct;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.LessonPlanAct;
import com.rallavex.engageapp.shawn.NewFeatures.LiveClass.LiveClassesAct;
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainStudentAct;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.StudentClassSignin;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.UserRatingAct;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.util.Constants;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract, so only a subclass service is ever created. The type codes below are the only values
 * getOpenNotificationActivity compares against; any other code, such as 3, 14 or 15, falls through
 * to a null result.
 */
public abstract class ActivityClassHelper extends FirebaseMessagingService {
    protected final int ANNOUNCEMENT = 0;
    protected final int MESSAGE = 1;
    protected final int FEEDBACK = 2;
    protected final int ABSENT = 4;
    protected final int CLASS_RATING = 5;
    protected final int NEW_EXAM = 6;
    protected final int NEW_CLASS = 7;
    protected final int NEW_MATERIAL_ADDED = 8;
    protected final int DAILY_BRANCH_REPORT = 9;
    protected final int QUESTIONNAIRE = 10;
    protected final int QUESTIONNAIRE_REPORT = 11;
    protected final int TEACHER_SIGNIN = 12;
    protected final int TEACHER_SIGN_OUT = 13;
    protected final int STUDENT_QUESTIONNAIRE_HANDOUT_LIST = 16;
    protected final int LIVE_CLASS_ALERT = 23;
    protected final int FORCE_LOGOUT = 25;
    /**
     * Returns null for an unknown type and for FORCE_LOGOUT. It also returns null when any step
     * inside the try throws, for example Integer.parseInt on a missing key, since parseInt(null)
     * throws NumberFormatException. Callers must therefore allow a null PendingIntent. The current
     * activity held by App decides between the splash route and a direct launch.
     */
    public PendingIntent getOpenNotificationActivity(Context context, int type, Map<String, String> notification_data){
        Intent open;
        PendingIntent pendingIntent = null;
        App mApp = ((App) getApplicationContext());
        try {
            if (type == ANNOUNCEMENT) {

                // When the app isn't running, go through the splash screen which then opens the target
                if (mApp.getCurrentActivity() == null) {
                    String className = GenericWebviewAct.class.getName();
                    Intent currentIntent = new Intent(this, SplashScreenAct.class);
                    currentIntent.putExtra("fcm_open_activity", className);
                    open = currentIntent;
                } else {
                    open = new Intent(this, GenericWebviewAct.class);
                }


                // The route is appended to the base domain, and the query parameters travel
                // separately in "getParams" rather than inside the URL.
                String url = mApp.BASE_DOMAIN + PageRoutes.getRoute(PageRoutes.ANNOUNCEMENT);

                // For rId "42" and a student (role 1) this gives
                // "announcementId=42&apikey=…&ORGID=…&showToolbar=true&toolbarTitle=Announcements&isStudent=1";
                // for any other role it gives just "announcementId=42". A missing rId is
                // concatenated as the text "null" and does not throw.
                String paramsStr = "announcementId=" + notification_data.get("rId") + getRoleParams(true, "Announcements");

                open.putExtra("url", url);
                open.putExtra("getParams", paramsStr);
                open.putExtra("fromFCM", true);
                open.putExtra("announcementId", notification_data.get("rId"));
                // A unique action makes each Intent differ under Intent.filterEquals.
                // PendingIntent.getActivity then creates a new PendingIntent with these extras for
                // request code 0, instead of returning an earlier one that carries older extras.
                open.setAction(Long.toString(System.currentTimeMillis()));
                // The flag is set when the notification is built, not when it is tapped. Only
                // ANNOUNCEMENT, LIVE_CLASS_ALERT and NEW_MATERIAL_ADDED set it, so only those
                // types make backPressHandleOnNotificationOpened redirect the back press.
                setActivityOpenedStatus(true);
                // This branch and the live-class branch use FLAG_IMMUTABLE. The other branches use
                // FLAG_ONE_SHOT, which lets their PendingIntent be sent only once.
                pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE);
                return pendingIntent;
            } else if (type == LIVE_CLASS_ALERT) {

                if (mApp.getCurrentActivity() == null) {
                    String className = LiveClassesAct.class.getName();
                    Intent currentIntent = new Intent(this, SplashScreenAct.class);
                    currentIntent.putExtra("fcm_open_activity", className);
                    open = currentIntent;
                } else {
                    open = new Intent(this, LiveClassesAct.class);
                }


                // Only the URL is passed here: no query string, "fromFCM" or "fcm_extras".
                String url = mApp.BASE_DOMAIN + PageRoutes.getRoute(PageRoutes.TODAY_LIVE_CLASS);

                open.putExtra("url", url);
                open.setAction(Long.toString(System.currentTimeMillis()));
                setActivityOpenedStatus(true);
                pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE);
                return pendingIntent;
            } else if (type == MESSAGE) {

                if (mApp.getCurrentActivity() == null) {
                    String className = GenericWebviewAct.class.getName();
                    Intent currentIntent = new Intent(this, SplashScreenAct.class);
                    currentIntent.putExtra("fcm_open_activity", className);
                    open = currentIntent;
                } else {
                    open = new Intent(this, GenericWebviewAct.class);
                }

                String url = mApp.BASE_DOMAIN + PageRoutes.getRoute(PageRoutes.MESSAGE);

                // tId, name and sId are inserted as strings, so a missing key becomes the text
                // "null". The FEEDBACK branch instead parses its ids and fails on a missing key.
                String paramsStr = "id=" + notification_data.get("tId") + "&name=" + notification_data.get("name") + "&sender_id=" + notification_data.get("sId") + getRoleParams(true, "Messages");

                open.putExtra("url", url);
                open.putExtra("getParams", paramsStr);
                open.putExtra("fromFCM", true);
                open.setAction(Long.toString(System.currentTimeMillis()));
                pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_ONE_SHOT);
                return pendingIntent;
            } else if (type == FEEDBACK) {

                if (mApp.getCurrentActivity() == null) {
                    String className = GenericWebviewAct.class.getName();
                    Intent currentIntent = new Intent(this, SplashScreenAct.class);
                    currentIntent.putExtra("fcm_open_activity", className);
                    open = currentIntent;
                } else {
                    open = new Intent(this, GenericWebviewAct.class);
                }

                String url = mApp.BASE_DOMAIN + PageRoutes.getRoute(PageRoutes.FEEDBACK);

                // Both ids go through Integer.parseInt. "7" becomes 7, while a missing, blank or
                // non-numeric value throws, and the method then returns null.
                String paramsStr = "id=" + Integer.parseInt(notification_data.get("tId")) + "&name=" + notification_data.get("name") + "&sender_id=" + Integer.parseInt(notification_data.get("sId")) + getRoleParams(true, "Feedback");

                open.putExtra("url", url);
                open.putExtra("getParams", paramsStr);
                open.putExtra("fromFCM", true);
                open.setAction(Long.toString(System.currentTimeMillis()));
                pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_ONE_SHOT);
                return pendingIntent;
            } else if (type == ABSENT || type == TEACHER_SIGNIN) {
                if (mApp.getCurrentActivity() == null) {
                    String className = StudentClassSignin.class.getName();
                    Intent currentIntent = new Intent(this, SplashScreenAct.class);
                    currentIntent.putExtra("fcm_open_activity", className);
                    open = currentIntent;
                } else {
                    open = new Intent(this, StudentClassSignin.class);
                }
                // These keys must match the ones FCMPageHelper reads for StudentClassSignin:
                // user_role, class_id, attendance_id, month_name, year and class_name. user_role
                // is always 1 here, whatever role is stored.
                Map<String, Object> params = new HashMap<>();
                params.put("user_role", 1);
                params.put("class_id", Integer.parseInt(notification_data.get("cId")));
                params.put("attendance_id", Integer.parseInt(notification_data.get("atId")));
                params.put("month_name", Integer.parseInt(notification_data.get("month")));
                params.put("year", Integer.parseInt(notification_data.get("year")));
                params.put("class_name", notification_data.get("cName"));
                // When the app is running, this JSON is parsed straight back by
                // getIntentAndExtras, which returns a new Intent. Only the extras that method sets
                // reach the target, so anything else put on this intent is dropped.
                open.putExtra("fcm_extras", new Gson().toJson(params));
                // The app is running: the target gets the extras it reads, as through the splash.
                if (mApp.getCurrentActivity() != null) open = new FCMPageHelper(SharedPrefs.getInstance().getUserRole(), SharedPrefs.getInstance().getUserId()).getIntentAndExtras(this, StudentClassSignin.class, open.getStringExtra("fcm_extras"));
                open.setAction(Long.toString(System.currentTimeMillis()));
                pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_ONE_SHOT);
                return pendingIntent;

            } else if (type == CLASS_RATING || type == TEACHER_SIGN_OUT) {

                // The message keys for this payload are aId and cId; only the attendance and class
                // ids are sent.
                Map<String, Object> params = new HashMap<>();

                if (mApp.getCurrentActivity() == null) {
                    String className = UserRatingAct.class.getName();
                    Intent currentIntent = new Intent(this, SplashScreenAct.class);
                    currentIntent.putExtra("fcm_open_activity", className);
                    open = currentIntent;
                } else {
                    open = new Intent(this, UserRatingAct.class);
                }


                params.put("attendance_id", Integer.parseInt(notification_data.get("aId")));
                params.put("class_id", Integer.parseInt(notification_data.get("cId")));

                open.putExtra("fcm_extras", new Gson().toJson(params));
                // The rebuilt intent carries "from_fcm" as the int 1.
                if (mApp.getCurrentActivity() != null) open = new FCMPageHelper(SharedPrefs.getInstance().getUserRole(), SharedPrefs.getInstance().getUserId()).getIntentAndExtras(this, UserRatingAct.class, open.getStringExtra("fcm_extras"));
                open.setAction(Long.toString(System.currentTimeMillis()));
                pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_ONE_SHOT);
                return pendingIntent;
            } else if (type == NEW_EXAM) {

                if (mApp.getCurrentActivity() == null) {
                    String className = GenericWebviewAct.class.getName();
                    Intent currentIntent = new Intent(this, SplashScreenAct.class);
                    currentIntent.putExtra("fcm_open_activity", className);
                    open = currentIntent;
                } else {
                    open = new Intent(this, GenericWebviewAct.class);
                }

                /*
                                exam_id=&class_id=67
                                 */

                String url = mApp.BASE_DOMAIN + PageRoutes.getRoute(PageRoutes.TEST);

                // For eId "12" and cId "67" this gives "exam_id=12&class_id=67", followed by the
                // student parameters when the role is 1.
                String paramsStr = "exam_id=" + Integer.parseInt(notification_data.get("eId")) + "&class_id=" + Integer.parseInt(notification_data.get("cId")) + getRoleParams(true, "Exams");

                open.putExtra("url", url);
                open.putExtra("getParams", paramsStr);
                open.putExtra("fromFCM", true);
                open.setAction(Long.toString(System.currentTimeMillis()));
                pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_ONE_SHOT);
                return pendingIntent;
            } else if (type == NEW_CLASS) {


                if (mApp.getCurrentActivity() == null) {
                    String className = UserMonth.class.getName();
                    Intent currentIntent = new Intent(this, SplashScreenAct.class);
                    currentIntent.putExtra("fcm_open_activity", className);
                    open = currentIntent;
                } else {
                    open = new Intent(this, UserMonth.class);
                }
                // Here the attendance id comes from the key "atID". The month is stored under
                // "month", the key the UserMonth branch of getIntentAndExtras reads; that branch
                // also adds the stored user id and role.
                Map<String, Object> params = new HashMap<>();
                params.put("class_id", Integer.parseInt(notification_data.get("cId")));
                params.put("attendance_id", Integer.parseInt(notification_data.get("atID")));
                params.put("month", Integer.parseInt(notification_data.get("month")));
                params.put("year", Integer.parseInt(notification_data.get("year")));
                params.put("class_name", notification_data.get("cName"));
                open.putExtra("fcm_extras", new Gson().toJson(params));
                if (mApp.getCurrentActivity() != null) open = new FCMPageHelper(SharedPrefs.getInstance().getUserRole(), SharedPrefs.getInstance().getUserId()).getIntentAndExtras(this, UserMonth.class, open.getStringExtra("fcm_extras"));
                open.setAction(Long.toString(System.currentTimeMillis()));
                pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_ONE_SHOT);
                return pendingIntent;

            } else if (type == QUESTIONNAIRE) {

                if (mApp.getCurrentActivity() == null) {
                    String className = GenericWebviewAct.class.getName();
                    Intent currentIntent = new Intent(this, SplashScreenAct.class);
                    currentIntent.putExtra("fcm_open_activity", className);
                    open = currentIntent;
                } else {
                    open = new Intent(this, GenericWebviewAct.class);
                }

                /*
                                handout_id=136&class_id=17&isStudent=1
                                 */

                String url = mApp.BASE_DOMAIN + PageRoutes.getRoute(PageRoutes.STUDENT_QUESTIONNAIRE_HANDOUT);

                // The message keys here are hID, cID and isSTU. For a student, isStudent appears
                // twice: once from isSTU and once from getRoleParams.
                String paramsStr = "handout_id=" + notification_data.get("hID") + "&class_id=" + notification_data.get("cID") + "&isStudent=" + notification_data.get("isSTU") + getRoleParams(true, "Questionnaire");

                open.putExtra("url", url);
                open.putExtra("getParams", paramsStr);
                open.putExtra("fromFCM", true);
                open.setAction(Long.toString(System.currentTimeMillis()));
                pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_ONE_SHOT);
                return pendingIntent;
            } else if (type == QUESTIONNAIRE_REPORT) {

                if (mApp.getCurrentActivity() == null) {
                    String className = GenericWebviewAct.class.getName();
                    Intent currentIntent = new Intent(this, SplashScreenAct.class);
                    currentIntent.putExtra("fcm_open_activity", className);
                    open = currentIntent;
                } else {
                    open = new Intent(this, GenericWebviewAct.class);
                }

                String url = mApp.BASE_DOMAIN + PageRoutes.getRoute(PageRoutes.QUESTIONNAIRE_REPORT);

                // Only the handout id is sent, plus the student parameters when the role is 1.
                String paramsStr = "handout_id=" + notification_data.get("hID") + getRoleParams(true, "Questionnaire Report");

                open.putExtra("url", url);
                open.putExtra("getParams", paramsStr);
                open.putExtra("fromFCM", true);
                open.setAction(Long.toString(System.currentTimeMillis()));
                pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_ONE_SHOT);
                return pendingIntent;
            } else if (type == NEW_MATERIAL_ADDED) {

                if (mApp.getCurrentActivity() == null) {
                    String className = LessonPlanAct.class.getName();
                    Intent currentIntent = new Intent(this, SplashScreenAct.class);
                    currentIntent.putExtra("fcm_open_activity", className);
                    open = currentIntent;
                } else {
                    open = new Intent(this, LessonPlanAct.class);
                }

                Map<String, Object> params = new HashMap<>();
                params.put("section_id", Integer.parseInt(notification_data.get("sId")));
                params.put("class_id", Integer.parseInt(notification_data.get("cId")));
                params.put("class_name", notification_data.get("cNm"));
                // The same three values go both as direct extras and inside "fcm_extras". The
                // direct extras are for a launch straight into LessonPlanAct; "fcm_extras" is for
                // the splash route. This branch never calls getIntentAndExtras.
                open.putExtra("section_id", Integer.parseInt(notification_data.get("sId")));
                open.putExtra("class_id", Integer.parseInt(notification_data.get("cId")));
                open.putExtra("class_name", notification_data.get("cNm"));
                open.putExtra("fcm_extras", new Gson().toJson(params));

                open.setAction(Long.toString(System.currentTimeMillis()));

                setActivityOpenedStatus(true);
                pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_ONE_SHOT);
                return pendingIntent;
            } else if (type == DAILY_BRANCH_REPORT) {

                if (mApp.getCurrentActivity() == null) {
                    String className = GenericWebviewAct.class.getName();
                    Intent currentIntent = new Intent(this, SplashScreenAct.class);
                    currentIntent.putExtra("fcm_open_activity", className);
                    open = currentIntent;
                } else {
                    open = new Intent(this, GenericWebviewAct.class);
                }


                String url = mApp.BASE_DOMAIN + PageRoutes.getRoute(PageRoutes.DAILY_BRANCH_REPORT);

                // For a non-student this query string is empty, so the page gets only the URL.
                String paramsStr = getRoleParams(true, "Management Reports");


                open.putExtra("url", url);
                open.putExtra("getParams", paramsStr);
                open.putExtra("fromFCM", true);
                open.setAction(Long.toString(System.currentTimeMillis()));
                pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_ONE_SHOT);
                return pendingIntent;
            } else if (type == STUDENT_QUESTIONNAIRE_HANDOUT_LIST) {

                if (mApp.getCurrentActivity() == null) {
                    String className = GenericWebviewAct.class.getName();
                    Intent currentIntent = new Intent(this, SplashScreenAct.class);
                    currentIntent.putExtra("fcm_open_activity", className);
                    open = currentIntent;
                } else {
                    open = new Intent(this, GenericWebviewAct.class);
                }

                String paramsStr = getRoleParams(true, "Questionnaire");

                // Here the key, org id and isStudent=1 are written into the URL itself, whatever
                // the role. For a student, getParams carries them a second time.
                open.putExtra("url", mApp.BASE_DOMAIN + PageRoutes.getRoute(PageRoutes.QUESTIONNAIRE_HANDOUT_LIST) + "?apikey=" + SharedPrefs.getInstance().getApiKey() + "&ORGID=" + SharedPrefs.getInstance().getOrgId() + "&showToolbar=true&toolbarTitle=Questionnaires&isStudent=1");
                open.putExtra("getParams", paramsStr);
                open.putExtra("fromFCM", true);
                open.setAction(Long.toString(System.currentTimeMillis()));
                pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_ONE_SHOT);
                return pendingIntent;
            } else if(type == FORCE_LOGOUT) {
                // Sends the logout broadcast from the UI thread of the current activity. With no
                // activity current no screen hears it, so the session is ended here instead. It
                // returns null in every case.
                if (mApp.getCurrentActivity() == null) {
                    FirebaseHelper.getInstance().unsubscribeChannelsLogout(this);
                    SharedPrefs.getInstance().clearSharedPrefs();
                } else
                mApp.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent1 = new Intent();
                        intent1.setAction(Constants.BROADCAST_SESSION_LOGOUT);
                        sendBroadcast(intent1);
                    }
                });
            }
        } catch (Exception ex) {
            // Any exception in the branches, such as NumberFormatException or
            // NullPointerException, gives a null result instead of propagating out of the service.
            return null;
        }

        return null;
    }
    /**
     * Returns "" for any role other than 1. For a student, with withAmpersand true, it returns
     * "&apikey=…&ORGID=…&showToolbar=true&toolbarTitle=<title>&isStudent=1". Only the title is
     * URL-encoded, so "Questionnaire Report" becomes "Questionnaire+Report". If encoding throws,
     * the raw title is kept.
     */
    private String getRoleParams(boolean withAmpersand, String showToolbarTitle){
        try {
            showToolbarTitle = URLEncoder.encode(showToolbarTitle, "UTF-8");
        } catch (Exception ex){}

        SharedPrefs mPref = SharedPrefs.getInstance();

        String params = "";

        // Only students get the authentication/toolbar parameters
        if(mPref.getUserRole() == 1) {
            params = "apikey=" + mPref.getApiKey() + "&ORGID=" + mPref.getOrgId() + "&showToolbar=true&toolbarTitle=" + showToolbarTitle + "&isStudent=1";
        } else
            return "";

        // This is reached only for a student, so a non-student never gets a leading '&'.
        if(withAmpersand)
            params = "&" + params;

        return params;

    }
    /**
     * Writes a single static field shared across the process, not a value kept per notification,
     * so the most recently built notification decides it.
     */
    private void setActivityOpenedStatus(boolean status){
        Constants.onNotification_opened_activity = status;
    }
    /**
     * Consumes the flag. If it is set, this clears it, starts the given class with "exit" true and
     * FLAG_ACTIVITY_CLEAR_TOP, and returns true so the caller can skip its own back handling.
     * Otherwise it does nothing and returns false. Once the flag is cleared, back presses behave
     * normally until another notification sets it again.
     */
    public static boolean backPressHandleOnNotificationOpened(Context context, Class<MainStudentAct> intent_class_to_open){
        boolean status = false;
        if(Constants.onNotification_opened_activity) {
            Constants.onNotification_opened_activity = false;
            Intent intent = new Intent(context, intent_class_to_open);
            intent.putExtra("exit", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            status = true;
        }
        return status;
    }
}
