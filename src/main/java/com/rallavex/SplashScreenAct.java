/*
 * Decides which screen to open when the app starts, then starts it and reacts to the result it
 * returns. onCreate builds a SplashInit over this activity and calls loadDefaultLayout, and later
 * steps arrive through the LandingInterface callbacks. getSupportItemCallback either loads a
 * course-listing page into the WebView or goes straight to fetchUserMeta. That page calls
 * displayCourses through the JavaScript bridge, which stores course-filter preferences and then
 * calls fetchUserMeta. After any metadata refresh, getUserMetaCallback calls gotoNextActivity,
 * which picks a target by login state, role and preferences, and onActivityResult restarts parts
 * of this flow depending on the result code.
 */
package com.rallavex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rallavex.Anim.SplashScreenAnim;
import com.rallavex.engageapp.App;
import com.rallavex.engageapp.shawn.FCMService.FCMPageHelper;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Interfaces.LandingInterface;
import com.rallavex.engageapp.shawn.NewFeatures.Base.SplashInit;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.TransactionResultAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BundleItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.FilterCoursesAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PaymentInitAct;
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainAdminAct;
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainParentAct;
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainStudentAct;
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainTeacherAct;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.SocialMobileVerificationAct;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.util.Constants;
import com.klassroom.konnect.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreenAct extends SplashScreenAnim implements LandingInterface
{

    /**
     * Holds the flag passed to getUserMetaData, overwritten on each call.
     */
    private boolean isGotoNextActivity;
    public View llModal;
    ProgressBar progressBar;
    SplashInit landingInit;
    WebView wvCourses;
    /**
     * Parsed course response, null until displayCourses parses one; gotoNextActivity reads it only
     * in its offline-only branch, where a null value throws and is handled by that method's catch
     * block.
     */
    JSONObject coursesObj;
    /**
     * Both course-kind flags are only ever set to true in this class, so once set they stay set
     * for the life of the activity.
     */
    boolean hasOnline = false;
    boolean hasOffLine = false;

    /**
     * The show_course value last passed to getSupportItemCallback; fetchUserMeta branches on it
     * after the course page reports back.
     */
    int supportVal;
    /**
     * Created only in getUserMetaCallback when status is 1, which is also the only path that can
     * pass hasFCMData as true, so gotoNextActivity never uses it before creation.
     */
    FCMPageHelper fcmPageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        llModal = findViewById(R.id.llModal);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The top toolbar is hidden and no bottom bar is set, so the splash layout fills the
        // screen.
        initTopToolbar(this, Toolbars.NONE_GONE, "",
                Toolbars.BTM_NONE, R.array.mainNavBar);

        wvCourses = (WebView) findViewById(R.id.wvCourses);
        initWebView(wvCourses, app.enableCache, true);

        // SplashInit receives the WebView, the shared preferences and the API service, so layout
        // loading and metadata fetches run through it rather than through this class.
        landingInit = new SplashInit(this, apiService, sharedPrefs, animationUtil, wvCourses);
        progressBar.setVisibility(View.VISIBLE);
        // Shows the progress bar and starts the start-up sequence; the remaining steps continue in
        // the callbacks below.
        landingInit.loadDefaultLayout();
    }

    /**
     * Loads Array of courses into selling courses webview
     */
    public void loadSellingWebview() {
        // Registers this activity under the name JSInterface before the page loads, so the page's
        // script can call displayCourses; without it the page would have nothing to report to.
        wvCourses.addJavascriptInterface(SplashScreenAct.this, "JSInterface");
        // The course list is requested for the institution id held in shared preferences, under
        // the application's ROOT_DOMAIN.
        wvCourses.loadUrl(((App)(App.getApplication())).ROOT_DOMAIN+"/portal/includes/fetch-courses.php?profileId="+sharedPrefs.getInstitutionId());
    }


    /**
     * Called by the page's script through the bridge, not by Java code here; Android runs such
     * methods on a WebView thread rather than the UI thread.
     */
    @JavascriptInterface
    public void displayCourses(final String jsonArray) {
        try {
            coursesObj = new JSONObject(jsonArray);
            JSONArray courses = coursesObj.getJSONArray("organizations");
            // Either online flag being true marks online content, for example hasOnlineCourses
            // true with hasOnlineTestSeries false still sets hasOnline.
            if (coursesObj.getBoolean("hasOnlineCourses") || coursesObj.getBoolean("hasOnlineTestSeries")) {
                hasOnline = true;
            }
            if (coursesObj.getBoolean("hasOfflineCourses") || coursesObj.getBoolean("hasOfflineTestSeries")) {
                hasOffLine = true;
            }
            // The course-type filter is worth showing only when both online and offline content
            // exist.
            if (hasOnline && hasOffLine) {
                sharedPrefs.setShowCourseTypeFilter(true);
            } else {
                sharedPrefs.setShowCourseTypeFilter(false);
            }
            // More than one organization needs a branch filter; with exactly one, its id is stored
            // as the organization filter instead. An empty array throws at getJSONObject(0), so
            // the preferences after it are left unchanged.
            if (courses.length() > 1) {
                sharedPrefs.setShowCourseBranchFilter(true);
            } else {
                sharedPrefs.setOnlineCourseOrgIdFilter(courses.getJSONObject(0).getString("organization_id"));
                sharedPrefs.setShowCourseBranchFilter(false);
            }
            // The filter page is shown when at least one of the two filters is shown.
            if (!sharedPrefs.getShowCourseTypeFilter() && !sharedPrefs.getShowCourseBranchFilter()) {
                sharedPrefs.setShowFilterPage(false);
            } else {
                sharedPrefs.setShowFilterPage(true);
            }
            // Online-only content sets the type filter to 1 and clears the organization id stored
            // a few lines above. Offline-only sets -1, and when both or neither kind exists the
            // type filter is left as it was.
            if (hasOnline && !hasOffLine) {
                sharedPrefs.setIsOnlineCourseFilter(1);
                sharedPrefs.setOnlineCourseOrgIdFilter("");
            }
            if (!hasOnline && hasOffLine) {
                sharedPrefs.setIsOnlineCourseFilter(-1);
            }

        } catch (Exception e) {

        }
        // Sits outside the try block, so navigation continues even when the response is missing a
        // key or is not valid JSON.
        fetchUserMeta();

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void gotoNextActivity(boolean hasFCMData)
    {
        // When isDoubleClick(-1) is true, the method returns before building an intent, so no
        // activity is started and no result comes back.
        if (StaticHelperFunctions.isDoubleClick(-1))
        {
            return;
        }
        // Placeholder intent; every path below replaces it before startActivityForResult.
        Intent intent = new Intent();
        try
        {
            // Only logged-in users are routed by role; everyone else goes to LandingAct.
            if (sharedPrefs.isLoggedIn())
            {
                // Cleared when the stored role matches none of the branches below, which sends the
                // user to LandingAct logged out.
                boolean goodToGo=true;
                if (sharedPrefs.getUserRole() == 0)
                {
                    intent = new Intent(SplashScreenAct.this, MainTeacherAct.class);
                }
                else if (sharedPrefs.getUserRole() == 1&&sharedPrefs.getSupportItem().show_courses==1)
                {
                    // Reached for role 1 when show_courses is 1. Because && binds tighter than ||,
                    // the test reads as (enable_otp_signup 0 and enable_signup 1) or (social login
                    // verified 1 and enable_signup 1).
                    if (sharedPrefs.getSupportItem().enable_otp_signup==0&&sharedPrefs.getSupportItem().enable_signup==1||sharedPrefs.getSocialLoginVerified()==1&&sharedPrefs.getSupportItem().enable_signup==1)
                    {
                       if(sharedPrefs.getNumPackages()>0)
                       {
                           // A stored bundle with a non-zero institution_bundle_id is a course the
                           // new student picked before signing up; a null bundle or id 0 means
                           // there is none, and the student goes to the main screen.
                           if (app.getCourseBundleForNewStudent()!=null)
                           {
                               if (app.getCourseBundleForNewStudent().institution_bundle_id!=0)
                               {
                                     // Free-preview enrolment opens the transaction result screen,
                                     // not payment; the stored bundle is then replaced with one
                                     // whose id is 0, so the next start takes the MainStudentAct
                                     // path instead of repeating this step.
                                     if(sharedPrefs.getEnrollNewStudentAsFreePreview())
                                     {
                                         intent = new Intent(SplashScreenAct.this, TransactionResultAct.class);
                                         intent.putExtra("bundle_name", app.getCourseBundleForNewStudent().bundle_name);
                                         intent.putExtra("bundle_id", app.getCourseBundleForNewStudent().bundle_id);
                                         intent.putExtra("enrollStudentAsFreePreview", true);
                                         BundleItem bundle = new BundleItem();
                                         bundle.institution_bundle_id = 0;
                                         app.setCourseBundleForNewStudent(bundle);
                                     }
                                     else
                                     {
                                         // Otherwise the payment screen opens for the pending
                                         // bundle with exitApp set, and the pending bundle is
                                         // cleared the same way.
                                         intent = new Intent(SplashScreenAct.this, PaymentInitAct.class);
                                         intent.putExtra("institution_bundle_id", app.getCourseBundleForNewStudent().institution_bundle_id);
                                         intent.putExtra("bundle_name", app.getCourseBundleForNewStudent().bundle_name);
                                         intent.putExtra("exitApp", true);
                                         BundleItem bundle = new BundleItem();
                                         bundle.institution_bundle_id = 0;
                                         app.setCourseBundleForNewStudent(bundle);
                                     }
                               }
                               else
                               {
                                   intent = new Intent(SplashScreenAct.this, MainStudentAct.class);
                               }
                           }
                           else
                           {
                               intent = new Intent(SplashScreenAct.this, MainStudentAct.class);
                           }
                       }
                       else {
                           // With no packages, the selling flow decides. A pending bundle is
                           // handled exactly as above; without one, the filter preferences from
                           // displayCourses choose the screen.
                           if (sharedPrefs.getSupportItem().enable_selling_flow==1){
                               if (app.getCourseBundleForNewStudent()!=null&&app.getCourseBundleForNewStudent().institution_bundle_id!=0)
                               {
                                   if(sharedPrefs.getEnrollNewStudentAsFreePreview())
                                   {
                                       intent = new Intent(SplashScreenAct.this, TransactionResultAct.class);
                                       intent.putExtra("bundle_name", app.getCourseBundleForNewStudent().bundle_name);
                                       intent.putExtra("bundle_id", app.getCourseBundleForNewStudent().bundle_id);
                                       intent.putExtra("enrollStudentAsFreePreview", true);
                                       BundleItem bundle = new BundleItem();
                                       bundle.institution_bundle_id = 0;
                                       app.setCourseBundleForNewStudent(bundle);
                                   }
                                   else
                                   {
                                       intent = new Intent(SplashScreenAct.this, PaymentInitAct.class);
                                       intent.putExtra("institution_bundle_id", app.getCourseBundleForNewStudent().institution_bundle_id);
                                       intent.putExtra("bundle_name", app.getCourseBundleForNewStudent().bundle_name);
                                       intent.putExtra("exitApp", true);
                                       BundleItem bundle = new BundleItem();
                                       bundle.institution_bundle_id = 0;
                                       app.setCourseBundleForNewStudent(bundle);
                                   }
                               }

                           else{
                               if (sharedPrefs.getShowFilterPage()) {
                                   intent = new Intent(SplashScreenAct.this, FilterCoursesAct.class);
                               } else {
                                   // For online-only content the type filter is set to 1 again
                                   // before showing packages, matching what displayCourses stored.
                                   if (hasOnline && !hasOffLine) {
                                       sharedPrefs.setIsOnlineCourseFilter(1);
                                       intent = new Intent(SplashScreenAct.this, PackagesDisplayAct.class);
                                   } else if (!hasOnline && hasOffLine) {
                                       // For offline-only content, a single organization is stored
                                       // as the filter and packages open directly. For example,
                                       // one organization leads to PackagesDisplayAct, while three
                                       // lead to FilterCoursesAct.
                                       JSONArray courses = coursesObj.getJSONArray("organizations");
                                       JSONObject org = courses.getJSONObject(0);
                                       if (courses.length() == 1) {
                                           sharedPrefs.setOnlineCourseOrgIdFilter(org.getString("organization_id"));
                                           intent = new Intent(SplashScreenAct.this, PackagesDisplayAct.class);
                                       } else {
                                           intent = new Intent(SplashScreenAct.this, FilterCoursesAct.class);
                                       }
                                   } else {
                                       // Both kinds or neither without the filter page falls back
                                       // to the main student screen.
                                       intent = new Intent(SplashScreenAct.this, MainStudentAct.class);
                                   }
                               }
                           }}else{
                               // Selling flow disabled: a student with no packages still gets the
                               // main student screen.
                               intent = new Intent(SplashScreenAct.this, MainStudentAct.class);
                           }

                       }

                    }
                    else if (sharedPrefs.getSupportItem().enable_signup==0)
                    {
                        intent = new Intent(SplashScreenAct.this, MainStudentAct.class);
                    }
                    else if (sharedPrefs.getSupportItem().enable_otp_signup==1)
                    {

                        // OTP signup still pending: the user must verify the stored contact number
                        // first.
                        intent = new Intent(SplashScreenAct.this, SocialMobileVerificationAct.class);
                        intent.putExtra("contactNo",sharedPrefs.getUserContact());
                    }
                    else
                    {
                        intent = new Intent(SplashScreenAct.this, MainStudentAct.class);
                    }
                }
                else if (sharedPrefs.getUserRole() == 1)
                {
                    // Role 1 when show_courses is not 1 skips every selling and signup check.
                    intent = new Intent(SplashScreenAct.this, MainStudentAct.class);
                }
                else if (sharedPrefs.getUserRole() == 2)
                {
                    intent = new Intent(SplashScreenAct.this, MainAdminAct.class);
                }
                else if (sharedPrefs.getUserRole() == 4)
                {
                    intent = new Intent(SplashScreenAct.this, MainParentAct.class);
                }
                else
                {
                   // Any other role value, for example 3, is treated as invalid.
                   goodToGo=false;
                }
                if(!goodToGo)
                {
                    //invalid role
                    sharedPrefs.setLoggedIn(false);
                    // The stored login is dropped so the landing screen is not bypassed on the
                    // next start.
                    intent = new Intent(SplashScreenAct.this, LandingAct.class);
                }
                else if (hasFCMData)
                {
                    // Only a valid role reaches this, and the FCM helper adjusts the chosen intent
                    // so the notification's target page opens.
                    intent = fcmPageHelper.setIntentWithData(intent);
                }
            }
            else
            {
                intent = new Intent(SplashScreenAct.this, LandingAct.class);
            }
        }
        catch (Exception e)
        {
            // Any exception while routing, such as a missing support item or a null coursesObj,
            // clears the login and falls back to LandingAct.
            logout();
            intent = new Intent(SplashScreenAct.this, LandingAct.class);
        }

        // Request code 2 is passed, but onActivityResult decides by result code alone.
        startActivityForResult(intent, 2);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A logged-out result clears the login, reruns the start-up sequence and tells the
            // user to log in again.
            if (resultCode == Constants.RESULT_LOGGED_OUT) {
                logout();
                landingInit.loadDefaultLayout();
                Toast.makeText(getBaseContext(), "Please login again", Toast.LENGTH_LONG).show();
            }
            else if (resultCode == Constants.RESULT_LOGGED_OUT_NO_MSG) {
                // Same restart, but without clearing the login flag here or showing a message.
                landingInit.loadDefaultLayout();
            }
            else if (resultCode == 126) {
                // Codes 126, 127, 128, 144 and 133 each refresh user metadata and differ only in
                // the message shown while it loads.
                getUserMetaData(true, "Setting up your classes, Please Wait...");
            }
            else if (resultCode == 127) {
                getUserMetaData(true, "Your OTP is verified, Setting up your account!");
            }
            else if (resultCode == 128) {
                getUserMetaData(true, "Please verify your contact number to proceed!");
            }
            else if (resultCode == 144) {
                getUserMetaData(true, "Updating your content, Please Wait...");
            }
            else if (resultCode == 133) {
                getUserMetaData(true, "Your account is verified, Please complete the payment!");
            }
            else if (resultCode == 147) {
                // Result 147 opens LoginAct with request code 1; its own result also returns to
                // this method.
                startActivityForResult(new Intent(this, LoginAct.class), 1);
            }
            else if (resultCode == 148)
            {
                // Result 148 closes the splash screen as well.
                finish();
            }
            else {
                // Unrecognised codes go to the superclass unchanged.
                super.onActivityResult(requestCode, resultCode, data);
            }
    }

    @Override
    public void getUserMetaCallback(int status) {
        // A status of 1 builds the FCM helper from the stored role and user id and checks the
        // extras of the intent that launched this activity. Any other status still navigates, just
        // without notification data.
        if (status == 1) {
            fcmPageHelper = new FCMPageHelper(sharedPrefs.getUserRole(), sharedPrefs.getUserId());
            if (fcmPageHelper.checkIfFCMDataExists(getIntent().getExtras(), this)) {
                gotoNextActivity(true);
            } else {
                gotoNextActivity(false);
            }
        }
        else {
            gotoNextActivity(false);
        }
    }

    @Override
    public void getSupportItemCallback(int show_course) {
        // Stored so fetchUserMeta can branch the same way once the course page has reported back.
        supportVal = show_course;
        // show_courses is read from the stored support item, not from the parameter; the two are
        // tested separately.
        if (sharedPrefs.getSupportItem().show_courses == 1) {
            // The course page is loaded only for users who are online and logged out;
            // displayCourses then continues the flow. Everyone else skips the page.
            if (isNetworkAvailable() && !sharedPrefs.isLoggedIn()) {
                loadSellingWebview();
            } else {
                fetchUserMeta();
            }
        } else if (show_course == 1) {
            // Here show_courses is not 1 but the passed value is 1: logged-in users refresh
            // metadata first, others navigate straight away.
            if (sharedPrefs.isLoggedIn()) {
                getUserMetaData(false, "Updating your content, Please Wait...");
            } else {
                gotoNextActivity(false);
            }
        } else {
            gotoNextActivity(false);
        }
    }

    /**
     * Mirrors the show_course branch of getSupportItemCallback using the stored supportVal. For
     * example, show_courses 1 with a passed value of 0 navigates without any metadata refresh.
     */
    private void fetchUserMeta() {
        if (supportVal == 1) {
            if (sharedPrefs.isLoggedIn()) {
                getUserMetaData(false, "Updating your content, Please Wait...");
            } else {
                gotoNextActivity(false);
            }
        } else {
            gotoNextActivity(false);
        }
    }

    /**
     * Shows the progress bar and hands the message to landingInit.getUserMeta, which performs the
     * fetch.
     */
    private void getUserMetaData(boolean gotoNextActivity, String msg) {
        this.isGotoNextActivity = gotoNextActivity;
        progressBar.setVisibility(View.VISIBLE);
        landingInit.getUserMeta(msg);
    }

    /**
     * Clears only the logged-in flag; other stored preferences stay in place.
     */
    private void logout()
    {
        sharedPrefs.setLoggedIn(false);
    }
}
