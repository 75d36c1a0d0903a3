/*
 * Runs the transitions of an info screen, with the toolbars hidden (NONE_GONE) throughout. The
 * concrete activity is the DetailsPageInfoAct given as the toolbar callback. onResume stages
 * rlData for its entry case and starts a toolbar animation with LOAD_PAGE. callback_from_toolbar
 * answers LOAD_PAGE by asking the parent to populate the page, and animateDataIn plays the
 * matching entrance. The only other code handled is FINISH_ACTIVITY, which the back animation
 * passes and which returns RESULT_OK. Nothing in this class sets isReturn.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.DetailsPageInfoAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class DetailsPageInfoAnim extends BaseActivity implements ToolbarCallback {

    DetailsPageInfoAct parent;
    AnimationUtil animationUtil;
    public String package_id;


    @Override
    protected void initTopToolbar(ToolbarCallback toolbarCallback, int viewId, String titleMsg, int isBackBtnEnabled, int isNotifyClicked) {
        super.initTopToolbar(toolbarCallback, viewId, titleMsg, isBackBtnEnabled, isNotifyClicked);
        // The callback must be a DetailsPageInfoAct or this cast throws. parent and animationUtil
        // exist only after this runs.
        this.parent = (DetailsPageInfoAct) toolbarCallback;
        this.animationUtil = new AnimationUtil();
    }


    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;

        // With screenWidth 1080, a first load places the content at translationX 1080 and a return
        // places it at -1080. Any other resume keeps it at 0 but transparent, and passes 400
        // rather than 0 as the last toolbar argument.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    public void animateDataIn() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa;
        // Clearing the flag here means only the first entrance overshoots in from the right; later
        // resumes fade in unless isReturn is set.
        if (isFirstLoad) {
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData,"translationX",screenWidth,0,350,0,new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData),"translationX",-screenWidth,0,350,0,AnimationUtil.ani);
        } else {
            oa = animationUtil.oaHelper(parent.rlData,"alpha",0,1,350,0,new DecelerateInterpolator());
        }

        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        set.start();
    }



    protected void animateActivityOut(int destinationActivity) {
        loaderShowBlock();
        // Shows the blocking loader, slides the content left, and forwards destinationActivity to
        // the toolbar animation only after the slide ends.
        ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData),"translationX",0,-screenWidth,350,0,AnimationUtil.ani);
        AnimatorSet set = new AnimatorSet();
        set.play(oa);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, destinationActivity, 0);
            }
        });
        set.start();
    }

    @Override
    public void callback_from_toolbar(int destinationActivity) {
        // Only LOAD_PAGE and FINISH_ACTIVITY are handled; any other code is ignored.
        if (destinationActivity == LOAD_PAGE) {
            parent.populatePage(false,true);
        }
        else if(destinationActivity==FINISH_ACTIVITY)
        {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // A back press slides the content right with an anticipating ease, then passes
        // FINISH_ACTIVITY, which callback_from_toolbar turns into RESULT_OK and finish().
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(parent.rlData,"translationX",0,screenWidth,350,0,new AnticipateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        set.start();
    }


}
