/*
 * Shows a paper-based exercise in one WebView and an answer-image page in a second, both loaded
 * from pages on the app's base domain using the stored API key and organisation id. Both pages
 * reach back into the activity under the same "JSInterface" name. passImagesToSave stores image
 * data that savePaperBasedTest later hands back to the test page, and saveSuccess shows a
 * confirmation that ends the activity with RESULT_OK. When a screen started with request code 1
 * returns a media packet, its file URL is pushed into the image page through imageUploaded.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Test.Anim.PaperBasedMainAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.UploadFilePacket;
import com.google.gson.Gson;

import org.json.JSONObject;

public class PaperBasedMain extends PaperBasedMainAnim {


    /**
     * Read from the launch extras. If extras are absent it stays 0, and getInt also gives 0 when a
     * key is missing.
     */
    int exercise_id;
    String exerciseName;
    Gson gson = new Gson();
    /**
     * Holds the text last handed over by passImagesToSave. It is null until the page calls that
     * method.
     */
    String saveImageStr;
    int class_id;

    public TextView tvUploadImg;
    public TextView tvBackToTest;
    public TextView tvOpenImgCapture;
    public TextView tvSubmitTest;
    public WebView wvTest;
    public WebView wvUserImgs;
    public View llTestSheet;
    public View llUserAnswers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_based_main);
        // FLAG_SECURE stops screenshots and screen recording of the test while this window is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            exercise_id = extras.getInt("exercise_id");
            class_id = extras.getInt("class_id");
            exerciseName = extras.getString("exercise_name");
        }else{
            bundleError();
        }

        wvTest = (WebView)findViewById(R.id.wvTest);
        wvUserImgs = (WebView)findViewById(R.id.wvUserImgs);
        tvUploadImg = (TextView) findViewById(R.id.tvUploadImg);
        tvBackToTest = (TextView)findViewById(R.id.tvBackToTest);
        tvOpenImgCapture = (TextView)findViewById(R.id.tvOpenImgCapture);
        tvSubmitTest = (TextView)findViewById(R.id.tvSubmitTest);
        llTestSheet = (View)findViewById(R.id.llTestSheet);
        llUserAnswers = (View)findViewById(R.id.llUserAnswers);
        // The answers panel starts shifted right by screenWidth, so only the test sheet is visible
        // at first.
        llUserAnswers.setTranslationX(screenWidth);

        tvUploadImg.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this,1,tvUploadImg,0.8f));
        tvBackToTest.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this,0,tvBackToTest,0.8f));
        tvOpenImgCapture.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this,2,tvOpenImgCapture,0.8f));
        tvSubmitTest.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this,3,tvSubmitTest,0.8f));

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR,exerciseName, Toolbars.BTM_NONE,R.array.mainNavBar);


        // Uses a hardware layer from KitKat on and a software layer on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvTest.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            wvTest.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        wvTest.getSettings().setJavaScriptEnabled(true);
        // The activity itself is the bridge object, so page scripts can call only its
        // @JavascriptInterface methods.
        wvTest.addJavascriptInterface(this,"JSInterface");
        wvTest.getSettings().setBuiltInZoomControls(true);
        wvTest.getSettings().setDisplayZoomControls(false);
        wvTest.setHorizontalScrollBarEnabled(true);
        // The URLs are built after the extras are read, so the exercise and class ids are already
        // set in them.
        final String testUrl = getTestPaperUrl();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvUserImgs.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            wvUserImgs.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        wvUserImgs.getSettings().setJavaScriptEnabled(true);
        wvUserImgs.addJavascriptInterface(this,"JSInterface");
        wvUserImgs.getSettings().setBuiltInZoomControls(true);
        wvUserImgs.getSettings().setDisplayZoomControls(false);
        final String userImgUploadUrl = getUserImgUploadUrl();


        wvTest.loadUrl(testUrl);
        wvUserImgs.loadUrl(userImgUploadUrl);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Remote WebView debugging is switched on only when the installed app is flagged
        // debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        loaderHide();
    }

    @JavascriptInterface
    public void passImagesToSave(String base64Imgs){
        // Called from page script on the WebView's JavaScript thread, not the UI thread. It only
        // keeps the string for savePaperBasedTest.
        saveImageStr = base64Imgs;
    }

    @JavascriptInterface
    public void saveSuccess(){
        // Called from the JavaScript thread, so the dialog must be built and shown on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(PaperBasedMain.this);
                // The dialog can't be cancelled, so the Ok button is the only way out. It returns
                // RESULT_OK and closes the activity.
                builder.setMessage("Your Test has been submitted succesfully!")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                Intent result = new Intent();
                                setResult(Activity.RESULT_OK, result);
                                finish();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    public void savePaperBasedTest(){
        // The stored text is placed between the brackets as is, so it is read as a script
        // expression. If nothing was passed yet, the call becomes savePaperBasedTest(null).
        wvTest.loadUrl("javascript:savePaperBasedTest("+saveImageStr+")");
    }

    private String getTestPaperUrl(){
        // For example, exercise_id 12 and class_id 3 give a URL ending in
        // "&type=exercise&id=12&is_paper_based=1&class_id=3".
        String url  = ((App) App.getApplication()).BASE_DOMAIN + "webviews/testinterface.php?apikey="+sharedPrefs.getApiKey()+"&ORGID="+sharedPrefs.getOrgId()+"&type=exercise&id="+
                exercise_id+"&is_paper_based=1&class_id="+class_id;
        return url;
    }

    private String getUserImgUploadUrl(){
        String url = ((App) App.getApplication()).BASE_DOMAIN + "webviews/testevaluation.php?apikey="+sharedPrefs.getApiKey()+"&ORGID="+sharedPrefs.getOrgId();
        return url;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled here; every other result is ignored.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)){
            Bundle extras = data.getExtras();
            // The "media" extra is parsed as JSON into an UploadFilePacket. Nothing happens unless
            // it carries fileDetails.
            final UploadFilePacket packet = gson.fromJson(extras.getString("media"), UploadFilePacket.class);
            if(packet.fileDetails != null){
                // Posting queues the script call on the UI thread, where WebView calls must run.
                wvUserImgs.post(new Runnable() {
                    @Override
                    public void run() {
                        // JSONObject.quote turns the URL into a quoted, escaped string literal, so
                        // a URL containing a quote still arrives as one argument.
                        String injectJS = "imageUploaded(" + JSONObject.quote(packet.fileDetails.url) + ")";
                        // evaluateJavascript is used from KitKat on; older releases run the same
                        // script through a javascript: URL.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            wvUserImgs.evaluateJavascript(injectJS, null);
                        } else {
                            wvUserImgs.loadUrl("javascript:" + injectJS);
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
