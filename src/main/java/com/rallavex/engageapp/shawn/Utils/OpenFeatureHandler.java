/*
 * Maps a feature key to navigation from the current screen. setFeature must run first to store the
 * context, the key and the parsed query string. openNextFeature then starts the profile or contact
 * screen for result with request code 1, or clears the session and finishes the screen with a
 * logged-out result. Unknown keys do nothing, and every path returns null.
 */
package com.rallavex.engageapp.shawn.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.GenericWebviewAct;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.ContactUsAct;
import com.rallavex.engageapp.util.Constants;
import com.facebook.AccessToken;

import java.util.HashMap;

public class OpenFeatureHandler {

    String feature, url,getParams;
    HashMap params;
    Context context;
    BaseActivity activity;

    public void setFeature(Context context, String feature, String getParams, String path){
        this.context = context;
        this.feature = feature;
        this.getParams = getParams;

        // The query string is parsed only when it is non-empty; it must not be null, and each pair
        // needs an "=" for the parser.
        if (!getParams.equals("")) this.params = StaticHelperFunctions.getParams(getParams);
        this.url = ((App)App.getApplication()).ROOT_DOMAIN + path;
        // The context must be a BaseActivity or this cast throws; the stored activity supplies the
        // shared preferences and logout helpers.
        this.activity = (BaseActivity) context;
    }

    public Intent openNextFeature() {

        if (feature.equals("myProfile")) {
            Intent nxt = new Intent(context, GenericWebviewAct.class);
            nxt.putExtra("url", ((App)App.getApplication()).BASE_DOMAIN+"webviews/android/mgmtLogin/features/settings/settings.php?apikey=" + activity.sharedPrefs.getApiKey() + "&ORGID=" + activity.sharedPrefs.getOrgId());
            nxt.putExtra("getParams", "");
            ((Activity)context).startActivityForResult(nxt, 1);
        }
        else if (feature.equals("logoutUser")) {
            activity.sharedPrefs.setLoggedIn(false);

            if (AccessToken.getCurrentAccessToken() != null) activity.logoutFb();
            if (activity.sharedPrefs.getGoogleToken() != null) activity.logoutGoogle();


            Intent intent = new Intent();
            // The result is set before finish so the calling screen's onActivityResult receives
            // the logged-out code.
            activity.setResult(Constants.RESULT_LOGGED_OUT_NO_MSG, intent);
            activity.finish();
        }
        else if (feature.equals("contactUs")) {
            Intent nxt = new Intent(context, ContactUsAct.class);
            ((Activity)context).startActivityForResult(nxt, 1);
        }

        return null;
    }

}
