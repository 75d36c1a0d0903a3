/*
 * Runs the enter and exit animations and the menu navigation for a package listing screen whose
 * views and data belong to a PackagesDisplayAct, cast from the callback in initTopToolbar.
 * onResume places rlData and animates the top toolbar together with a bottom bar that fades in and
 * flies up. LOAD_PAGE makes the parent populate the page, and animateDataIn brings the panel into
 * view. callback_from_toolbar maps action codes either to child screens or to finishing with
 * result 137, 136 or RESULT_OK plus extras for the caller. onActivityResult looks only at the
 * result code, so replies to request codes 1, 2 and 152 are treated alike.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rallavex.LoginAct;
import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.GenericWebviewAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.OfflineVideoListAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.MyCoursesAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.MyCoursesPartPaymentAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.FilterCoursesAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainStudentAct;
import com.rallavex.engageapp.shawn.NewFeatures.Policy.PolicyDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.ContactUsAct;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.EditProfile;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.IdCardAct;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.SignUpAct;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload.AsyncDownloadAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.rallavex.engageapp.util.Constants;

public class PackageDisplayAnim extends BaseActivity implements ToolbarCallback {

    /**
     * HOME and EDIT_PROFILE share 101, and the dispatch tests only EDIT_PROFILE, so action 101
     * opens EditProfile.
     */
    public static int HOME = 101;

    public static int MY_COURSE = 102;

    public static int PROFILE = 103;

    public static int CONTACT_US = 104;

    public static int EDIT_PROFILE = 101;

    /**
     * Set only in initTopToolbar, so that must run before onResume or any callback uses parent or
     * animationUtil.
     */
    PackagesDisplayAct parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback ua, int which_menu, String which_title, int show_edit, int show_share) {
        super.initTopToolbar(ua, which_menu, which_title, show_edit, show_share);

        parent = (PackagesDisplayAct) ua;
        animationUtil = new AnimationUtil();
    }

    /**
     * Same placement rules as the detail screen, but every branch also requests BTM_FADE_IN_FLY_UP
     * so the bottom bar enters with the top one; the plain case fades rlData from alpha 0 and
     * passes 400 instead of 0.
     */
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        if (isFirstLoad == true) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_FADE_IN_FLY_UP, LOAD_PAGE, 0);
        } else {
            if (isReturn == true) {
                parent.rlData.setTranslationX(-screenWidth);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_FADE_IN_FLY_UP, LOAD_PAGE, 0);
            } else {
                parent.rlData.setTranslationX(0);
                parent.rlData.setAlpha(0);
                animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_FADE_IN_FLY_UP, LOAD_PAGE, 400);
            }
        }
    }
    /**
     * Must run after onResume sets the offset. It consumes isFirstLoad or isReturn, so the next
     * resume picks the right start; on a 1080 px wide screen a return moves translationX from
     * -1080 to 0.
     */
    public void animateDataIn() {
        ObjectAnimator oaData;
        AnimatorSet asData = new AnimatorSet();
        if (isFirstLoad) {
            isFirstLoad = false;
            oaData = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        } else {
            if (isReturn) {
                isReturn = false;
                oaData = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
            } else {
                oaData = animationUtil.oaHelper(parent.rlData, "alpha", 0f, 1f, 350, 0, new DecelerateInterpolator());
            }
        }
        asData.play(oaData);
        asData.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        asData.start();
    }

    /**
     * Branches are tested in order and the first match wins. MY_COURSE and PROFILE open no screen
     * here: they finish with result 137 and a navigation extra, user_class or attendance, and
     * PROFILE adds user_role 1, leaving the caller to route.
     */
    @Override
    public void callback_from_toolbar(int which_action) {
        if (which_action == LOAD_PAGE) {
            parent.populatePage(false, true);
        } else if (which_action == MY_COURSE) {
            Intent goIntent = new Intent();
            goIntent.putExtra("navigation", "user_class");
            setResult(137, goIntent);
            finish();
        } else if (which_action == PROFILE) {
            Intent goIntent = new Intent();
            goIntent.putExtra("navigation", "attendance");
            goIntent.putExtra("user_role", 1);
            setResult(137, goIntent);
            finish();
        } else if (which_action == 130) {
            // Opens LoginAct with request code 1; a 131 result from any child then leads to
            // SignUpAct in onActivityResult.
            Intent goLogin = new Intent(this, LoginAct.class);
            startActivityForResult(goLogin, 1);
        } else if (which_action == EDIT_PROFILE) {
            Intent goEdit = new Intent(this, EditProfile.class);
            startActivityForResult(goEdit, 1);
        } else if (which_action == CONTACT_US) {
            Intent goContact = new Intent(this, ContactUsAct.class);
            startActivityForResult(goContact, 1);
        } else if (which_action == 124) {
            Intent jk = new Intent(this, PolicyDisplayAct.class);
            // The terms, privacy and about pages share PolicyDisplayAct and differ only in the URL
            // taken from the stored support item and in the title.
            jk.putExtra("dispUrl", sharedPrefs.getSupportItem().terms_condition_url);
            jk.putExtra("title", "Terms & Conditions");
            startActivityForResult(jk, 1);
        } else if (which_action == 125) {
            Intent jk = new Intent(this, PolicyDisplayAct.class);
            jk.putExtra("dispUrl", sharedPrefs.getSupportItem().privacy_policy_url);
            jk.putExtra("title", "Privacy Policy");
            startActivityForResult(jk, 1);
        } else if (which_action == 153) {
            Intent jk = new Intent(this, PolicyDisplayAct.class);
            jk.putExtra("dispUrl", sharedPrefs.getSupportItem().about_us_url);
            jk.putExtra("title", "About Us");
            startActivityForResult(jk, 1);
        } else if (which_action == 135) {
            // 135 is ignored here
        } else if (which_action == 138) {
            Intent goMyWallet = new Intent(this, GenericWebviewAct.class);
            // The wallet, refer and update profile pages are web views at BASE_DOMAIN plus a path,
            // with the stored API key and organisation id added as apikey and ORGID query
            // parameters; the wallet and refer pages also add isStudent=1.
            goMyWallet.putExtra("url", ((App) App.getApplication()).BASE_DOMAIN + "webviews/android/studentLogin/wallet/wallet.php?apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId() + "&isStudent=1");
            goMyWallet.putExtra("getParams", "");
            goMyWallet.putExtra("showToolbar", true);
            goMyWallet.putExtra("toolbarTitle", "My Wallet");
            startActivityForResult(goMyWallet, 1);
        } else if (which_action == 139) {
            Intent goReferFriend = new Intent(this, GenericWebviewAct.class);
            goReferFriend.putExtra("url", ((App) App.getApplication()).BASE_DOMAIN + "webviews/android/studentLogin/wallet/refer.php?apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId() + "&isStudent=1");
            goReferFriend.putExtra("getParams", "");
            goReferFriend.putExtra("showToolbar", true);
            goReferFriend.putExtra("toolbarTitle", "Refer a Friend!");
            startActivityForResult(goReferFriend, 1);
        } else if (which_action == 143) {
            Intent goIntent = new Intent(this, AsyncDownloadAct.class);
            startActivityForResult(goIntent, 1);
        } else if (which_action == 146) {
            Intent goIntent = new Intent(this, OfflineVideoListAct.class);
            startActivityForResult(goIntent, 1);
        } else if (which_action == 148) {
                Intent goIdCard = new Intent(this, IdCardAct.class);
                startActivityForResult(goIdCard, 1);
        } else if (which_action == 130) {
            Intent goCC = new Intent(this, LoginAct.class);
            startActivityForResult(goCC, 1);
        } else if (which_action == Constants.OPEN_PAYMENT_PARTS) {
            Intent goIntent = new Intent(this, MyCoursesPartPaymentAct.class);
            // Hands over parent.payment_id, so the parent must have set it before this action
            // arrives.
            goIntent.putExtra("payment_id", parent.payment_id);
            startActivityForResult(goIntent, 1);
        } else if (which_action == 149) {
            Intent goIntent = new Intent(this, MainStudentAct.class);
            // Uses request code 2, and the filter screen below uses 152, but onActivityResult
            // ignores request codes, so their results are handled like those of request code 1.
            startActivityForResult(goIntent, 2);
        } else if (which_action == 136) {
            Intent goIntent = new Intent();
            setResult(136, goIntent);
            finish();
        } else if (which_action == 150) {
            Intent goLogin = new Intent(this, MyCoursesAct.class);
            startActivityForResult(goLogin, 1);
        } else if (which_action == 151) {
            Intent goIntent = new Intent(this, GenericWebviewAct.class);
            goIntent.putExtra("url", ((App) App.getApplication()).BASE_DOMAIN + "webviews/android/studentLogin/profile/updateProfile.php?apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId());
            goIntent.putExtra("getParams", "");
            goIntent.putExtra("showToolbar", true);
            goIntent.putExtra("toolbarTitle", "Update Profile");
            startActivityForResult(goIntent, 1);
        } else if (which_action == 152) {
            Intent goFillter = new Intent(this, FilterCoursesAct.class);
            startActivityForResult(goFillter, 152);
        } else if (which_action == FINISH_ACTIVITY) {
            Intent goIntent = new Intent();
            setResult(RESULT_OK, goIntent);
            finish();
        }
    }

    /**
     * This screen has no double-press exit. The panel slides right with an anticipate
     * interpolator, then both bars leave, the bottom one flying down, and FINISH_ACTIVITY ends the
     * activity with RESULT_OK.
     */
    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        ObjectAnimator oaData = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet asData = new AnimatorSet();
        asData.play(oaData);
        asData.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_KEEP_FLY_DOWN, FINISH_ACTIVITY, 0);
            }
        });
        asData.start();
    }

    /**
     * Leaves to the left, the side a later return enters from. what_next must be a code
     * callback_from_toolbar handles, e.g. 143 to open AsyncDownloadAct once the toolbars are gone.
     */
    public void animateActivityOut(final int what_next) {
        loaderShowBlock();
        ObjectAnimator oaData = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet asData = new AnimatorSet();
        asData.play(oaData);
        asData.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_KEEP_FLY_DOWN, what_next, 0);

            }
        });
        asData.start();
    }

    /**
     * Same exit as the back handler, sliding right, but the caller chooses the action instead of
     * FINISH_ACTIVITY.
     */
    protected void animateActivityOutReverse(final int what_next) {
        loaderShowBlock();
        ObjectAnimator oaData = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet asData = new AnimatorSet();
        asData.play(oaData);
        asData.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_KEEP_FLY_DOWN, what_next, 0);

            }
        });
        asData.start();
    }

    /**
     * Decides by result code alone. RESULT_OK and 145 mark a return. 131 and 130 go straight on to
     * SignUpAct or LoginAct with request code 1 without setting isReturn. 135 marks a return and
     * sets parent.current_page back to 1. Only codes outside this list reach
     * super.onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            isReturn = true;
        } else if (resultCode == 145) {
            isReturn = true;
        } else if (resultCode == 131) {
            Intent goSignUp = new Intent(this, SignUpAct.class);
            startActivityForResult(goSignUp, 1);
        } else if (resultCode == 130) {
            Intent goLogin = new Intent(this, LoginAct.class);
            startActivityForResult(goLogin, 1);
        } else if (resultCode == 135) {
            isReturn = true;
            parent.current_page = 1;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
