/*
 * Runs the entrance and exit animations for the admin user update screen and passes toolbar events
 * on to its parent activity. initTopToolbar keeps the callback as parent, whose svData view is the
 * content being animated. onResume places svData off screen or makes it transparent, depending on
 * the shared isFirstLoad and isReturn flags, and starts a toolbar animation tagged LOAD_PAGE.
 * animateDataIn later brings svData into place. To leave the screen, svData slides away first,
 * then the toolbar animation carries the next step id. A result from a launched screen sets
 * isReturn for the next resume.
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

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.AdminUserUpdate;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.UsrImgCropCaptureAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class AdminUserUpdateAnim extends BaseActivity implements ToolbarCallback {

    AdminUserUpdate parent;
    /**
     * Toolbar event ids handled in callback_from_toolbar; each one opens the image crop screen
     * with its own title extra.
     */
    public static int UPLOAD_ID = 101;
    public static int UPLOAD_ADDRESS_PROOF = 102;
    AnimationUtil animationUtil;


    @Override
    protected void initTopToolbar(ToolbarCallback mToolbarCallback, int centreType, String toolHeading, int topRightType, int bottomToolType) {
        super.initTopToolbar(mToolbarCallback, centreType, toolHeading, topRightType, bottomToolType);
        // The cast throws ClassCastException unless the callback is an AdminUserUpdate, and parent
        // stays null until this runs, so initTopToolbar must come before onResume and every
        // animation.
        parent = (AdminUserUpdate) mToolbarCallback;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Passing zero for both resources cancels the system transition, so only the animations
        // below are seen.
        overridePendingTransition(0, 0);

        isDataRecv = false;
        isAnimFinished = false;

        // The start state must match the branch animateDataIn takes: on first load svData sits one
        // screen width to the right (x = 1080 on a 1080 px screen) and slides to 0; on return it
        // waits on the left; otherwise it stays in place but invisible.
        if (isFirstLoad) {
            parent.svData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE,0);
        } else if (isReturn) {
            parent.svData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE,0);
        } else {
            parent.svData.setTranslationX(0);
            parent.svData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE,400);
        }

    }

    public void animateDataIn() {

        ObjectAnimator fade = null;
        AnimatorSet set = new AnimatorSet();

        // The two slide branches clear the flag they read, so a later resume with no new result
        // falls through to the fade.
        if (isFirstLoad) {
            isFirstLoad = false;
            fade = animationUtil.oaHelper( parent.  svData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator() );
        } else if (isReturn) {
            isReturn = false;
            fade = animationUtil.oaHelper(findViewById(R.id.svData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        } else {
            fade = animationUtil.oaHelper( parent.svData, "alpha", 0f, 1f,
                    350, 0, new DecelerateInterpolator() );
        }

        set.play( fade );
        set.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The loader is hidden only when the content has landed, so it covers the whole
                // entrance.
                loaderHide();
            }
        } );
        set.start();

    }

    protected void animateActivityOut(final int nextStep) {

        loaderShowBlock();

        // Slides left by one screen width, the side that a return later enters from.
        ObjectAnimator fade = animationUtil.oaHelper(findViewById(R.id.svData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);

        AnimatorSet set = new AnimatorSet();
        set.play( fade );
        set.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // nextStep travels with the toolbar animation and comes back as the id handled in
                // callback_from_toolbar.
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, nextStep, 0);
            }
        } );
        set.start();
    }

    @Override
    public void callback_from_toolbar(int mId) {
        // Ids that match no branch are ignored. All three image routes use request code 1, the
        // only code onActivityResult reacts to.
        if( mId == LOAD_PAGE ){
            parent.populatePage(false, true);
        }
        else if( mId == 106 ) {
            final Intent intent = new Intent(this, UsrImgCropCaptureAct.class);
            intent.putExtra("user_id", parent.user_id);
            intent.putExtra("user_name", parent.user_name);
            intent.putExtra("user_role", parent.user.getRole());
            startActivityForResult(intent, 1);
        }
        else if( mId == UPLOAD_ID ){
            final Intent intent = new Intent(this, UsrImgCropCaptureAct.class);
            intent.putExtra("user_id", parent.user_id);
            intent.putExtra("user_name", parent.user_name);
            intent.putExtra("user_role", parent.user.getRole());
            intent.putExtra("title","Upload Id Proof");
            startActivityForResult(intent, 1);
        }
        else if( mId == UPLOAD_ADDRESS_PROOF ){
            final Intent intent = new Intent(this, UsrImgCropCaptureAct.class);
            intent.putExtra("user_id", parent.user_id);
            intent.putExtra("user_name", parent.user_name);
            intent.putExtra("user_role", parent.user.getRole());
            intent.putExtra("title","Upload Address Proof");
            startActivityForResult(intent, 1);
        }
        else if( mId == FINISH_ACTIVITY ) {
            // The empty OK result tells the caller this screen closed through its own exit path.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {

        loaderShowBlock();

        // AnticipateInterpolator pulls the content back a little before it slides off to the
        // right.
        ObjectAnimator fade = animationUtil.oaHelper(parent.svData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.play( fade );
        set.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        } );
        set.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child leaves isReturn false, so the next resume fades the content in rather
        // than sliding it from the left.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                isReturn = true;
            }
        }
    }
}
