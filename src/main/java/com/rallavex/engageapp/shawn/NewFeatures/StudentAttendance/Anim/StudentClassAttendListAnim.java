/*
 * Runs the enter and exit animations for the class attendance list and maps toolbar steps to a
 * page load, opening the attendance dashboard, or finishing with RESULT_OK. onResume positions the
 * content panel from the inherited isFirstLoad and isReturn flags. animateDataIn reverses that
 * placement and clears the flag it used. onActivityResult sets isReturn when a child opened with
 * request code 1 comes back with RESULT_OK.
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
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.StudentAttendDashAct;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.StudentClassAttendListAct;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.data.ClassAttendListItem;
import com.rallavex.engageapp.util.AnimationUtil;

public class StudentClassAttendListAnim extends BaseActivity implements ToolbarCallback{

    public ClassAttendListItem currClassItem;

    StudentClassAttendListAct parent;
    /**
     * Declared here, so it hides any inherited field of the same name. initTopToolbar fills it,
     * and every animation in this class reads this one.
     */
    AnimationUtil animationUtil;

    /**
     * The only step value animateActivityOut acts on.
     */
    public static int OPEN_ATTENDANCE_LIST = 1;

    @Override
    protected void initTopToolbar(ToolbarCallback tcb, int topToolbarId, String title, int bellSrc, int signoutSrc) {
        super.initTopToolbar(tcb, topToolbarId, title, bellSrc, signoutSrc);
        // The cast fails unless the callback is a StudentClassAttendListAct.
        parent = (StudentClassAttendListAct) tcb;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        // Same three entry cases as the dashboard. The panel starts off right on first load, off
        // left after a return, and otherwise in place at alpha 0 behind a delayed toolbar
        // drop-down.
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
        // Checks the flags in the same order as onResume and clears the one it used, so a later
        // resume without a new result fades in.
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

    protected void animateActivityOut(final int step){
        loaderShowBlock();
        // Any other step shows the loader and starts nothing. For OPEN_ATTENDANCE_LIST the panel
        // slides left, then the toolbar exit runs with NEXT_ACTIVITY rather than the step passed
        // in.
        if(step == OPEN_ATTENDANCE_LIST) {
            ObjectAnimator fadeOut = animationUtil.oaHelper(findViewById(R.id.rlData),
                    "translationX", 0f, -screenWidth, 350L, 0, AnimationUtil.ani);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(fadeOut);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateToolbars(com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars.BTM_NONE, NEXT_ACTIVITY, 0);
                }
            });
            animatorSet.start();
        }
    }

    @Override
    public void callback_from_toolbar(int step) {
        if (step == LOAD_PAGE) {
            loaderHide();
            parent.populatePage(false , true);
        }
        if (step == NEXT_ACTIVITY) {
            // Reads parent.currClassItem, which must be non-null by this point. user_role is fixed
            // at 1, and the launch goes through the parent with request code 1.
            Intent i = new Intent(parent, StudentAttendDashAct.class);
            i.putExtra("user_role", 1);
            i.putExtra("class_id", parent.currClassItem.classId);
            i.putExtra("class_name", parent.currClassItem.className);
            parent.startActivityForResult(i, 1);
        }
        if (step == FINISH_ACTIVITY) {
            Intent intent = new Intent();
            // A RESULT_OK finish lets the caller's request-code-1 handler treat this as a return.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Back slides the panel right with an anticipate curve, then flies the toolbars right out
        // with FINISH_ACTIVITY.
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
        // super always runs first. Only RESULT_OK for request code 1 marks a return for the next
        // onResume.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isReturn = true;
        }
    }

}
