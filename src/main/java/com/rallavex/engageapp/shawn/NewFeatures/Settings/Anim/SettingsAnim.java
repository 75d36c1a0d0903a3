/*
 * Animates the settings screen's content container rlData in and out and routes toolbar callback
 * stages to the screens it opens. On resume the container is placed off-screen or made transparent
 * according to isFirstLoad and isReturn, and the toolbar animation starts with the LOAD_PAGE
 * stage. When the toolbar reports that stage, the loader is hidden and the parent populates the
 * page. animateActivityOut slides the content left, then passes its stage through the toolbar
 * animation to callback_from_toolbar, which starts the matching child activity with request code
 * 1. A child that returns RESULT_OK sets isReturn, so the next resume slides the content back in
 * from the left.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.GenericWebviewAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.OfflineVideoListAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.MyCoursesAct;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.ContactUsAct;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.EditProfile;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.IdCardAct;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.PrivacyPoliciesAct;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Settings;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.TermsOfUseAct;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload.AsyncDownloadAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class SettingsAnim extends BaseActivity implements ToolbarCallback {
    /**
     * The callback given to initTopToolbar, cast to Settings; it is null until that call, so
     * initTopToolbar must run before onResume reads rlData through it.
     */
    Settings parent;
    AnimationUtil animationUtil;

    /**
     * Callback stage values handled in callback_from_toolbar next to the base stages and the
     * literal stages such as 135 and 138.
     */
    public static int EDIT_PROFILE = 101;
    public static int TERMS_OF_USE = 102;
    public static int PRIVACY_POLICIES = 103;
    public static int CONTACT_US = 104, ABOUT_US = 105;

    @Override
    protected void initTopToolbar(ToolbarCallback callback, int leftIcon, String toolbarText, int showBackBtn, int ifHasMoreItems) {
        super.initTopToolbar(callback, leftIcon, toolbarText, showBackBtn, ifHasMoreItems);
        this.parent = ((Settings) callback);
        this.animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Zero for both resources turns off the system window transition, so only the custom
        // animations below are seen.
        overridePendingTransition(0,0);
        // Both flags are reset on each resume, before the entry animation starts.
        isDataRecv = false;
        isAnimFinished = false;

        // First load wins if both flags are set. With screenWidth 1080 the container starts at x =
        // 1080, beyond the right edge, and later slides to 0.
        if(isFirstLoad){
            //this is for which Activity is entering
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }else if(isReturn){
            //this is for which Activity is entering
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }else{
            //this is for which Activity is entering
            parent.rlData.setTranslationX(0);
            // Neither flag set: the container keeps its place but is invisible, and the toolbar
            // drops down with 400 as its last argument instead of 0.
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    public void animateDataIn(){
        //keep toolbar stage
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator oa;

        // Same branch order as onResume, so each motion starts where onResume put the container;
        // only the flag of the branch taken is cleared, so with both set isReturn outlives this
        // entry.
        if(isFirstLoad){
            //this is for which Activity is entering
            isFirstLoad = false;
            // Slides from screenWidth to 0; the overshoot interpolator carries it a little past 0
            // before it settles.
            oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        }else if(isReturn){
            //this is for which Activity is entering
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        }else{
            //this is for which Activity is entering
            oa = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
        }

        animatorSet.play(oa);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader is hidden only once the content has fully arrived.
                loaderHide();
            }
        });
        animatorSet.start();
    }

    /**
     * The loader blocks input while the content slides from 0 to -screenWidth; finishPage is then
     * given to the toolbar animation as its callback stage.
     */
    protected void animateActivityOut(final int finishPage){
        loaderShowBlock();

        ObjectAnimator oaFlyData = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet oaSet = new AnimatorSet();
        oaSet.play(oaFlyData);
        oaSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Starts only after the content has left, so content and toolbar exit one after
                // the other.
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, finishPage, 0);
            }
        });
        oaSet.start();
    }

    /*
    CALLBACKS START
     */

    @Override
    public void callback_from_toolbar(int toolbarCallbackStage) {
        if (toolbarCallbackStage == LOAD_PAGE) {
            loaderHide();
            parent.populatePage(false, true);
        } else if (toolbarCallbackStage == EDIT_PROFILE) {
            // Each child screen opens with request code 1, the code onActivityResult checks to
            // mark a return.
            startActivityForResult(new Intent(this, EditProfile.class), 1);
        } else if (toolbarCallbackStage == TERMS_OF_USE) {
            startActivityForResult(new Intent(this, TermsOfUseAct.class), 1);
        } else if (toolbarCallbackStage == CONTACT_US) {
            startActivityForResult(new Intent(this, ContactUsAct.class), 1);
        } else if (toolbarCallbackStage == ABOUT_US) {
            // This stage shows a short toast and opens no screen.
            Toast.makeText(parent, "should not get here", Toast.LENGTH_SHORT).show();
        } else if (toolbarCallbackStage == PRIVACY_POLICIES) {
            startActivityForResult(new Intent(this, PrivacyPoliciesAct.class), 1);
        } else if (toolbarCallbackStage == 135) {
            startActivityForResult(new Intent(this, MyCoursesAct.class), 1);
        } else if (toolbarCallbackStage == 138) {
            Intent intent = new Intent(this, GenericWebviewAct.class);
            // The address joins BASE_DOMAIN, a page path and a query carrying the stored api key
            // and org id, with isStudent set to 1.
            intent.putExtra("url", ((App) App.getApplication()).BASE_DOMAIN + "webviews/android/studentLogin/wallet/wallet.php?" + "apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId()+ "&isStudent="+"1");
            // Extras for the web view screen: an empty getParams, a visible toolbar and its title.
            intent.putExtra("getParams", "");
            intent.putExtra("showToolbar", true);
            intent.putExtra("toolbarTitle", "My Wallet");
            startActivityForResult(intent, 1);
        } else if (toolbarCallbackStage == 139) {
            Intent referIntent = new Intent(this, GenericWebviewAct.class);
            // Built like the wallet intent, with a different page path and toolbar title.
            referIntent.putExtra("url", ((App) App.getApplication()).BASE_DOMAIN + "webviews/android/studentLogin/wallet/refer.php?" + "apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId()+ "&isStudent="+"1");
            referIntent.putExtra("getParams", "");
            referIntent.putExtra("showToolbar", true);
            referIntent.putExtra("toolbarTitle", "Refer a Friend!");
            startActivityForResult(referIntent, 1);
        } else if (toolbarCallbackStage == 143) {
            startActivityForResult(new Intent(this, AsyncDownloadAct.class), 1);
        } else if (toolbarCallbackStage == 146) {
            startActivityForResult(new Intent(this, OfflineVideoListAct.class), 1);
        } else if (toolbarCallbackStage == 148) {
            startActivityForResult(new Intent(this, IdCardAct.class), 1);
        } else if (toolbarCallbackStage == FINISH_ACTIVITY) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        // Slides the content right from 0 to screenWidth; anticipate pulls it slightly left first.
        ObjectAnimator oa = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oa);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The toolbar leaves only after the content, and its FINISH_ACTIVITY stage returns
                // to callback_from_toolbar to end the activity.
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves isReturn as it is, so the next resume takes the
        // fade-in branch unless first load is still set.
        if ((requestCode == 1) && resultCode == RESULT_OK) {
            isReturn = true;
        }
    }
}
