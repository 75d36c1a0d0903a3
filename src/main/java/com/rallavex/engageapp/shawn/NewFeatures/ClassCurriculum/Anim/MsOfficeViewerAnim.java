/*
 * Runs the enter, exit and back animations of the office document viewer screen. onResume places
 * the content off screen or makes it transparent, then starts the toolbar animation with
 * LOAD_PAGE. callback_from_toolbar answers that mode by asking the parent to populate the page,
 * and animateDataIn then moves the content in from where onResume left it. animateActivityOut and
 * back slide the content out left or right, then pass a mode to the toolbar exit; only LOAD_PAGE
 * and FINISH_ACTIVITY are acted on here.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.MsOfficeViewerAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class MsOfficeViewerAnim extends BaseActivity implements ToolbarCallback {

    MsOfficeViewerAct parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback callback, int resIdNav, String title, int resIdMenu1, int resIdViewMenu) {
        super.initTopToolbar(callback, resIdNav, title, resIdMenu1, resIdViewMenu);
        // The callback must be the MsOfficeViewerAct instance. onResume dereferences parent, so
        // this has to run first.
        this.parent = (MsOfficeViewerAct) callback;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);

        isDataRecv = false;
        isAnimFinished = false;
        // A first load starts at x=screenWidth and a return at -screenWidth. Anything else stays
        // in place with alpha 0 and a 400 ms toolbar delay. animateDataIn takes the matching
        // branch.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    /**
     * Each branch runs for 350 ms and ends with the loader hidden. Clearing isFirstLoad or
     * isReturn sends later plain resumes to the fade.
     */
    public void animateDataIn() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa=null;
        if (isFirstLoad) {
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0,
                    350, 0,new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0,
                    350, 0, AnimationUtil.ani);
        } else {
            oa = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1,
                    350, 0, new DecelerateInterpolator());
        }


        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        set.start();
    }


    /**
     * After the slide, the given mode reaches callback_from_toolbar, which acts only on LOAD_PAGE
     * and FINISH_ACTIVITY and drops any other value.
     */
    protected void animateActivityOut(final int FINISH_OPEN_NEW_ACT) {
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth,
                350, 0, AnimationUtil.ani);
        AnimatorSet set = new AnimatorSet();
        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, FINISH_OPEN_NEW_ACT, 0);
            }
        });
        set.start();
    }


    @Override
    public void callback_from_toolbar(int modeForActivity) {
        if (modeForActivity == LOAD_PAGE) {
            // Fills the page once the toolbar enter animation reports LOAD_PAGE.
            parent.populatePage(false, true);
        } else if (modeForActivity == FINISH_ACTIVITY) {
            // RESULT_OK lets a caller with the same onActivityResult check slide its content back
            // in from the left.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Slides the content right to screenWidth, with a short pull-back from the anticipate
        // interpolator. The toolbars then fly right with FINISH_ACTIVITY, which ends in finish().
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth,
                350, 0,new AnticipateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        set.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before onResume, so isReturn set here picks the slide-from-left branch on the
        // next resume.
        if(requestCode==1 && resultCode==RESULT_OK) {
            isReturn = true;
        }
    }
}
