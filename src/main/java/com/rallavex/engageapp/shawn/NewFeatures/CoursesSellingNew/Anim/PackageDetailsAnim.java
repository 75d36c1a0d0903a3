/*
 * Runs the entrance and exit animations of a package detail screen and turns toolbar callback tags
 * into screen launches or a finish. onResume parks the rlData panel off screen or transparent
 * according to isFirstLoad and isReturn, then starts the toolbar entrance with LOAD_PAGE, whose
 * callback has the parent PackageDetailAct populate the page; animateDataIn then brings the panel
 * in and hides the loader. animateActivityOut and the back handler slide the panel off, then fly
 * the toolbars out carrying a tag that callback_from_toolbar dispatches. initTopToolbar must run
 * before onResume, since onResume dereferences parent.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.StudentClassesAct;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.UserClassAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.TransactionResultAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackageDetailAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PaymentInitAct;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.SignUpAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class PackageDetailsAnim extends BaseActivity implements ToolbarCallback{
    /**
     * Set only in initTopToolbar; supplies the panel and the bundle, payment and page values read
     * below.
     */
    PackageDetailAct parent;
    /**
     * Dispatched in callback_from_toolbar beside the inherited LOAD_PAGE and FINISH_ACTIVITY tags,
     * so their values must differ from those.
     */
    public static final int TRANSACTION_SUCCESS = 101;
    public static final int SIGN_UP_USER = 102;
    public static final int PAYMENT_INIT = 103;
    public static final int OPEN_CLASS = 104;
    public static final int OPEN_SECTION = 105;

    /**
     * The batch id and class name feed the OPEN_CLASS launch and must be set before
     * animateActivityOut(OPEN_CLASS); OPEN_SECTION reads its class id from parent instead.
     */
    protected int nextActivity_classId;
    protected int nextActivity_masterBatchId;
    protected String nextActivity_masterClassName;
    AnimationUtil animationUtil;

    private Handler mHandler = new Handler();

    @Override
    protected void initTopToolbar(ToolbarCallback parentCallback, int keepToolbar, String iconFont_leftIcon, int leftIconText, int rightIconText) {
        super.initTopToolbar(parentCallback, keepToolbar, iconFont_leftIcon, leftIconText, rightIconText);
        // The cast throws ClassCastException unless the callback is a PackageDetailAct.
        this.parent = (PackageDetailAct) parentCallback;
        animationUtil = new AnimationUtil();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Zero for both animations turns off the system activity transition, so only the
        // animations below play.
        overridePendingTransition(0,0);
        isDataRecv = false;
        isAnimFinished = false;
        // First load parks the panel one screen width to the right, a return one width to the
        // left, and any other resume in place at alpha 0; with screenWidth 1080, translationX
        // starts at 1080, -1080 or 0.
        if(isFirstLoad){
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }
        else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }
        else {
            parent.rlData.setTranslationX(0f);
            parent.rlData.setAlpha(0f);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }


    /**
     * Tests the same flags in the same order as onResume, so each start position set there is
     * animated back to rest here.
     */
    public void animateDataIn(){

        ObjectAnimator oaX = null;
        AnimatorSet as = new AnimatorSet();

        if(isFirstLoad){
            // Cleared here so only the first entrance slides from the right; later resumes take
            // the return or fade branch.
            isFirstLoad = false;
            oaX = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0f, 350l, 0l, new OvershootInterpolator());
        }
        else if (isReturn) {
            isReturn = false;
            oaX = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0f, 350l, 0l, AnimationUtil.ani);
        }
        else {
            oaX = animationUtil.oaHelper(parent.rlData, "alpha", 0f, 1f, 350l, 0l, new DecelerateInterpolator());
        }

        as.play(oaX);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });

        as.start();
    }


    /**
     * Blocks input with the loader and moves the panel from 0 to -screenWidth; only when that ends
     * do the toolbars fly left with nextActivtyTag.
     */
    public void animateActivityOut(int nextActivtyTag) {
        loaderShowBlock();

        ObjectAnimator oaX = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0f, -screenWidth, 350l, 0l, AnimationUtil.ani);

        AnimatorSet as = new AnimatorSet();
        as.play(oaX);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, nextActivtyTag, 0);

            }
        });
        as.start();
    }


    @Override
    public void callback_from_toolbar(int tag) {
        if (tag == LOAD_PAGE) {
            parent.populatePage(false,true);
        }
        else if(tag == SIGN_UP_USER){
            Intent intent = new Intent(this, SignUpAct.class);
            intent.putExtra("details_page", 1);
            intent.putExtra("bundle_id", parent.bundleItem.bundle_id);
            intent.putExtra("institution_bundle_id", parent.bundleItem.institution_bundle_id);
            intent.putExtra("bundle_name", parent.bundleItem.bundle_name);
            // Request code 1 is what onActivityResult turns into a return on RESULT_OK.
            startActivityForResult(intent,1);
        }
        else if(tag==TRANSACTION_SUCCESS){
            Intent intent = new Intent(this, TransactionResultAct.class);
            intent.putExtra("payment_id", parent.payment_id);
            intent.putExtra("status", parent.status);
            intent.putExtra("bundle_id",parent.bundleItem.bundle_id);
            intent.putExtra("isFromBuyFlow", true);

            intent.putExtra("isEnrolledForFree", parent.isEnrolledForFree);
            intent.putExtra("bundle_name", parent.bundle_name);
            startActivityForResult(intent,1);
        }
        else if(tag==136){
            // The 136 tag is passed back as this screen's own result code.
            setResult(136,new Intent());
            finish();
        }
        else if(tag==PAYMENT_INIT){
            Intent intent = new Intent(this, PaymentInitAct.class);
            intent.putExtra("institution_bundle_id", parent.bundleItem.institution_bundle_id);
            intent.putExtra("bundle_name", parent.bundleItem.bundle_name);
            startActivityForResult(intent,1);
        }
        else if(tag==OPEN_CLASS){
            // Started through parent with request code 3, which onActivityResult here does not
            // mark as a return.
            Intent intent = new Intent(parent, StudentClassesAct.class);
            intent.putExtra("master_batch_id", nextActivity_masterBatchId);
            intent.putExtra("master_class_name", nextActivity_masterClassName);
            intent.putExtra("payment_id", parent.payment_id);
            intent.putExtra("enrolledAsFreePreview", parent.enrolledAsFreePreview);
            intent.putExtra("institution_bundle_id", parent.institution_bundle_id);

            parent.startActivityForResult(intent, 3);
        }
        else if(tag==OPEN_SECTION){
            Intent intent = new Intent(parent, UserClassAct.class);
            intent.putExtra("class_id", parent.nextActivity_classId);
            intent.putExtra("className", "");
            intent.putExtra("payment_id", parent.payment_id);
            intent.putExtra("enrolledAsFreePreview", parent.enrolledAsFreePreview);
            intent.putExtra("institution_bundle_id", parent.institution_bundle_id);

            parent.startActivityForResult(intent, 3);
        }
        else if(tag==FINISH_ACTIVITY){
            Intent return_intent = new Intent();
            return_intent.putExtra("currPage", parent.currPage);
            setResult(RESULT_OK, return_intent);
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {

            loaderShowBlock();

            // Mirrors animateActivityOut to the right: the panel goes from 0 to screenWidth, then
            // the toolbars fly right with FINISH_ACTIVITY.
            ObjectAnimator oaX = animationUtil.oaHelper(parent.rlData, "translationX", 0f, screenWidth, 350l, 0l, new AnticipateInterpolator());

            AnimatorSet as = new AnimatorSet();
            as.play(oaX);
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
                }
            });
            as.start();

    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // currPage is copied into parent for any request and result that carry it.
        if(data != null && data.hasExtra("currPage")){
            parent.currPage = data.getExtras().getInt("currPage");
        }
        // Only request 1 with RESULT_OK sets isReturn, so the next onResume enters from the left,
        // and this case skips the super call.
        if (requestCode == 1 && resultCode == RESULT_OK){
            isReturn = true;
        }
        else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


}
