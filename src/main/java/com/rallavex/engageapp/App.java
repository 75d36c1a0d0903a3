/*
 * Application object that sets up shared state and SDKs at startup and tracks which activity is in
 * front. onCreate binds the preferences singleton, creates the download handler with this object
 * as its listener, and plants the logging trees. setCurrentActivity moves the small download
 * display onto each new activity. progressUpdate then sends download progress to that activity
 * when it is the download page or the lesson plan page. The app also holds the course a new
 * student has chosen, for other screens to set and read.
 */
package com.rallavex.engageapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.FragmentLessonPlan.LessonPlan;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.LessonPlanAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BundleItem;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload.AsyncDownloadAct;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload.AsyncDownloadSmallDisplay;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload.DownloadHandler;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload.DownloadListener;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.shawn.Utils.InitBuildConfigFlavor;
import com.rallavex.engageapp.util.CrashlyticsTree;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class App extends MultiDexApplication implements DownloadListener{
    /**
     * Written only by setCurrentActivity and read by progressUpdate to decide where progress goes.
     */
    private Activity mCurrentActivity = null;
    /**
     * Cleared each time the current activity changes, so a page name never carries over to another
     * activity.
     */
    private String genericPage = "";
    public String selectedCourseForNewStudent = "", PORTAL_NAME,
            ROOT_DOMAIN, BASE_DOMAIN, BASE_URL, FLAVOR_BASE_DOMAIN, FLAVOR_BASE_URL;

    public BundleItem newStudentSelectedCourse;
    public boolean isDebug,enableCache;
    public int currency;
    public SharedPrefs sharedPrefs;
    /**
     * Static and overwritten on every progress callback, so it holds the id from the most recent
     * update.
     */
    public static long downloadId;
    public DownloadHandler downloadHandler;
    public AsyncDownloadSmallDisplay asyncDownloadSmallDisplay;

    /**
     * Null until onCreate has run.
     */
    private static Application sApplication;
    public static Application getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPrefs = SharedPrefs.getInstance();
        // The preferences singleton is bound to this private file before any other startup step in
        // onCreate.
        sharedPrefs.init(getSharedPreferences("rallavex.engageapp.prefs", Context.MODE_PRIVATE));
        this.isDebug = Boolean.TRUE ;
        // Overwrites the line above, so isDebug ends up equal to BuildConfig.DEBUG.
        this.isDebug = BuildConfig.DEBUG ;

        sApplication = this;
        // Passes this App as the DownloadListener, so progress callbacks come back to
        // progressUpdate.
        downloadHandler = new DownloadHandler(getApplicationContext(), this);
        asyncDownloadSmallDisplay = new AsyncDownloadSmallDisplay(downloadHandler);

        // Initialize crashlytics
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        Timber.plant(new Timber.DebugTree());
        // Every Timber log now goes to both the debug output and CrashlyticsTree.
        Timber.plant(new CrashlyticsTree());

        // Initialize Facebook
        initFacebookSdk();

        // A VmPolicy built with no detections replaces any earlier VM policy, so nothing is
        // flagged.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        // Built only for the work its constructor does; the instance is not kept.
        new InitBuildConfigFlavor(this);
    }

    private void initFacebookSdk() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    public Activity getCurrentActivity(){
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity mCurrentActivity){
        // The display is taken off the old activity before it is attached to the new one. Errors
        // are swallowed so the switch always completes.
        try {
            asyncDownloadSmallDisplay.removeDL();
        }catch (Exception error){
        }
        this.mCurrentActivity = mCurrentActivity;
        genericPage = "";
        try {
            asyncDownloadSmallDisplay.newActivity(mCurrentActivity);
        }catch (Exception errors){
        }
    }

    public String getGenericPage(){
        return genericPage;
    }

    public void setCurrentGenericPage(String name){
        genericPage = name;
    }

    public void setCourseForNewStudent(String name){
        this.selectedCourseForNewStudent = name;
    }

    public String getCourseForNewStudent(){
        return selectedCourseForNewStudent;
    }

    public void setCourseBundleForNewStudent(BundleItem data){
        this.newStudentSelectedCourse = data;
    }

    public BundleItem getCourseBundleForNewStudent(){
        return newStudentSelectedCourse;
    }

    @Override
    public void progressUpdate(long downloadStatus, long downloadId, long progress, long progressMax) {
        // The long status is narrowed to int for the handler.
        downloadHandler.downloadStatus = (int) downloadStatus;
        App.downloadId = downloadId ;
        // Routing compares simple class names, so only these exact classes match, not their
        // subclasses.
        if(mCurrentActivity != null && mCurrentActivity.getClass().getSimpleName().equals(AsyncDownloadAct.class.getSimpleName())) {
            try {
                AsyncDownloadAct asyncDownloadAct = ((AsyncDownloadAct) mCurrentActivity);
                // Progress goes to the page only once it has fully loaded. For example, status 4,
                // id 7 and progress 100 of 100 call updateDownload(4,7,100,100).
                if (asyncDownloadAct.webView.getProgress() == 100)
                    asyncDownloadAct.webView.loadUrl("javascript:updateDownload(" + downloadStatus + "," + downloadId +
                            "," + progress + "," + progressMax + ")");
                // status 4: move on to the next queued download
                if (downloadStatus == 4) {
                    downloadHandler.getNextDownload();
                }
            } catch (Exception e) {
            }
        }else if(mCurrentActivity != null && mCurrentActivity.getClass().getSimpleName().equals(LessonPlanAct.class.getSimpleName())) {
            LessonPlanAct lessonPlanAct = ((LessonPlanAct) mCurrentActivity);
            if(lessonPlanAct != null && lessonPlanAct.frag != null ) {
                // The fragment is cast to LessonPlan, and any failure, including a wrong fragment
                // type, is silently ignored.
                try{
                  ((LessonPlan)lessonPlanAct.frag).progressUpdate(downloadStatus, downloadId, progress, progressMax);
                }catch (Exception e){

                }
            }
        }
    }
}
