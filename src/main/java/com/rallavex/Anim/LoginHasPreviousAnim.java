/*
 * Animates the login form shown when an earlier user is remembered, following the same flow as
 * LoginFirstTimeAnim with the user's picture and name block added. Entry slides the content
 * container in from the right and scales each block up from zero in stages. animOutNext and
 * animOutBack slide the container off to the right and then call LoginAct.finishLogin with true or
 * false. The views are fetched once in the constructor from the LoginAct passed in, so its layout
 * must already include ivUserPicture and vgUserName, whose text LoginActivityAnim.loadAnimator
 * fills from the stored profile.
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

public class LoginHasPreviousAnim implements LoginAnimInterface {

    public LoginHasPreviousAnim (Activity ctx, int screenHeight, int screenWidth) {
        parent = (LoginAct) ctx;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        // initAnimViews needs only parent, so it can run before animationUtil is created; every
        // animation method needs both.
        initAnimViews();

        animationUtil = new AnimationUtil();
    }

    LoginAct parent;
    AnimationUtil animationUtil;
    int screenWidth;
    int screenHeight;

    View vgContent;
    View userImgArea;
    View userNameArea;
    View loginArea;
    View passwordArea;
    View rlTc;
    View llPartition;
    View llBtnSocial;
    View tvBtnLogin;

    @Override
    public void animInFirstTime () {
        // Everything starts hidden: the container sits one screen width to the right and all eight
        // blocks are at scale zero, so nothing flashes before its animator begins.
        vgContent.setTranslationX(screenWidth);
        userImgArea.setScaleX(0);
        userImgArea.setScaleY(0);
        userNameArea.setScaleX(0);
        userNameArea.setScaleY(0);
        loginArea.setScaleX(0);
        loginArea.setScaleY(0);
        passwordArea.setScaleX(0);
        passwordArea.setScaleY(0);
        tvBtnLogin.setScaleX(0);
        tvBtnLogin.setScaleY(0);
        rlTc.setScaleX(0);
        rlTc.setScaleY(0);
        llPartition.setScaleX(0);
        llPartition.setScaleY(0);
        llBtnSocial.setScaleX(0);
        llBtnSocial.setScaleY(0);

        // The container uses 300 for both timing arguments. The blocks follow with second
        // arguments of 500 for the picture and name, then 600 for the email, 650 for the password,
        // 700 for the login button and terms, 750 for the partition and 800 for the social
        // buttons.
        ObjectAnimator objectAnimator0 = animationUtil.oaHelper(vgContent, "translationX", screenWidth, 0f, 300L, 300L, AnimationUtil.oi);
        ObjectAnimator objectAnimator1 = animationUtil.oaHelper(userImgArea, "scaleX", 0f, 1f, 200L, 500L, AnimationUtil.oi);
        ObjectAnimator objectAnimator2 = animationUtil.oaHelper(userImgArea, "scaleY", 0f, 1f, 200L, 500L, AnimationUtil.oi);
        ObjectAnimator objectAnimator3 = animationUtil.oaHelper(userNameArea, "scaleX", 0f, 1f, 200L, 500L, AnimationUtil.oi);
        ObjectAnimator objectAnimator4 = animationUtil.oaHelper(userNameArea, "scaleY", 0f, 1f, 200L, 500L, AnimationUtil.oi);
        ObjectAnimator objectAnimator5 = animationUtil.oaHelper(loginArea, "scaleX", 0f, 1f, 200L, 600L, AnimationUtil.oi);
        ObjectAnimator objectAnimator6 = animationUtil.oaHelper(loginArea, "scaleY", 0f, 1f, 200L, 600L, AnimationUtil.oi);
        ObjectAnimator objectAnimator7 = animationUtil.oaHelper(passwordArea, "scaleX", 0f, 1f, 200L, 650L, AnimationUtil.oi);
        ObjectAnimator objectAnimator8 = animationUtil.oaHelper(passwordArea, "scaleY", 0f, 1f, 200L, 650L, AnimationUtil.oi);
        ObjectAnimator objectAnimator9 = animationUtil.oaHelper(tvBtnLogin, "scaleX", 0f, 1f, 200L, 700L, AnimationUtil.oi);
        ObjectAnimator objectAnimator10 = animationUtil.oaHelper(tvBtnLogin, "scaleY", 0f, 1f, 200L, 700L, AnimationUtil.oi);
        ObjectAnimator objectAnimator11 = animationUtil.oaHelper(rlTc, "scaleX", 0f, 1f, 200L, 700L, AnimationUtil.oi);
        ObjectAnimator objectAnimator12 = animationUtil.oaHelper(rlTc, "scaleY", 0f, 1f, 200L, 700L, AnimationUtil.oi);
        ObjectAnimator objectAnimator13 = animationUtil.oaHelper(llPartition, "scaleX", 0f, 1f, 200L, 750L, AnimationUtil.oi);
        ObjectAnimator objectAnimator14 = animationUtil.oaHelper(llPartition, "scaleY", 0f, 1f, 200L, 750L, AnimationUtil.oi);
        ObjectAnimator objectAnimator15 = animationUtil.oaHelper(llBtnSocial, "scaleX", 0f, 1f, 200L, 800L, AnimationUtil.oi);
        ObjectAnimator objectAnimator16 = animationUtil.oaHelper(llBtnSocial, "scaleY", 0f, 1f, 200L, 800L, AnimationUtil.oi);

        AnimatorSet animatorSet = new AnimatorSet();
        // objectAnimator10 is the login button's scaleY; the set wraps only this animator to get
        // an end callback that hides the loader, and the other sixteen are started directly.
        animatorSet.play(objectAnimator10);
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
        objectAnimator13.start();
        objectAnimator14.start();
        objectAnimator15.start();
        objectAnimator16.start();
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
        // Exit mirrors the entry: the container moves from 0 back to +screenWidth, and
        // finishLogin(true) runs only in onAnimationEnd, so the next step finds the form already
        // off screen.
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
        // Back path: the same slide, but it ends in finishLogin(false), which LoginActivityAnim
        // reaches from both the system back key and the toolbar back button.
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
        // Besides the shared form views, the user picture and name block are looked up here; any
        // of these ids absent from the layout gives a null view that fails in animInFirstTime.
        vgContent = parent.findViewById(R.id.vgContent);
        userImgArea = parent.findViewById(R.id.ivUserPicture);
        userNameArea = parent.findViewById(R.id.vgUserName);
        loginArea = parent.findViewById(R.id.etEmail);
        passwordArea = parent.findViewById(R.id.rlPassword);
        tvBtnLogin = parent.findViewById(R.id.tvBtnLogin);
        llPartition = parent.findViewById(R.id.llPartition);
        llBtnSocial = parent.findViewById(R.id.llBtnSocial);
        rlTc = parent.findViewById(R.id.rlTc);
    }

}
