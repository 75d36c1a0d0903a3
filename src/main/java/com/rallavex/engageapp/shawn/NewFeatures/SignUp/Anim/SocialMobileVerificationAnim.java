/*
 * Animates the social phone verification screen in and out and routes its toolbar events. parent,
 * taken from the callback in initTopToolbar, supplies the animated svData view, the entered
 * contactNo and the tvError label. onResume positions or hides svData, then plays the toolbar
 * animation with LOAD_PAGE, which callback_from_toolbar answers by having parent populate the
 * page. animateDataIn, when called, slides or fades the view in. Going forward starts the OTP
 * screen with request code 1, and leaving by back takes two presses within two seconds.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.SocialMobileVerificationAct;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.SocialOtpVerificationAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class SocialMobileVerificationAnim extends BaseActivity implements ToolbarCallback {
    SocialMobileVerificationAct parent;
    AnimationUtil animationUtil;
    public int inst_id;
    public int courses_details_page;
    public int packages_id;
    /**
     * Stays true for two seconds after a first back press; a second press within that window
     * performs the exit.
     */
    public boolean doubleBackPressedOnce = false;
    private Handler mHandler=new Handler();
    /**
     * Posted after each first back press to close the window for the second press. It clears only
     * the flag, not the prompt text.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackPressedOnce=false;

        }
    };

    @Override
    protected void initTopToolbar(ToolbarCallback callback, int SCREEN_TYPE, String title, int rightIcon, int leftIcon) {
        super.initTopToolbar(callback, SCREEN_TYPE, title, rightIcon, leftIcon);
        parent = (SocialMobileVerificationAct) callback;
        animationUtil = new AnimationUtil();

    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        // Every branch uses NONE_GONE for the toolbar. A first load parks svData one width right
        // and a return parks it one width left. Otherwise svData stays in place but is made
        // transparent, and the toolbar starts after 400 ms, so the later fade from alpha 0 to 1
        // starts from an invisible view.
        if (isFirstLoad) {
            parent.svData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.svData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.svData.setTranslationX(0.0f);
            parent.svData.setAlpha(0.0f);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }

    }

    //custom animation

    public void animateDataIn() {
        ObjectAnimator oaMenH1 = null;


        AnimatorSet set = new AnimatorSet();
        // Flags are consumed here: after a first load or return, the next call falls back to the
        // 350 ms fade unless a child has returned RESULT_OK again.
        if (isFirstLoad) {
            isFirstLoad = false;
            oaMenH1 = animationUtil.oaHelper(parent.svData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            oaMenH1 = animationUtil.oaHelper(parent.svData, "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        } else {
            oaMenH1 = animationUtil.oaHelper(parent.svData, "alpha", 0.0f, 1.0f, 350, 0, new DecelerateInterpolator());
        }
        set.play(oaMenH1);


        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader is hidden only after the entry animation has ended.
                loaderHide();
            }
        });
        set.start();


    }

    //toolbar call backs
    @Override
    public void callback_from_toolbar(int EVENT) {
        if (EVENT == LOAD_PAGE) {
            parent.populatePage(false, true);
        } else if (EVENT == NEXT_ACTIVITY) {
            // Passes the number typed on this screen and the three ids to the OTP screen. Request
            // code 1 makes a RESULT_OK return slide the page back in from the left.
            Intent intent = new Intent(SocialMobileVerificationAnim.this, SocialOtpVerificationAct.class);
            intent.putExtra("contactNo", parent.contactNo);
            intent.putExtra("courses_details_page", courses_details_page);
            intent.putExtra("packages_id", packages_id);
            intent.putExtra("inst_id", inst_id);
            startActivityForResult(intent, 1);
        } else if (EVENT == FINISH_ACTIVITY) {
            // Reached only through the second back press; the caller receives RESULT_OK.
            setResult(RESULT_OK, new Intent());
            finish();
        }


    }



    protected void animateActivityOut(int NEXT_ACTIVITY) {
        loaderShowBlock();
        // Slides the view one width left, then fires the passed event through the toolbar
        // animation. The parameter hides the inherited NEXT_ACTIVITY constant.
        ObjectAnimator oaHeadOut = animationUtil.oaHelper(findViewById(R.id.svData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet set = new AnimatorSet();
        set.play(oaHeadOut);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, NEXT_ACTIVITY, 0);

            }
        });
        set.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before onResume, so a RESULT_OK from request code 1 makes the next resume
        // start svData on the left.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                isReturn = true;
            }
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Example: a press at 0 s shows the prompt and schedules the reset for 2 s. A press at 1.5
        // s then slides the view right and finishes, while a press at 2.5 s only shows the prompt
        // again.
        if (doubleBackPressedOnce) {
            loaderShowBlock();
            ObjectAnimator oaHeadOut = animationUtil.oaHelper(parent.svData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
            AnimatorSet set = new AnimatorSet();
            set.play(oaHeadOut);

            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);

                }
            });
            set.start();
        } else{
            doubleBackPressedOnce=true;
            // The prompt goes into parent's error label and stays there after the two-second
            // window ends.
            parent.tvError.setText("Please verify your number to continue.");
            mHandler.postDelayed(mRunnable, 2000);
        }

    }
}
