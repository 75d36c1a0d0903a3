/*
 * Animates the class sign-in screen in and out and maps toolbar steps to loading the page, opening
 * the rating screen, or closing with RESULT_OK. onResume and animateDataIn set and then undo the
 * panel's starting offset based on the inherited isFirstLoad and isReturn flags. Exits slide the
 * panel off before the toolbar animation for the next step. onActivityResult sets isReturn when a
 * child opened with request code 1 returns RESULT_OK.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.StudentClassSignin;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.UserRatingAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class StudentClassSigninAnim extends BaseActivity implements ToolbarCallback {

    public String attendance_record;
    public String userRemarks, class_name ;
    StudentClassSignin parent;


    @Override
    protected void initTopToolbar(ToolbarCallback tcb, int topToolbarId, String title, int bellSrc, int signoutSrc) {
        super.initTopToolbar(tcb, topToolbarId, title, bellSrc, signoutSrc);
        // The cast throws unless the callback is a StudentClassSignin, and onResume dereferences
        // parent, so this must run first.
        parent = (StudentClassSignin) tcb;

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        // The panel starts one screen width right on first load, one width left after a return,
        // and otherwise in place at alpha 0 with a delayed toolbar drop-down.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.rlData.setTranslationX(0f);
            parent.rlData.setAlpha(0f);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    public void animateDataIn() {
        ObjectAnimator oa;
        AnimatorSet dataInAnim = new AnimatorSet();
        // Uses the same flag order as onResume and clears the flag it used. A plain resume later
        // will fade in.
        if (isFirstLoad) {
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0f, 350L, 0, new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0f, 350L, 0, AnimationUtil.ani);
        } else {
            oa = animationUtil.oaHelper(parent.rlData, "alpha", 0f, 1f, 350L, 0, new DecelerateInterpolator());
        }
        dataInAnim.play(oa);
        dataInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        dataInAnim.start();
    }

    /**
     * Slides the panel left behind the blocking loader, and only at the end of that slide starts
     * the fly-left-out toolbar animation with next_step.
     */
    protected void animateActivityOut(final int next_step) {
        loaderShowBlock();
        ObjectAnimator fadeOut = animationUtil.oaHelper(findViewById(R.id.rlData),
                "translationX", 0f, -screenWidth, 350L, 0, AnimationUtil.ani);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeOut);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars.BTM_NONE, next_step, 0);
            }
        });
        animatorSet.start();
    }

    @Override
    public void callback_from_toolbar(int step) {
        // Unlike the other screens, LOAD_PAGE does not hide the loader here. The loader stays
        // until something else hides it, such as the end listener in animateDataIn.
        if (step == LOAD_PAGE) {
            parent.populatePage(false , true);
        }
        if (step == NEXT_ACTIVITY) {
            // Sends the parent's attendance and class ids with request code 1, so a RESULT_OK from
            // the rating screen counts as a return.
            Intent i = new Intent(this, UserRatingAct.class);
            i.putExtra("attendance_id", parent.attendance_id);
            i.putExtra("class_id",parent.classId);
            startActivityForResult(i, 1);
        }
        if (step == FINISH_ACTIVITY) {
            Intent intent = new Intent();
            // A RESULT_OK finish is what the callers' request-code-1 handlers check for.
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        ObjectAnimator fadeOut = animationUtil.oaHelper(parent.rlData,
                "translationX", 0f, screenWidth, 350L, 0, new AnticipateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeOut);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        animatorSet.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super always runs first, and only RESULT_OK for request code 1 sets isReturn.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isReturn = true;
        }
    }

}
