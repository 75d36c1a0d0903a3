/*
 * Shows the student's purchased packages in a server page opened with the stored API key and org
 * id. The page hands control back only through loadPackageDetail, which stores the chosen
 * payment_id before posting the OPEN_PAYMENT_PARTS exit to the UI thread. populatePage reveals the
 * content once resume and the entry animation have both reported in.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Anim.MyCoursesAnim;
import com.rallavex.engageapp.util.Constants;

import org.json.JSONObject;

/**
 * The student's enrolled packages and their payments, as the server page shows them (the page
 * MyCoursesFrag shows in the course store). The page calls loadPackageDetail with the payment_id
 * of a pending part payment, which opens MyCoursesPartPaymentAct.
 */
public class MyCoursesAct extends MyCoursesAnim {

    public RelativeLayout rlData;
    /**
     * Set only by loadPackageDetail; stays 0 until the page asks for a booking.
     */
    public int payment_id;
    WebView wvMyCourses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_courses);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvMyCourses = (WebView) findViewById(R.id.wvMyCourses);
        // Also makes this screen the page's JSInterface.
        initWebView(wvMyCourses, app.enableCache, true);

        initTopToolbar(MyCoursesAct.this, Toolbars.SIMPLE_TOOLBAR, "My Courses", Toolbars.BTM_NONE, R.array.mainNavBar);
        wvMyCourses.loadUrl(app.BASE_DOMAIN + "webviews/app/students/mypackages.php?" + "&apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        populatePage(true, false);
    }

    public void populatePage(boolean dataRecv, boolean animFinished) {
        if (dataRecv)
            isDataRecv = true;
        if (animFinished)
            isAnimFinished = true;

        // Runs animateDataIn again on each later resume, since both flags stay true.
        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }

    /**
     * Called by page script on a non-UI thread. A payload without a numeric payment_id is logged
     * and nothing opens.
     */
    @JavascriptInterface
    public void loadPackageDetail(String actionJson) {
        try {
            JSONObject obj = new JSONObject(actionJson);
            // Example: {"payment_id": 42} and {"payment_id": "42"} both give 42, because getString
            // also returns numbers as text; a missing key or "abc" throws and is caught below.
            payment_id = Integer.parseInt(obj.getString("payment_id"));
            runOnUiThread(new Runnable() {
                public void run() {
                    animateActivityOut(Constants.OPEN_PAYMENT_PARTS);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
