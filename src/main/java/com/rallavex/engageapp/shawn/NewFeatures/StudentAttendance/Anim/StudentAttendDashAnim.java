/*
 * Runs the enter and exit animations for the attendance dashboard and turns toolbar step codes
 * into a page load, another screen opening, or the screen closing with a result. On resume the
 * content panel is placed off screen or made transparent and a toolbar animation starts.
 * animateDataIn then brings the panel back and clears the flag that chose its direction. Exits
 * slide the panel off before the toolbar animation for the next step starts. The inherited
 * isFirstLoad and isReturn flags are shared state, and onActivityResult sets isReturn when a child
 * opened with request code 1 returns RESULT_OK.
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
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.MyCoursesPartPaymentAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.MaterialViewerFreePreviewAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.StudentAttendDashAct;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.StudentClassSignin;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.UserRatingAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.rallavex.engageapp.util.Constants;

public class StudentAttendDashAnim extends BaseActivity implements ToolbarCallback{

    StudentAttendDashAct parent;

    /**
     * Extra step codes for callback_from_toolbar, used alongside the inherited LOAD_PAGE,
     * NEXT_ACTIVITY and FINISH_ACTIVITY, which are tested in separate ifs, so equal values would
     * run two branches.
     */
    public static final int USER_CLASS = 100;
    public static final int STUDENT_RANK = 101;
    public static final int LIVE_RECORDING = 102;
    public static final int USER_RATING=103;
    public String class_name;
    /**
     * These are passed unchanged as extras when NEXT_ACTIVITY opens StudentClassSignin, and year_
     * is sent under the key "year".
     */
    public int class_id, user_id, month_name, year_;

    @Override
    protected void initTopToolbar(ToolbarCallback tcb, int topToolbarId, String title, int bellSrc, int signoutSrc) {
        super.initTopToolbar(tcb, topToolbarId, title, bellSrc, signoutSrc);
        // The cast throws ClassCastException unless the callback is a StudentAttendDashAct, and
        // onResume dereferences parent, so toolbar setup must come first.
        parent = (StudentAttendDashAct) tcb;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing 0, 0 turns off the system window transition, so only the animations below are
        // seen.
        this.overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        // First load parks the panel one screen width to the right (translationX 1080 on a 1080 px
        // screen) so it can fly in. A return parks it at -1080, and any other resume leaves it in
        // place at alpha 0 behind a delayed drop-down. First load is checked first.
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

    /**
     * Undoes the offset set in onResume, checking the flags in the same order, and clears the flag
     * it used. A later resume without a new result therefore takes the fade branch.
     */
    public void animateDataIn() {
        ObjectAnimator oa;
        AnimatorSet dataInAnim = new AnimatorSet();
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
        // The loader is hidden only after the slide or fade finishes.
        dataInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        dataInAnim.start();
    }

    @Override
    public void callback_from_toolbar(int step) {
        // LOAD_PAGE sits outside the else-if chain below. It hides the loader and has the parent
        // fill the page.
        if (step == LOAD_PAGE) {
            loaderHide();
            parent.populatePage(false , true);
        }
        if (step == NEXT_ACTIVITY) {
            Intent i = new Intent(this, StudentClassSignin.class);
            i.putExtra("user_role", parent.userRole);
            i.putExtra("class_id", class_id);
            i.putExtra("user_id", user_id);
            i.putExtra("class_name", class_name);
            i.putExtra("month_name", month_name);
            i.putExtra("year", year_);
            // Every child screen here is opened with request code 1, which is the code
            // onActivityResult checks to mark a return.
            startActivityForResult(i, 1);
        } else if (step == USER_CLASS) {
            Intent i = new Intent();
            i.putExtra("navigation", "user_class");
            // USER_CLASS and STUDENT_RANK open nothing here. They finish with result code 137 and
            // a navigation extra naming the target, which the caller is left to act on.
            setResult(137, i);
            finish();
        } else if (step == STUDENT_RANK) {
            Intent i = new Intent();
            i.putExtra("navigation", "student_rank");
            setResult(137, i);
            finish();
        }else if(step == USER_RATING){
            Intent i = new Intent(this, UserRatingAct.class);
            i.putExtra("attendance_id", parent.attendance_id);
            i.putExtra("class_id",parent.classId);
            startActivityForResult(i, 1);
        }else if(step == LIVE_RECORDING){
            Intent signPage = new Intent(this, MaterialViewerFreePreviewAct.class);
            signPage.putExtra("vimeoUrl",parent.vimeo_id);
            startActivityForResult(signPage, 1);
        }else if(step == Constants.OPEN_PAYMENT_PARTS){
            Intent i = new Intent(parent, MyCoursesPartPaymentAct.class);
            i.putExtra("payment_id", parent.payment_id);
            startActivityForResult(i, 1);
        }else if(step == 135){
            startActivityForResult(new Intent(parent, PackagesDisplayAct.class), 1);
        }
        // A RESULT_OK finish is what the request-code-1 handlers in these screens treat as a
        // return.
        if (step == FINISH_ACTIVITY) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Shows the blocking loader and slides the panel one screen width left. Only when that slide
     * ends does the fly-left-out toolbar animation start with next_step.
     */
    public void animateActivityOut(final int next_step) {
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

    /**
     * Mirror of animateActivityOut toward the right. The anticipate curve pulls the panel back
     * slightly before it leaves.
     */
    protected void animateActivityOutReverse(final int next_step) {
        loaderShowBlock();
        ObjectAnimator fadeOut = animationUtil.oaHelper(parent.rlData,
                "translationX", 0f, screenWidth, 350L, 0, new AnticipateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeOut);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, next_step, 0);
            }
        });
        animatorSet.start();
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
        // A RESULT_OK for request code 1 is handled here without calling super, so the next
        // onResume slides in from the left. Every other result goes to super.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isReturn = true;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
