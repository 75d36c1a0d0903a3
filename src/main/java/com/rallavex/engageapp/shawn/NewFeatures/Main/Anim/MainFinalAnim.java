/*
 * Plays the student main screen's entrance and exit animations and opens the next screen once an
 * exit has finished. onResume moves the header views to hidden start values through initPage, then
 * runs animateTopMenu; when that ends, the toolbar animation starts with LOAD_PAGE, which fades
 * the content in through animateWindow and then populates the page. animateOut records the target
 * in nextActivity, slides the header, content and picture off to the left, and passes
 * NEXT_ACTIVITY to the toolbar animation, after which callback_from_toolbar builds the matching
 * intent. Results that count as a return set isReturn, so the following onResume resets the main
 * page.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.FCMService.PageRoutes;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Schedules.UserMonth;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.GenericWebviewAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.BrowseCourses.BrowseCoursesAct;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.StudentClassesAct;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.UserClassAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.MyCoursesPartPaymentAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.PayTmAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.SelectStreamAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.FilterCoursesAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.InstaMojo.InstaMojoAct;
import com.rallavex.engageapp.shawn.NewFeatures.LiveClass.LiveClassesAct;
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainStudentAct;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.StudentClassAttendListAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.rallavex.engageapp.util.Constants;

public class MainFinalAnim extends BaseActivity implements ToolbarCallback {

    /**
     * Cast from the callback in initTopToolbarMainActivity, so that callback must be a
     * MainStudentAct. Most animated views, and the payment_id, paymentDetails and
     * institution_bundle_id extras, are read from it.
     */
    protected MainStudentAct parent;

    /**
     * Sent as current_page when nextActivity is 135, and handed back with result 135 by the
     * RETURN_TO_MY_COURSES branch.
     */
    public int currentPage;

    /**
     * Set by animateOut and read when NEXT_ACTIVITY arrives. It is compared in turn with the OPEN_
     * constants, the two gateway codes, Constants.OPEN_PAYMENT_PARTS and the literals 152 and 135;
     * the first equal value wins.
     */
    protected int nextActivity;
    protected String nextActivity_masterClassName;
    protected int nextActivity_masterBatchId;

    /**
     * Forwarded as enrolledAsFreePreview to the class and section screens.
     */
    protected boolean enrolledAsFreePreview;

    public static int OPEN_NOTIFICATION = 1;
    public static int OPEN_MESSAGES = 2;
    public static int OPEN_CLASS = 3;
    public static int OPEN_FEATURES = 6;
    public static int OPEN_SETTINGS = 5;
    public static int OPEN_SECTION = 8;
    public static int RETURN_TO_MY_COURSES = 7;

    /**
     * Read only by the OPEN_FEATURES branch. openFeature is the screen class to launch, and
     * openFeatureName picks the web page when that class is GenericWebviewAct.
     */
    public String openFeatureName;
    public Class openFeature;

    public static final int INSTAMOJO_GATEWAY = 102;
    public static final int PAYMENT_INIT = 103;
    public static final int PAYTM_GATEWAY = 104;

    private Handler mHandler = new Handler();
    /**
     * Same two-press exit as callback_onBackClicked below; the flag stays set for 2000 ms after
     * the first press.
     */
    public boolean doubleBackPressedOnce = false;
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackPressedOnce = false;
        }
    };

    @Override
    protected void initTopToolbarMainActivity(ToolbarCallback parent,
                                              int toolbar_type, String toolbar_name, int bottomBar_type, int background_type) {
        super.initTopToolbarMainActivity(parent, toolbar_type, toolbar_name, bottomBar_type,background_type);
        this.parent = (MainStudentAct) parent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0,0);

        isDataRecv = false;
        isAnimFinished = false;

        // initMainPageToolbar runs before animateTopMenu, and animateTopMenu calls initPage to put
        // every header view at its hidden start value.
        initMainPageToolbar();
        // The three cases differ only in the bottom-bar style, and each passes LOAD_PAGE with no
        // delay. isFirstLoad and isReturn are cleared here, so each one affects a single resume.
        if (isFirstLoad) {
            // First load: bottom bar fades in and flies up
            animateTopMenu(Toolbars.NONE_HIDDEN, Toolbars.BTM_FADE_IN_FLY_UP, LOAD_PAGE, 0);
            isFirstLoad = false;
        }
        else if(isReturn) {
            // Returning: bottom bar flies up
            animateTopMenu(Toolbars.NONE_HIDDEN, Toolbars.BTM_KEEP_FLY_UP, LOAD_PAGE, 0);
            // And reset to the main page
            parent.resetMainPage();
            isReturn = false;
        }
        else {
            // Bottom bar is kept without animation
            animateTopMenu(Toolbars.NONE_HIDDEN, Toolbars.BTM_KEEP_NO_ANIM, LOAD_PAGE, 0);
        }
    }

    public void initPage(){
        parent.tvNoteCntMain.bringToFront();
        parent.tvNoteCnt.bringToFront();

        // These start values must equal the from values in animateTopMenu: -400 for the toolbar
        // and buttons, -250 for the user text and scale 0 for the picture. If they differ, the
        // first frame jumps.
        parent.rl_toolbar.setTranslationY(-400);
        parent.llToolbarBtns.setTranslationY(-400);
        parent.llUserText.setTranslationY(-250);
        parent.ivUserPicture.setScaleX(0);
        parent.ivUserPicture.setScaleY(0);
        parent.rlContent.setAlpha(0);

        // The settings row, title, back button and options are dimmed or hidden here, and nothing
        // in this class animates them back.
        llSettings.setAlpha((float) 0.1);

        rlMainBar.setBackground(null);

        tvToolbarName.setAlpha(0);
        ivBack.setAlpha(0);
        rlOptions.setAlpha(0);
    }

    /**
     * delay does not affect this animation; it is only passed on to animateToolbars.
     */
    public void animateTopMenu(final int top_anim_type, final int btm_anim_type, final int next_step, int delay){
        initPage();

        AnimatorSet main_set = new AnimatorSet();

        ObjectAnimator oa_main = animationUtil.oaHelper(parent.rl_toolbar, "translationY", -400, 0, 250, 0, AnimationUtil.di);
        ObjectAnimator oa_toolbar_btn = animationUtil.oaHelper(parent.llToolbarBtns, "translationY", -400, 0, 200, 0, AnimationUtil.oi);
        ObjectAnimator oa_userName = animationUtil.oaHelper(parent.llUserText, "translationY", -250, 0, 200, 0, AnimationUtil.oi);
        ObjectAnimator oa_picture_x = animationUtil.oaHelper(parent.ivUserPicture, "scaleX", 0, 1, 200, 0, AnimationUtil.oi);
        ObjectAnimator oa_picture_y = animationUtil.oaHelper(parent.ivUserPicture, "scaleY", 0, 1, 200, 0, AnimationUtil.oi);

        // The set chains the toolbar (250 ms), then the buttons (200 ms), then the user text (200
        // ms), so its end listener fires about 650 ms after start. The picture scales start
        // outside the set after a 350 ms delay, so they overlap the chain and do not hold back the
        // toolbar step.
        main_set.play(oa_toolbar_btn).after(oa_main);
        main_set.play(oa_userName).after(oa_toolbar_btn);
        oa_picture_x.setStartDelay(350);
        oa_picture_y.setStartDelay(350);

        main_set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateToolbars(top_anim_type, btm_anim_type, next_step, delay);
            }
        });

        main_set.start();
        oa_picture_x.start();
        oa_picture_y.start();
    }

    public void animateWindow() {
        // Fades rlContent from the alpha 0 set in initPage to 1 over 200 ms; the page is populated
        // only after the fade ends.
        ObjectAnimator oa = animationUtil.oaHelper(parent.rlContent, "alpha", 0, 1, 200, 0, AnimationUtil.adi);
        AnimatorSet main_set = new AnimatorSet();
        main_set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parent.populatePage(false, true);
            }
        });
        main_set.play(oa);
        main_set.start();
    }

    @Override
    public void callback_from_toolbar(int from) {
        if (from == LOAD_PAGE) {
            animateWindow();
        }
        else if (from == NEXT_ACTIVITY) {
            if (nextActivity == OPEN_NOTIFICATION) {
                Intent intent = new Intent(parent, GenericWebviewAct.class);
                // Each web page URL is BASE_DOMAIN plus a route, followed by apikey and ORGID from
                // sharedPrefs, showToolbar=true, a toolbar title and isStudent=1. Messages and
                // Feedback also add user_id.
                intent.putExtra("url", app.BASE_DOMAIN + PageRoutes.getRoute(PageRoutes.ANNOUNCEMENT) + "?apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId() + "&showToolbar=true&toolbarTitle=Announcements" + "&isStudent=1");
                intent.putExtra("getParams", "");
                parent.startActivityForResult(intent, 1);
            }
            else if (nextActivity == OPEN_MESSAGES) {
                Intent intent = new Intent(parent, GenericWebviewAct.class);
                intent.putExtra("url", app.BASE_DOMAIN + PageRoutes.getRoute(PageRoutes.MESSAGELIST) + "?apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId() + "&user_id=" + sharedPrefs.getUserId() + "&showToolbar=true&toolbarTitle=Messages" + "&isStudent=1");
                intent.putExtra("getParams", "");
                parent.startActivityForResult(intent, 2);
            }
            else if (nextActivity == OPEN_CLASS){
                Intent intent = new Intent(parent, StudentClassesAct.class);
                intent.putExtra("master_batch_id", nextActivity_masterBatchId);
                intent.putExtra("master_class_name", nextActivity_masterClassName);
                intent.putExtra("payment_id", parent.payment_id);
                intent.putExtra("enrolledAsFreePreview", enrolledAsFreePreview);
                intent.putExtra("institution_bundle_id", parent.institution_bundle_id);
                // The class and section screens share request code 3 and the same payment and
                // preview extras. The section screen takes class_id from parent and gets an empty
                // className.
                parent.startActivityForResult(intent, 3);
            }
            else if (nextActivity == OPEN_SECTION){
                Intent intent = new Intent(parent, UserClassAct.class);
                intent.putExtra("class_id", parent.nextActivity_classId);
                intent.putExtra("className", "");
                intent.putExtra("payment_id", parent.payment_id);
                intent.putExtra("enrolledAsFreePreview", enrolledAsFreePreview);
                intent.putExtra("institution_bundle_id", parent.institution_bundle_id);
                parent.startActivityForResult(intent, 3);
            }
            else if (nextActivity == OPEN_FEATURES) {
                // openFeature must be set before this step. A class outside the listed ones shows
                // a toast and returns before any launch.
                Intent intent = new Intent(parent, openFeature);
                if (openFeature == UserMonth.class) {
                    intent.putExtra("user_id", sharedPrefs.getUserId());
                    intent.putExtra("type", 1);
                }
                else if (openFeature == GenericWebviewAct.class) {
                    // openFeatureName is compared with Feedback, Questionnaire and the exam_test
                    // string; a name matching none of them leaves the intent without a url extra.
                    if (openFeatureName.equals("Feedback")) {
                        intent.putExtra("url", app.BASE_DOMAIN + PageRoutes.getRoute(PageRoutes.FEEDBACKLIST) + "?apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId() + "&user_id=" + sharedPrefs.getUserId() + "&showToolbar=true&toolbarTitle=Feedback" + "&isStudent=1");
                        intent.putExtra("getParams", "");
                    }
                    else if (openFeatureName.equals("Questionnaire")) {
                        intent.putExtra("url", app.BASE_DOMAIN + PageRoutes.getRoute(PageRoutes.QUESTIONNAIRE_HANDOUT_LIST) + "?apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId() + "&showToolbar=true&toolbarTitle=Questionnaires" + "&isStudent=1");
                        intent.putExtra("getParams", "");
                    }
                    else if (openFeatureName.equals(parent.getString(R.string.exam_test))) {
                        intent.putExtra("url", app.BASE_DOMAIN + PageRoutes.getRoute(PageRoutes.TEST) + "?apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId() + "&showToolbar=true&toolbarTitle=" + parent.getString(R.string.exam_test) + "&isStudent=1");
                        intent.putExtra("getParams", "");
                    }
                }
                else if (openFeature == SelectStreamAct.class || openFeature == BrowseCoursesAct.class || openFeature == PackagesDisplayAct.class || openFeature==LiveClassesAct.class){
                    // no extras needed
                } else if (openFeature == StudentClassAttendListAct.class) {
                } else {
                    // unsupported feature
                    try {
                        // getName gives the fully qualified class name. Any exception from the
                        // toast is swallowed, so the return below still runs.
                        Toast.makeText(parent, "Problem opening activity: " + openFeature.getName(), Toast.LENGTH_LONG).show();
                    }
                    catch (Exception e){

                    }
                    return ;
                }
                // Every supported feature uses request code 10.
                parent.startActivityForResult(intent, 10);
            }
            else if (nextActivity == OPEN_SETTINGS) {
                // This branch opens PackagesDisplayAct at current_page 2 with request code 8,
                // launched from this activity rather than from parent.
                Intent intent = new Intent(parent, PackagesDisplayAct.class);
                intent.putExtra("current_page", 2);
                startActivityForResult(intent, 8);
            }
            else if (nextActivity == PAYTM_GATEWAY) {
                // Both gateways pass parent.paymentDetails under different extra keys and use
                // request code 1. A RESULT_OK reply to these launches therefore sets isReturn in
                // onActivityResult.
                Intent intent = new Intent(this, PayTmAct.class);
                intent.putExtra("paytmDetails", parent.paymentDetails);
                startActivityForResult(intent, 1);
            }
            else if (nextActivity == INSTAMOJO_GATEWAY){
                Intent intent = new Intent(this , InstaMojoAct.class);
                intent.putExtra("instaMojoDetails" , parent.paymentDetails);
                startActivityForResult(intent , 1);
            }
            else if (nextActivity == Constants.OPEN_PAYMENT_PARTS) {
                // VIEW MY COURSES
                Intent intent = new Intent(parent, MyCoursesPartPaymentAct.class);
                intent.putExtra("payment_id", parent.payment_id);
                startActivityForResult(intent, 1);
            }
            else if (nextActivity == 152) {
                // VIEW SELECTED FILTER(S)
                startActivityForResult(new Intent(this , FilterCoursesAct.class), 152);
            }
            else if (nextActivity == 135) {
                // Open the packages at the current page
                Intent intent = new Intent(parent, PackagesDisplayAct.class);
                // Reopens the packages at currentPage with request code 1.
                intent.putExtra("current_page", currentPage);
                startActivityForResult(intent, 1);
            }
            else if (nextActivity == RETURN_TO_MY_COURSES) {
                // KILL AND RETURN TO MY COURSES
                Intent intent = new Intent();
                intent.putExtra("current_page" , currentPage);
                // Result 135 carries current_page, and onActivityResult in this class treats
                // result code 135 as a return.
                setResult(135 , intent);
                finish();
            }
        }
        else if(from == FINISH_ACTIVITY){
            Intent intent = new Intent();
            // FINISH_ACTIVITY ends the screen with RESULT_OK and an empty intent.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
    @Override
    public void callback_onBackClicked() {
        // A second back within 2000 ms finishes with result code 148; the first press only shows
        // the toast and opens the window.
        if (doubleBackPressedOnce) {
            Intent intent = new Intent();
            setResult(148, intent);
            finish();
            return;
        } else {
            doubleBackPressedOnce = true;
            Toast.makeText(this, "Press back to exit", Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(mRunnable, 2000);
        }
    }

    public void animateOut(int next_activity) {
        // nextActivity must be stored before the animation starts, because callback_from_toolbar
        // reads it once the NEXT_ACTIVITY step arrives.
        nextActivity = next_activity;
        loaderShowBlock();

        // All three views move together from 0 to -screenWidth in 300 ms, for example from 0 to
        // -1080 on a screen 1080 pixels wide, before the bottom bar flies down.
        ObjectAnimator oa_main = animationUtil.oaHelper(parent.rl_toolbar, "translationX", 0, -screenWidth, 300, 0, AnimationUtil.ani);
        ObjectAnimator oa_page = animationUtil.oaHelper(parent.rlContent, "translationX", 0, -screenWidth, 300, 0, AnimationUtil.ani);
        ObjectAnimator oa_picture = animationUtil.oaHelper(parent.ivUserPicture, "translationX", 0, -screenWidth, 300, 0, AnimationUtil.ani);

        AnimatorSet main_set = new AnimatorSet();
        main_set.playTogether(oa_main, oa_page, oa_picture);

        main_set.addListener(new AnimatorListenerAdapter() {
             @Override
             public void onAnimationEnd(Animator animation) {
                 animateToolbars(Toolbars.NONE_HIDDEN, Toolbars.BTM_KEEP_FLY_DOWN, NEXT_ACTIVITY, 0);
             }
         }
       );
       main_set.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK, or result code 136 or 135 (the transaction result's) from
        // any request, marks a return so the next onResume resets the main page. All other results
        // go to the base class.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Just reset on return
            isReturn=true;
        }
        else if (resultCode == 136 || resultCode == 135){
            // 135 is also the result code set by the RETURN_TO_MY_COURSES branch above.
            isReturn = true;
        }
        else {
            // Otherwise let the base class handle the result
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
