/*
 * Hosts the login screen's animations and routes toolbar actions and activity results. The entry
 * and back animations are handed to a LoginAnimInterface chosen by loadAnimator, which must run
 * before the first onResume because onResume calls loginAnim on a first load. parent and
 * animationUtil are set in initTopToolbar, so that call must also come before onResume and before
 * the toolbar callbacks. onActivityResult only raises isReturn and the social sign-in flags. The
 * next onResume reads those flags to either show a waiting loader or slide the content back in,
 * and animateDataIn then picks a slide or a fade and clears the flag it used.
 */
package com.rallavex.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.rallavex.LoginAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClearActiveSession.ClearSessionAct;
import com.rallavex.engageapp.shawn.NewFeatures.Policy.PolicyDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.RecoverPasswordAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.klassroom.konnect.R;

public class LoginActivityAnim extends BaseActivity implements ToolbarCallback {

    public static int RECOVER_PASSWORD = 101;
    public static int SIGN_IN = 102;
    public static int RC_SIGN_IN = 103;
    public static int VERIFY_CONTACT_NO = 104;
    /**
     * Set by onActivityResult for RC_SIGN_IN or request 64206; either flag keeps onResume on the
     * loader path instead of the slide-back path.
     */
    boolean googleSignIn = false;
    boolean facebookSignIn = false;

    protected LoginAnimInterface loginAnim;
    public int isNoVerified;
    LoginAct parent;

    @Override
    protected void initTopToolbar (ToolbarCallback context, int logo_res_id, String title, int menu_res_id, int toolbar_id) {
        super.initTopToolbar(context, logo_res_id, title, menu_res_id, toolbar_id);
        // The toolbar owner is taken to be the LoginAct itself; passing any other ToolbarCallback
        // here throws ClassCastException.
        parent = (LoginAct) context;
        animationUtil = new AnimationUtil();
    }

    /**
     * Lets the social sign-in loader be shown at most once, however many times the activity
     * resumes afterwards.
     */
    boolean showLoader = true;

    @Override
    public void onResume () {
        super.onResume();
        overridePendingTransition(0, 0);
        if (isFirstLoad) {
            loginAnim.animInFirstTime();
            isFirstLoad = false;
        } else if (isReturn) {
            if (googleSignIn || facebookSignIn) {
                if (showLoader) {
                    showLoader = false;
                    loaderShowBlock(true, false, "Please wait while we log you in...");
                }
            } else {
                // Parks the content one screen width to the left so that animateDataIn's return
                // branch can slide it back in from there.
                parent.svContent.setTranslationX(-screenWidth);
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
            }
        }
    }

    @Override
    public void callback_from_toolbar (int toolbar_Id) {
        // Each action starts its screen with request code 1, which onActivityResult treats like
        // any non-social request, so a RESULT_OK from it marks a return. Unmatched ids are
        // ignored.
        if (toolbar_Id == RECOVER_PASSWORD) {
            Intent intent = new Intent(this, RecoverPasswordAct.class);
            intent.putExtra("contactNo", parent.contactNo);
            startActivityForResult(intent, 1);
        } else if (toolbar_Id == 131) {
            // Id 131 is echoed back as the result code, and the activity closes through
            // super.finish() without any exit animation.
            setResult(toolbar_Id, new Intent());
            super.finish();
        } else if (toolbar_Id == 124) {
            Intent intent = new Intent(this, PolicyDisplayAct.class);
            intent.putExtra("dispUrl", sharedPrefs.getSupportItem().terms_condition_url);
            intent.putExtra("title", "Terms & Conditions");
            startActivityForResult(intent, 1);
        } else if (toolbar_Id == 125) {
            Intent intent = new Intent(this, PolicyDisplayAct.class);
            intent.putExtra("dispUrl", sharedPrefs.getSupportItem().privacy_policy_url);
            intent.putExtra("title", "Privacy Policy");
            startActivityForResult(intent, 1);
        } else if (toolbar_Id == 10013) {
            Intent intent = new Intent(this, ClearSessionAct.class);
            intent.putExtra("contactNo", parent.contactNo);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onBackPressed () {
        loginAnim.animOutBack();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Example: returning from the Terms screen (request 1) with
        // RESULT_OK only sets isReturn, while RC_SIGN_IN (103) also sets googleSignIn.
        if (resultCode == -1 && requestCode != RC_SIGN_IN && requestCode != 64206) {
            isReturn = true;
        } else if (resultCode == -1 && requestCode == RC_SIGN_IN) {
            isReturn = true;
            googleSignIn = true;
        } else if (resultCode == -1 && requestCode == 64206) {
            isReturn = true;
            facebookSignIn = true;
        } else if (resultCode == 147) {
            isReturn = true;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void callback_onBackClicked () {
        onBackPressed();
    }

    public void loadAnimator (boolean hasPreviousUsersTries) {
        // Both animator constructors look up their views at once, so the layout must already be
        // set; the previous-user branch also expects tvLastUser and tvUserRole to exist.
        if (hasPreviousUsersTries) {
            loginAnim = new LoginHasPreviousAnim(this, screenHeight, screenWidth);
            ((TextView) findViewById(R.id.tvLastUser)).setText(sharedPrefs.getName());
            ((TextView) findViewById(R.id.tvUserRole)).setText(sharedPrefs.getUserType());
        } else {
            loginAnim = new LoginFirstTimeAnim(this, screenHeight, screenWidth);
        }

    }

    public void animOutNext () {
        loginAnim.animOutNext();
    }

    protected void animateActivityOut (int nextStep) {
        // loaderShowBlock is called before the slide, and nextStep only runs from onAnimationEnd,
        // once svContent is fully off screen to the left.
        loaderShowBlock();
        ObjectAnimator objectAnimator = animationUtil.oaHelper(findViewById(R.id.svContent), "translationX", 0f, -screenWidth, 350L, 0L, AnimationUtil.ani);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd (Animator animator) {
                super.onAnimationEnd(animator);
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, nextStep, 0);
            }
        });
        animatorSet.start();
    }

    public void animateDataIn () {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator;

        // Example with screenWidth 1080: a first load slides in from +1080 with an overshoot, a
        // return slides in from -1080 to match where onResume parked it, and any other call only
        // fades alpha from 0 to 1.
        if (isFirstLoad) {
            isFirstLoad = false;
            objectAnimator = animationUtil.oaHelper(parent.svContent, "translationX", screenWidth, 0f, 350L, 0L, new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            objectAnimator = animationUtil.oaHelper(findViewById(R.id.svContent), "translationX", -screenWidth, 0f, 350L, 0L, AnimationUtil.ani);
        } else {
            objectAnimator = animationUtil.oaHelper(parent.svContent, "alpha", 0f, 1f, 350L, 0L, new DecelerateInterpolator());
        }

        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd (Animator animator) {
                super.onAnimationEnd(animator);
                loaderHide();
            }
        });
        animatorSet.start();
    }
}
