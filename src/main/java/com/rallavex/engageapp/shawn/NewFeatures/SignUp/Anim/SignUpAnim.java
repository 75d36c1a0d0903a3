/*
 * Plays the sign-up screen's enter and exit animations and turns toolbar events into navigation.
 * The callback given to initTopToolbar becomes parent, whose svData view is the one animated.
 * onResume parks svData off-screen and starts the toolbar animation with LOAD_PAGE.
 * callback_from_toolbar answers that event by having parent populate the page, and animateDataIn,
 * when called, slides or fades the view into place. Leaving runs the other way: svData slides out,
 * the toolbar animation carries an event, and callback_from_toolbar starts the next activity or
 * finishes with a result code.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BundleItem;
import com.rallavex.engageapp.shawn.NewFeatures.Policy.PolicyDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.SignUpAct;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.VerifyOtpAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class SignUpAnim extends BaseActivity implements ToolbarCallback {
    /**
     * Set in initTopToolbar. onResume, both animations and the bundle copies all read it, so
     * initTopToolbar has to run before any of them.
     */
    SignUpAct parent;
    /**
     * Used only as a toolbar event in callback_from_toolbar, not as a request code; the OTP screen
     * itself is started with request code 1.
     */
    public static int VERIFY_OTP = 101;
    public static int SIGN_IN = 102;
    public static int RC_SIGN_IN = 103;
    public static int VERIFY_CONTACT_NO = 104;
    AnimationUtil animationUtil;
    String className;
    /**
     * result, name, contact, details_page, inst_id and bundle_id are copied into the extras sent
     * to VerifyOtpAct. inst_id starts at -1 and the others at Java defaults until assigned.
     */
    public int result;
    public String name;
    public String contact;
    public int details_page;
    public int inst_id =-1;
    public int isNoVerified;
    /**
     * Only compared with -1. Any other value, including the default 0, makes the 147, 128 and
     * VERIFY_OTP branches store a BundleItem built from parent's fields before leaving.
     */
    public int bundle_id;


    @Override
    protected void initTopToolbar(ToolbarCallback callback, int SCREEN_TYPE, String title, int rightIcon, int leftIcon) {
        super.initTopToolbar(callback, SCREEN_TYPE, title, rightIcon, leftIcon);
        // The callback must be a SignUpAct; any other ToolbarCallback throws ClassCastException on
        // this cast.
        parent = (SignUpAct) callback;
        animationUtil = new AnimationUtil();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns off the window transition so only the view and toolbar animations are seen.
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        // The start offset matches the from value in animateDataIn. A first load parks svData one
        // screen width to the right, and a return from a child parks it one width to the left.
        // With neither flag set, nothing is moved here.
        if (isFirstLoad) {
            parent.svData.setTranslationX(screenWidth);
            // LOAD_PAGE is the event callback_from_toolbar handles by asking parent to populate
            // the page.
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.svData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }
    }

    //custom animation

    public void animateDataIn() {
        ObjectAnimator oaMenH1 = null;


        AnimatorSet set = new AnimatorSet();
        // Each flag is cleared as it is used, so a later call without a new return takes the fade
        // branch. Example: the first call slides svData from +screenWidth to 0 over 350 ms with an
        // overshoot. After a child returns RESULT_OK, the next call slides it from -screenWidth to
        // 0.
        if (isFirstLoad) {
            isFirstLoad = false;
            oaMenH1 = animationUtil.oaHelper(parent.svData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            oaMenH1 = animationUtil.oaHelper(findViewById(R.id.svData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        } else {
            oaMenH1 = animationUtil.oaHelper(parent.svData, "alpha", 0.0f, 1.0f, 350, 0, new DecelerateInterpolator());
        }
            set.play(oaMenH1);



        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader is hidden only once the view is in place.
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
        } else if (EVENT == 147) {
            // Events 147 and 128 are passed back unchanged as this activity's result code, with an
            // empty intent. The chosen bundle travels through app, not through the intent.
            Intent intent = new Intent();
            if(bundle_id != -1){
                BundleItem bundleItem = new BundleItem();
                bundleItem.institution_bundle_id = parent.institution_bundle_id;
                bundleItem.bundle_name = parent.bundle_name;
                bundleItem.bundle_id = parent.bundle_id;
                app.setCourseBundleForNewStudent(bundleItem);


            }
            setResult(147, intent);
            finish();


        } else if (EVENT == 128) {
            Intent intent = new Intent();
            if(bundle_id != -1){
                BundleItem bundleItem = new BundleItem();
                bundleItem.institution_bundle_id = parent.institution_bundle_id;
                bundleItem.bundle_name = parent.bundle_name;
                bundleItem.bundle_id = parent.bundle_id;
                app.setCourseBundleForNewStudent(bundleItem);


            }
            setResult(128, intent);
            finish();
        } else if (EVENT == VERIFY_OTP) {
            // Request code 1 means that a RESULT_OK from the OTP screen sets isReturn, and the
            // next resume slides the page in from the left.
            Intent intent = new Intent(this, VerifyOtpAct.class);
            intent.putExtra("inst_id",inst_id);
            intent.putExtra("name",name);
            intent.putExtra("contact",contact);
            intent.putExtra("result",result);
            intent.putExtra("details_page",details_page);
            intent.putExtra("bundle_id",bundle_id);
            intent.putExtra("inst_id",inst_id);
            if(bundle_id != -1){
                BundleItem bundleItem = new BundleItem();
                bundleItem.institution_bundle_id = parent.institution_bundle_id;
                bundleItem.bundle_name = parent.bundle_name;
                bundleItem.bundle_id = parent.bundle_id;
                app.setCourseBundleForNewStudent(bundleItem);


            }

            startActivityForResult(intent, 1);
        } else if(EVENT == 124){
            Intent intent = new Intent(SignUpAnim.this, PolicyDisplayAct.class);
            // The URL comes from the support item in sharedPrefs. The same request code 1 is used,
            // so returning from the policy page with RESULT_OK also plays the return animation.
            intent.putExtra("dispUrl", sharedPrefs.getSupportItem().terms_condition_url);
            intent.putExtra("title","Terms & Conditions");
            startActivityForResult(intent, 1);

        } else if(EVENT == 125){
            Intent intent = new Intent(SignUpAnim.this, PolicyDisplayAct.class);
            intent.putExtra("dispUrl", sharedPrefs.getSupportItem().privacy_policy_url);
            intent.putExtra("title","Privacy Policy");
            startActivityForResult(intent, 1);

        }else  if (EVENT==130){
            // Event 130 is echoed as the result code, like 147 and 128 but without storing a
            // bundle.
            setResult(EVENT,new Intent());
            finish();

        }  else if (EVENT == FINISH_ACTIVITY) {
            // Reached after callback_onBackClicked's slide-out. RESULT_OK lets a caller that uses
            // request code 1 the same way animate its own return.
            setResult(RESULT_OK, new Intent());
            finish();
        }


    }

    @Override
    public void callback_onBackClicked() {
        // The blocking loader shows first. The activity finishes only when the toolbar animation
        // delivers FINISH_ACTIVITY.
        loaderShowBlock();
        // Slides svData from 0 to one screen width right, the reverse of the first-load entry. The
        // toolbar flies right only after this ends.
        ObjectAnimator oaHeadOut = animationUtil.oaHelper(parent.svData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(oaHeadOut);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);

            }
        });
        set.start();
    }

    /**
     * Forward exit: slides the view left by one screen width, then flies the toolbar left carrying
     * the given event to callback_from_toolbar. The parameter hides the inherited NEXT_ACTIVITY
     * constant, so whatever event the caller passes, such as VERIFY_OTP, is forwarded.
     */
    protected void animateActivityOut(int NEXT_ACTIVITY) {
        loaderShowBlock();
        ObjectAnimator oaHeadOut = animationUtil.oaHelper(findViewById(R.id.svData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet set = new AnimatorSet();
        set.play(oaHeadOut);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, NEXT_ACTIVITY, 0);

            }
        });
        set.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android delivers this before onResume, so isReturn is already set when onResume picks
        // the left-side start position. Other request codes and results leave it untouched.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                isReturn = true;
            }
        }
    }
}
