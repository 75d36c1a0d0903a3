/*
 * Loads a stream-selection web page for the user's institution, tinted with the app's main colour,
 * and lets the page report the chosen stream through the "JSInterface" bridge. loadPackages stores
 * the id and name in public fields, then posts the NEXT_ACTIVITY exit to the UI thread, so the
 * fields are set before the exit runs. As in the registration screen, populatePage reveals the
 * data only once both the data and animation flags are set.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Anim.SelectStreamAnim;

public class SelectStreamAct extends SelectStreamAnim {

    public LinearLayout svData;
    WebView wvStreams;
    /**
     * streamId and streamName stay null until the page calls loadPackages.
     */
    public String streamId;
    public String streamName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_stream);
        String nameOfActivity = "Stream";
        svData = (LinearLayout)findViewById(R.id.svData);
        wvStreams = (WebView) findViewById(R.id.wvStreams);
        wvStreams.getSettings().setJavaScriptEnabled(true);
        wvStreams.addJavascriptInterface(this, "JSInterface");
        wvStreams.getSettings().setDisplayZoomControls(false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))  {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        initTopToolbar(this, Toolbars.NONE_GONE, nameOfActivity, Toolbars.BTM_NONE, R.array.mainNavBar);
        String url = getWebviewUrl();
        wvStreams.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        populatePage(true, false);
    }

    public void populatePage(boolean isFromDataCallback, boolean isFromAnimCallback) {
        // Flags are sticky, so after both are set each onResume runs animateDataIn again.
        if(isFromDataCallback) isDataRecv = true;
        if(isFromAnimCallback) isAnimFinished = true;
        if(isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }


    @JavascriptInterface
    public void loadPackages(final String id, final String name) {
        this.streamId = id;
        this.streamName = name;
        runOnUiThread(new Runnable() {
            public void run() {
                animateActivityOut(NEXT_ACTIVITY);
            }
        });
    }

    private String getWebviewUrl() {
        // Masking drops the alpha byte and toHexString drops leading zeros, so the loop pads back
        // to six digits: 0xFF0000FF gives "ff", padded to "0000ff".
        String hexColor = Integer.toHexString(ContextCompat.getColor(this, R.color.mainColor) & 0xffffff);
        while (hexColor.length() < 6) {
            // pad with leading zeros
            hexColor = "0" + hexColor;
        }
        // The colour is passed as six hex digits with no leading "#".
        String  url = ((App)App.getApplication()).BASE_DOMAIN+"webviews/app/selectstream.php?&inst_id="+sharedPrefs.getInstitutionId()+"&bg_color="+ hexColor;
        return url;
    }

}
