/*
 * Runs the screen's entry, exit and back animations and turns toolbar codes into actions:
 * reloading the page, opening image capture for a user, or finishing. initTopToolbar sets parent,
 * whose rlData view every animation moves, so it must run before onResume. onResume places rlData
 * according to isFirstLoad and isReturn and passes LOAD_PAGE to the toolbar animation.
 * callback_from_toolbar answers LOAD_PAGE by populating the page. animateDataIn then brings rlData
 * into view and clears the flag that chose the entry.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.ClassCaptureImg;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.UsrImgCropCaptureAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class ClassCaptureImgAnim extends BaseActivity implements ToolbarCallback {

    ClassCaptureImg parent;

    /**
     * Code passed through animateToolbars to callback_from_toolbar to open the capture screen.
     * LOAD_PAGE is tested before it, so the two must differ.
     */
    public int OPEN_CAMERA = 101;

    public int user_id;
    public String user_name;

    @Override
    protected void initTopToolbar(ToolbarCallback callback, int count, String title, int left_but, int right_but) {
        super.initTopToolbar(callback, count, title, left_but, right_but);

        // The callback must be a ClassCaptureImg, or this cast throws.
        parent = (ClassCaptureImg) callback;
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        //Initiate layouts
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if(isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    public void animateDataIn(){
        ObjectAnimator oa;
        AnimatorSet aset = new AnimatorSet();

        // Each case undoes the matching start from onResume: a slide from the right, a slide from
        // the left, or a fade from 0 to 1, each over 350 ms. The first two clear their flag, so
        // later resumes fall to the fade case.
        if(isFirstLoad) {
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        } else if(isReturn) {
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        } else {
            oa = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
        }

        aset.play(oa);
        aset.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                loaderHide();
            }
        });
        aset.start();
    }

    protected void animateActivityOut(final int to_call_next){
        loaderShowBlock();
        // Content leaves to the left, the side a return brings it back from. to_call_next, such as
        // OPEN_CAMERA, is passed on once the toolbar has flown out.
        ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet aset = new AnimatorSet();
        aset.play(oa);
        aset.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, to_call_next, 0);
            }
        });
        aset.start();
    }

    @Override
    public void callback_from_toolbar(int count_call) {
        if(count_call == LOAD_PAGE) {
            parent.populatePage(false, true);
        } else if(count_call == OPEN_CAMERA){
            Intent intent = new Intent(ClassCaptureImgAnim.this, UsrImgCropCaptureAct.class);
            intent.putExtra("user_id", user_id);
            intent.putExtra("user_name", user_name);
            // A class's users are its students (role 1).
            intent.putExtra("user_role", 1);
            // Request code 1 is the code onActivityResult checks.
            startActivityForResult(intent, 1);
        } else if(count_call == FINISH_ACTIVITY) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();   //finish activity
        }
    }

    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        // Backing out slides the content to the right, the opposite of the forward exit. It ends
        // with FINISH_ACTIVITY, which sets RESULT_OK and finishes.
        ObjectAnimator oa = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet aset = new AnimatorSet();
        aset.play(oa);
        aset.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        aset.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a saved and a cancelled capture count as a return, so the next onResume slides the
        // content in from the left.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            isReturn = true;
        } else if(requestCode == 1 && resultCode == RESULT_CANCELED) {
            isReturn = true;
        }
    }
}
