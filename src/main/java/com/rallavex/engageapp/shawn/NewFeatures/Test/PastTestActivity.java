/*
 * Shows a past exercise or quiz attempt in a single WebView and lets the page persist its
 * in-progress state through a JavaScript bridge. The page sends commands to openTestCmd to store
 * answers, store a time snapshot, or delete both. It reads that state back through
 * passAnswersToWebview. Everything is saved in sharedPrefs under keys derived from class_id and
 * id. populatePage is called once with data received, so animateDataIn waits for a later call that
 * reports the animation as finished.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Test.Anim.PastTestAnim;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PastTestActivity extends PastTestAnim {

    int attempt_id;
    String type;
    int  id;
    public WebView webView;
    public RelativeLayout rlData;
    int class_id;
    /**
     * Both maps are written whole to sharedPrefs on each save. Each holds at most one entry,
     * because this activity only ever uses its one key.
     */
    HashMap<String,JSONObject> saveOnlineTestMap = new HashMap<>();
    HashMap<String,JSONObject> saveOnlineTestTimeMap = new HashMap<>();
    String key,saveTimeInstanceKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_webview);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys fall back to -1 for the ids and an empty type; an empty type loads no
            // page.
            attempt_id = extras.getInt("attempt_id", -1);
            type = extras.getString("type","");
            id = extras.getInt("id",-1);
            class_id = extras.getInt("class_id",-1);
        }else{
            bundleError();
        }

        // Example: class_id 7 and id 42 give key "7-42" and saveTimeInstanceKey
        // "timeInstanceKey:7-42", so saved state is tied to a class and test, not to an attempt.
        key = class_id+"-"+id;
        saveTimeInstanceKey = "timeInstanceKey:"+class_id+"-"+id;

        rlData = (RelativeLayout)findViewById(R.id.rlData);
        webView = (WebView)findViewById(R.id.webView);
        initWebView(webView,app.enableCache,true);

        // Only "exercise" and "quiz" load a page, and the two URLs differ only in is_quiz being 0
        // or 1.
        if(type.equals("exercise")){
            webView.loadUrl(app.BASE_DOMAIN+"webviews/android/studentLogin/testInterface/newPastTest.php?is_quiz=0&attempt_id="+attempt_id+"&apikey="+sharedPrefs.getApiKey()+"&ORGID="+sharedPrefs.getOrgId());
        }else if(type.equals("quiz")){
            webView.loadUrl(app.BASE_DOMAIN+"webviews/android/studentLogin/testInterface/newPastTest.php?is_quiz=1&attempt_id="+attempt_id+"&apikey="+sharedPrefs.getApiKey()+"&ORGID="+sharedPrefs.getOrgId());
        }

        initTopToolbar(this, Toolbars.NONE_GONE,"Class Name", Toolbars.BTM_NONE, R.array.mainNavBar);
        setAndroidParent(this, webView);

        populatePage(true,false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void populatePage(boolean dataReceived, boolean animationFinished){
        if(dataReceived){
            isDataRecv = true;
        }
        if(animationFinished){
            isAnimFinished = true;
        }
        if(isDataRecv && isAnimFinished){
            animateDataIn();
        }
    }

    @JavascriptInterface
    public void openTestCmd(final String cmd, final String params){
        // Bridge calls arrive on a WebView background thread. The work is moved to the UI thread,
        // so sharedPrefs and the maps are only touched from one thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if(cmd.equals("storeOnlineTestAnswer")){
                    try {
                        JSONObject paramsObject = new JSONObject(params);
                        // Only the "answers" object of params is kept. Malformed JSON or a missing
                        // "answers" key is printed and nothing is saved.
                        saveOnlineTestMap.put(key,paramsObject.getJSONObject("answers"));
                        sharedPrefs.saveOnlineTestObject(saveOnlineTestMap,key);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(cmd.equals("deleteSavedOnlineTest")){
                    // Removes both the saved answers and the time snapshot from sharedPrefs; the
                    // in-memory maps keep their entries.
                    sharedPrefs.deleteSavedOnlineTestObject(key);
                    sharedPrefs.deleteSavedOnlineTestTimeInstance(saveTimeInstanceKey);
                }else if(cmd.equals("saveTimeInstance")){
                    try {
                        JSONObject paramsObject = new JSONObject(params);
                        // Unlike stored answers, the whole params object is saved here rather than
                        // one sub-field.
                        saveOnlineTestTimeMap.put(saveTimeInstanceKey,paramsObject);
                        sharedPrefs.saveOnlineTestTimeInstance(saveOnlineTestTimeMap,saveTimeInstanceKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public String passAnswersToWebview(String request){
        if(request.equals("loadAnswers")){
            // Reads from sharedPrefs rather than the in-memory map, so answers saved in an earlier
            // session are found too.
            Map<String,JSONObject> retrieved = sharedPrefs.getSavedOnlineTestObject(key);
            if(retrieved.containsKey(key)){
                JSONObject jsonObject = retrieved.get(key);
                return jsonObject.toString();
            }else{
                return "";
            }
        }else if(request.equals("loadTime")){
            Map<String,JSONObject> retrievedTime = sharedPrefs.getSavedOnlineTestTimeInstance(saveTimeInstanceKey);
            if(retrievedTime.containsKey(saveTimeInstanceKey)){
                JSONObject jsonObject = retrievedTime.get(saveTimeInstanceKey);
                return jsonObject.toString();
            }else{
                return "";
            }
        }else{
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish makes sure the activity closes even if the base handler consumed the press.
        finish();
    }
}
