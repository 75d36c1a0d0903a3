/*
 * Animates the login form for a user with no remembered sign-in. The content container slides in
 * from the right while each form block scales up from zero in a staggered order. Both exits slide
 * the container off to the right and then call back into LoginAct.finishLogin. The constructor
 * casts the Activity to LoginAct and looks up every animated view at once, so the layout must
 * already be inflated; an id missing from it leaves a null field that fails in the first
 * animation.
 */
package com.rallavex.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.rallavex.LoginAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.klassroom.konnect.R;

public class LoginFirstTimeAnim implements LoginAnimInterface {

    public LoginFirstTimeAnim (Activity ctx, int screenHeight, int screenWidth) {
        parent = (LoginAct) ctx;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        // initAnimViews needs only parent, so it can run before animationUtil is created; the
        // animation methods need both.
        initAnimViews();

        animationUtil = new AnimationUtil();
    }

    LoginAct parent;
    AnimationUtil animationUtil;
    int screenWidth;
    int screenHeight;

    View vgContent;
    View loginArea;
    View passwordArea;
    View rlTc;
    View llPartition;
    View llBtnSocial;
    View loginBtnArea;

    @Override
    public void animInFirstTime () {
        // Start values are set before any animator runs, so no block shows at full size while it
        // waits for its turn.
        vgContent.setTranslationX(screenWidth);
        loginArea.setScaleX(0);
        loginArea.setScaleY(0);
        passwordArea.setScaleX(0);
        passwordArea.setScaleY(0);
        loginBtnArea.setScaleX(0);
        loginBtnArea.setScaleY(0);
        rlTc.setScaleX(0);
        rlTc.setScaleY(0);
        llPartition.setScaleX(0);
        llPartition.setScaleY(0);
        llBtnSocial.setScaleX(0);
        llBtnSocial.setScaleY(0);

        ObjectAnimator objectAnimator0 = animationUtil.oaHelper(vgContent, "translationX", screenWidth, 0f, 300L, 300L, AnimationUtil.oi);
        // The second timing argument steps by 50 from 600 to 800, in this order: email field,
        // password row, then the login button and terms row together, the partition, and the
        // social buttons. Each scaleX/scaleY pair shares the same timing so a block grows evenly.
        ObjectAnimator objectAnimator1 = animationUtil.oaHelper(loginArea, "scaleX", 0f, 1f, 200L, 600L, AnimationUtil.oi);
        ObjectAnimator objectAnimator2 = animationUtil.oaHelper(loginArea, "scaleY", 0f, 1f, 200L, 600L, AnimationUtil.oi);
        ObjectAnimator objectAnimator3 = animationUtil.oaHelper(passwordArea, "scaleX", 0f, 1f, 200L, 650L, AnimationUtil.oi);
        ObjectAnimator objectAnimator4 = animationUtil.oaHelper(passwordArea, "scaleY", 0f, 1f, 200L, 650L, AnimationUtil.oi);
        ObjectAnimator objectAnimator5 = animationUtil.oaHelper(loginBtnArea, "scaleX", 0f, 1f, 200L, 700L, AnimationUtil.oi);
        ObjectAnimator objectAnimator6 = animationUtil.oaHelper(loginBtnArea, "scaleY", 0f, 1f, 200L, 700L, AnimationUtil.oi);
        ObjectAnimator objectAnimator7 = animationUtil.oaHelper(rlTc, "scaleX", 0f, 1f, 200L, 700L, AnimationUtil.oi);
        ObjectAnimator objectAnimator8 = animationUtil.oaHelper(rlTc, "scaleY", 0f, 1f, 200L, 700L, AnimationUtil.oi);
        ObjectAnimator objectAnimator9 = animationUtil.oaHelper(llPartition, "scaleX", 0f, 1f, 200L, 750L, AnimationUtil.oi);
        ObjectAnimator objectAnimator10 = animationUtil.oaHelper(llPartition, "scaleY", 0f, 1f, 200L, 750L, AnimationUtil.oi);
        ObjectAnimator objectAnimator11 = animationUtil.oaHelper(llBtnSocial, "scaleX", 0f, 1f, 200L, 800L, AnimationUtil.oi);
        ObjectAnimator objectAnimator12 = animationUtil.oaHelper(llBtnSocial, "scaleY", 0f, 1f, 200L, 800L, AnimationUtil.oi);

        AnimatorSet animatorSet = new AnimatorSet();
        // The set wraps objectAnimator6, the login button's scaleY, only to hook its end and hide
        // the loader; the other animators are started on their own.
        animatorSet.play(objectAnimator6);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd (Animator animator) {
                super.onAnimationEnd(animator);
                parent.loaderHide();
            }
        });

        objectAnimator0.start();
        objectAnimator1.start();
        objectAnimator2.start();
        objectAnimator3.start();
        objectAnimator4.start();
        objectAnimator5.start();
        objectAnimator6.start();
        objectAnimator7.start();
        objectAnimator8.start();
        objectAnimator9.start();
        objectAnimator10.start();
        objectAnimator11.start();
        objectAnimator12.start();
        animatorSet.start();
    }

    @Override
    public void animInReturn () {
    }

    @Override
    public void animInBackground () {
    }

    @Override
    public void animOutNext () {
        // Exits to the right, the side the content entered from; finishLogin(true) runs only once
        // the slide is done.
        ObjectAnimator objectAnimator = animationUtil.oaHelper(vgContent, "translationX", 0f, screenWidth, 300L, 0L, AnimationUtil.ani);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd (Animator animator) {
                super.onAnimationEnd(animator);
                parent.finishLogin(true);
            }
        });
        animatorSet.start();
    }

    @Override
    public void animOutBack () {
        // Same slide as animOutNext; only the flag passed to finishLogin differs, false here for
        // the back path.
        ObjectAnimator objectAnimator = animationUtil.oaHelper(vgContent, "translationX", 0f, screenWidth, 300L, 0L, AnimationUtil.ani);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd (Animator animator) {
                super.onAnimationEnd(animator);
                parent.finishLogin(false);
            }
        });
        animatorSet.start();
    }

    public void initAnimViews () {
        vgContent = parent.findViewById(R.id.vgContent);
        // loginArea is the email field itself, and loginBtnArea is the login button text view.
        loginArea = parent.findViewById(R.id.etEmail);
        passwordArea = parent.findViewById(R.id.rlPassword);
        loginBtnArea = parent.findViewById(R.id.tvBtnLogin);
        llPartition = parent.findViewById(R.id.llPartition);
        llBtnSocial = parent.findViewById(R.id.llBtnSocial);
        rlTc = parent.findViewById(R.id.rlTc);
    }

}
