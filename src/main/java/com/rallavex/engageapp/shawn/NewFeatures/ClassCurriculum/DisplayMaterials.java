/*
 * Shows one class material in a full-screen WebView. It loads a server page addressed by the
 * material and class ids from the launch intent, and adds a reference to a local video file when
 * offline_video is non-empty. Page script can call sessionClearedLogout through a JavaScript
 * bridge, downloads go to the system DownloadManager and are polled for their status, and a chrome
 * client swaps the WebView for a full-screen custom view. The fields mCustomView and
 * customViewCallback are shared between that chrome client and the back-key and onStop handling,
 * which close the custom view first. onResume reports data as received to populatePage, which
 * animates the content in once the inherited animation flag is also set.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim.MaterialsDisplayAnim;

import java.net.URLEncoder;

public class DisplayMaterials extends MaterialsDisplayAnim {

    /**
     * Held from onShowCustomView until onHideCustomView calls it to report the custom view as
     * gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private myWebViewClient mWebViewClient;
    private myWebChromeClient mWebChromeClient;

    public WebView wvMaterialDisplay;
    int materialId;
    int classId;
    /**
     * Stays empty when the extra is absent, which selects the online page at the load step.
     */
    String offline_video;
    String file_name;
    String material_name;

    public RelativeLayout rlData;
    /**
     * Non-null exactly while a custom view is on screen; inCustomView and the back-key handling
     * test it.
     */
    private View mCustomView;
    FrameLayout customViewContainer;


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // FLAG_SECURE stops screenshots and screen recording of this window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_display_materials);

        wvMaterialDisplay = findViewById(R.id.wvMaterialDisplay);
        rlData = findViewById(R.id.rlData);
        customViewContainer = findViewById(R.id.customViewContainer);
        initTopToolbar(this, Toolbars.NONE_GONE, "Materials", Toolbars.BTM_NONE, R.array.mainNavBar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            materialId = extras.getInt("material_id");
            classId = extras.getInt("class_id");
            // The "" defaults mean a missing extra leaves an empty string rather than null for the
            // isEmpty test below.
            offline_video = extras.getString("offline_video", "");
            file_name = extras.getString("file_name", "");
            material_name = extras.getString("material_name", "");
        } else {
            bundleError();
        }

        if (Build.VERSION.SDK_INT >= 19)
            wvMaterialDisplay.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            wvMaterialDisplay.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if (Build.VERSION.SDK_INT >= 19) {
            // Remote WebView debugging is turned on only when the app is built as debuggable.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Page script reaches this activity as window.JSInterface, but only methods annotated
        // @JavascriptInterface are callable, here sessionClearedLogout.
        wvMaterialDisplay.addJavascriptInterface(this, "JSInterface");
        mWebViewClient = new myWebViewClient();
        wvMaterialDisplay.setWebViewClient(mWebViewClient);
        mWebChromeClient = new myWebChromeClient();
        wvMaterialDisplay.setWebChromeClient(mWebChromeClient);

        wvMaterialDisplay.getSettings().setAllowFileAccess(true);
        // Plain file access stays on, but scripts in file URLs may not read other files or other
        // origins.
        wvMaterialDisplay.getSettings().setAllowFileAccessFromFileURLs(false);
        wvMaterialDisplay.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wvMaterialDisplay.getSettings().setJavaScriptEnabled(true);
        wvMaterialDisplay.getSettings().setAppCacheEnabled(true);
        wvMaterialDisplay.getSettings().setSaveFormData(true);
        wvMaterialDisplay.getSettings().setBuiltInZoomControls(true);
        wvMaterialDisplay.getSettings().setDisplayZoomControls(false);

        // An empty offline_video loads the online material page, otherwise the same page with the
        // local video reference.
        if (offline_video.isEmpty())
            wvMaterialDisplay.loadUrl(getWebviewUrl());
        else
            wvMaterialDisplay.loadUrl(loadOfflineVideo("content://com.rallavex.engageapp.FileProvider/" + file_name));

        downloadFileListener(wvMaterialDisplay);

        wvMaterialDisplay.setLongClickable(true);
        // Returning true consumes every long press, so the WebView's own long-press handling such
        // as text selection never runs.
        wvMaterialDisplay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

    }

    public void downloadFileListener(WebView webView) {
        // The permission request goes out and the method continues at once, without waiting for
        // the user's answer.
        if (android.os.Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {
                try {
                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse(url));

                    request.setMimeType(mimeType);
                    // The WebView's cookies for this URL are sent along, so the download is made
                    // with the same session as the page.
                    String cookies = CookieManager.getInstance().getCookie(url);
                    request.addRequestHeader("cookie", cookies);
                    request.addRequestHeader("User-Agent", userAgent);
                    request.setDescription("Downloading File...");
                    // The file name is guessed from the URL, Content-Disposition and MIME type,
                    // and the same guess is used for the title and the destination.
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(
                                    url, contentDisposition, mimeType));
                    final DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    long downloadId = dm.enqueue(request);
                    Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();

                    final DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);
                    // All five status flags are ORed, so this filter matches a download in any
                    // state and only the id narrows the query.
                    q.setFilterByStatus(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL);
                    // Checks this download once a second, without holding the main thread, until
                    // it has finished or failed, or is no longer listed
                    final Handler poll = new Handler(Looper.getMainLooper());
                    poll.post(new Runnable() {
                        @Override
                        public void run() {
                            Cursor cursor = dm.query(q);
                            // A listed row that is successful or failed shows one toast and ends
                            // the polling; any other status reschedules in 1000 ms. For example,
                            // running, then running, then successful means three queries and one
                            // toast. If no row is found, polling stops without a toast.
                            if (cursor.moveToFirst()) {
                                Log.i("FLAG", "Downloading");
                                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                    Toast.makeText(DisplayMaterials.this, "File Downloaded", Toast.LENGTH_LONG).show();
                                } else if (status == DownloadManager.STATUS_FAILED) {
                                    Toast.makeText(DisplayMaterials.this, "Downloading Failed , Please try again", Toast.LENGTH_LONG).show();
                                } else {
                                    poll.postDelayed(this, 1000);
                                }
                            }
                            cursor.close();
                        }
                    });

                } catch (Exception e) {
                    // Any exception while building or enqueuing the request, such as
                    // DownloadManager rejecting a URL that is not http or https, ends in this
                    // single toast.
                    Toast.makeText(DisplayMaterials.this, "Error occured while downloading , Please try again", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    public boolean inCustomView() {
        return mCustomView != null;
    }

    /**
     * Delegates to the chrome client, which does nothing when no custom view is shown.
     */
    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        wvMaterialDisplay.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks data as received on every resume; the content animates in only once the animation
        // flag has also been set.
        populatePage(true, false);

        wvMaterialDisplay.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen closes any full-screen custom view, so its callback fires and the
        // WebView is shown again.
        if (inCustomView()) {
            hideCustomView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a custom view, then steps back in the WebView history, and otherwise
        // falls through to the default activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            }

            if ((mCustomView == null) && wvMaterialDisplay.canGoBack()) {
                wvMaterialDisplay.goBack();
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    private String getWebviewUrl() {
        // With a non-empty portal_link, the portal page is used and end_point and is_debug are
        // added. Otherwise BASE_DOMAIN is joined with no separator, so it must end in a slash. For
        // example, material 5 in class 9 gives
        // ...displaymaterial.php?material_id=5&class_id=9&apikey=... .
        if (sharedPrefs.getSupportItem().portal_link != null && !sharedPrefs.getSupportItem().portal_link.equals("")) {
            return sharedPrefs.getSupportItem().portal_link + "/webviews/displaymaterial.php?material_id=" + materialId + "&class_id=" + classId + "&apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId() + "&end_point=" + ((App) App.getApplication()).ROOT_DOMAIN + "&is_debug=" + ((App) App.getApplication()).isDebug;
        } else {
            return ((App) App.getApplication()).BASE_DOMAIN + "webviews/app/displaymaterial.php?material_id=" + materialId + "&class_id=" + classId + "&apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId();
        }
    }

    private String loadOfflineVideo(String path) {
        try {
            // The content URI is always built from the file_name field
            String offlineFile = "content://com.rallavex.engageapp.FileProvider/" + file_name;
            if (sharedPrefs.getSupportItem().portal_link != null && !sharedPrefs.getSupportItem().portal_link.equals("")) {
                // Only the content URI is URL-encoded, so its colon and slashes pass as one query
                // value; every other value is appended as it stands.
                return sharedPrefs.getSupportItem().portal_link + "/webviews/displaymaterial.php?material_id=" + materialId + "&class_id=" + classId + "&offline_video=" + URLEncoder.encode(offlineFile, "UTF-8") + "&apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId() + "&end_point=" + ((App) App.getApplication()).ROOT_DOMAIN + "&is_debug=" + ((App) App.getApplication()).isDebug;
            } else {
                return ((App) App.getApplication()).BASE_DOMAIN + "webviews/app/displaymaterial.php?material_id=" + materialId + "&class_id=" + classId + "&offline_video=" + URLEncoder.encode(offlineFile, "UTF-8") + "&apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId();
            }
        } catch (Exception e) {
            // On any failure the caller receives an empty string as the URL to load, after a
            // toast.
            Toast.makeText(this, "There was an error loading your video file", Toast.LENGTH_LONG).show();
            return "";
        }
    }

    /**
     * Both flags only ever get set here, never cleared. So onResume's (true, false) followed by an
     * animation end's (false, true) animates on the second call, and any later resume animates
     * again.
     */
    public void populatePage(boolean dataRecv, boolean animFinished) {
        if (dataRecv) {
            isDataRecv = true;
        }

        if (animFinished) {
            isAnimFinished = true;
        }

        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }


    }

    @Override
    public void onDestroy() {
        ((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
        super.onDestroy();
    }

    @JavascriptInterface
    public void sessionClearedLogout() {
        logoutUser();
    }

    /**
     * Defers every navigation to the default behaviour, so links open inside this WebView.
     */
    private class myWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    class myWebChromeClient extends WebChromeClient {

        private View mVideoProgressView;

        /**
         * Forwards to the two-argument form and ignores requestedOrientation.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // While one custom view is showing, a second one is refused at once by reporting it
            // hidden through its own callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomView = view;

            // The WebView is hidden and the container shown, so the custom view fills the space
            // the page used.
            wvMaterialDisplay.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;


        }

        @Override
        public void onHideCustomView() {
            // The early return lets repeated hides from onStop and the back key pass harmlessly
            // when nothing is shown.
            super.onHideCustomView();

            if (mCustomView == null)
                return;

            wvMaterialDisplay.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);

            // Hide the custom view.
            mCustomView.setVisibility(View.GONE);

            // Remove the custom view from its container.
            customViewContainer.removeView(mCustomView);
            customViewCallback.onCustomViewHidden();

            // Clearing this makes inCustomView false again, so the back key returns to WebView
            // history navigation.
            mCustomView = null;

        }

    }


}
