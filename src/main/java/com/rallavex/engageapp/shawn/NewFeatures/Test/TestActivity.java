/*
 * Runs an online exercise or quiz in a web view, chosen by the type, id and class_id extras, and
 * keeps the page's answers and timer state in sharedPrefs. The page talks back through two
 * JavaScript bridge methods: openTestCmd stores or deletes saved state, and passAnswersToWebview
 * returns it as a JSON string. onCreate reports the data with populatePage(true, false), and the
 * parent class reports the finished toolbar animation with populatePage(false, true). The entrance
 * animation runs once both have arrived.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Test.Anim.TestActivityAnim;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends TestActivityAnim {

    public WebView webView;
    public RelativeLayout rlData;
    int id, class_id;
    String type;
    String key;
    /**
     * Each map only ever holds the entry under key or saveTimeInstanceKey, and the whole map is
     * handed to sharedPrefs for saving.
     */
    HashMap<String, JSONObject> saveOnlineTestMap = new HashMap<>();
    HashMap<String, JSONObject> saveOnlineTestTimeMap = new HashMap<>();
    String saveTimeInstanceKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE blocks screenshots and screen recording of the test, while the first flag
        // keeps the screen on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_generic_webview);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // -1 is used when an id is absent from the extras.
            id = extras.getInt("id", -1);
            type = extras.getString("type", "");
            class_id = extras.getInt("class_id", -1);
        } else {
            bundleError();
        }
        // For class_id 12 and id 7 the keys are "12-7" and "timeInstanceKey:12-7", so each test in
        // each class keeps its own saved answers and time.
        key = class_id + "-" + id;
        saveTimeInstanceKey = "timeInstanceKey:" + class_id + "-" + id;

        rlData = findViewById(R.id.rlData);
        webView = findViewById(R.id.webView);
        // The web view is set up before loadWebView puts a page in it.
        initWebView(webView, app.enableCache, true);
        loadWebView();

        // initTopToolbar resets both readiness flags in the parent class, so the data flag must be
        // raised after it, as the next calls do.
        initTopToolbar(this, Toolbars.NONE_GONE, "Class Name", Toolbars.BTM_NONE, R.array.mainNavBar);
        setAndroidParent(this, webView);

        populatePage(true, false);
    }

    public void loadWebView() {
        // Only "exercise" and "quiz" load a page, and the two URLs differ only in the exercise_id
        // or quiz_id parameter; any other type leaves the web view empty.
        if (type.equals("exercise")) {
            webView.loadUrl(app.BASE_DOMAIN + "webviews/android/studentLogin/testInterface/newTestInterface.php?exercise_id=" + id + "&class_id=" + class_id + "&user_id=" + sharedPrefs.getUserId() + "&apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId());
        } else if (type.equals("quiz")) {
            webView.loadUrl(app.BASE_DOMAIN + "webviews/android/studentLogin/testInterface/newTestInterface.php?quiz_id=" + id + "&class_id=" + class_id + "&user_id=" + sharedPrefs.getUserId() + "&apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void populatePage(boolean isDataRecv, boolean isAnimFinished) {
        // Flags are only ever raised here, never cleared, so the two reports can come in either
        // order; whichever arrives second finds both true and starts animateDataIn.
        if (isDataRecv) {
            this.isDataRecv = isDataRecv;
        }
        if (isAnimFinished) {
            this.isAnimFinished = isAnimFinished;
        }

        if (this.isDataRecv && this.isAnimFinished) {
            animateDataIn();
        }
    }

    @JavascriptInterface
    public void openTestCmd(String cmd, String params) {
        // Bridge methods are called off the UI thread, so the work is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cmd.equals("storeOnlineTestAnswer")) {
                    try {
                        JSONObject jobj = new JSONObject(params);
                        // Only the answers object from params is kept; bad JSON or a missing
                        // answers field is caught before the put, leaving the saved state
                        // unchanged.
                        saveOnlineTestMap.put(key, jobj.getJSONObject("answers"));
                        sharedPrefs.saveOnlineTestObject(saveOnlineTestMap, key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (cmd.equals("deleteSavedOnlineTest")) {
                    // Removes both the saved answers and the saved time for this test.
                    sharedPrefs.deleteSavedOnlineTestObject(key);
                    sharedPrefs.deleteSavedOnlineTestTimeInstance(saveTimeInstanceKey);
                } else if (cmd.equals("saveTimeInstance")) {
                    try {
                        JSONObject jobj = new JSONObject(params);
                        // The whole params object becomes the time state, replacing any earlier
                        // one.
                        saveOnlineTestTimeMap.put(saveTimeInstanceKey, jobj);
                        sharedPrefs.saveOnlineTestTimeInstance(saveOnlineTestTimeMap, saveTimeInstanceKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public String passAnswersToWebview(String cmd) {

        // Runs on the bridge thread and reads sharedPrefs directly; it returns the stored JSON
        // text, or an empty string when nothing is stored or cmd is neither command.
        if (cmd.equals("loadAnswers")) {
            Map<String, JSONObject> returnVal = sharedPrefs.getSavedOnlineTestObject(key);
            if (returnVal.containsKey(key)) {
                return returnVal.get(key).toString();
            }
        } else if (cmd.equals("loadTime")) {
            Map<String, JSONObject> returnVal = sharedPrefs.getSavedOnlineTestTimeInstance(saveTimeInstanceKey);
            if (returnVal.containsKey(saveTimeInstanceKey)) {
                return returnVal.get(saveTimeInstanceKey).toString();
            }
        }
        return "";
    }

    // Converts an "hh:mm:ss" string into a number of seconds.
    public int convertToSeconds(String timeString) {
        int seconds = 0;
        String parts[] = timeString.split(":", 3);
        // Needs three colon-separated numeric fields, or parsing or indexing throws. For example,
        // "01:02:03" gives 3600 + 120 + 3 = 3723. With the split limit of 3, any extra colons stay
        // in the last part, which then fails to parse.
        seconds += Integer.parseInt(parts[0]) * 60 * 60;
        seconds += Integer.parseInt(parts[1]) * 60;
        seconds += Integer.parseInt(parts[2]);
        return seconds;
    }
}
