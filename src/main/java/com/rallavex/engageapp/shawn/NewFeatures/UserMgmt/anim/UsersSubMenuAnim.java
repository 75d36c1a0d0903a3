/*
 * Animates a users submenu screen and opens the screen chosen through toolbar callback codes: a
 * class list, or one of four role-specific image upload lists. The screen's views come from the
 * UsersSubMenu object passed to initTopToolbar. Each resume positions the content panel rlData by
 * the isFirstLoad and isReturn flags and starts the toolbar with LOAD_PAGE, whose callback
 * populates the page. animateDataIn brings the panel to rest and hides the loader. Child screens
 * are started with request code 1, and a RESULT_OK reply sets isReturn so the next resume slides
 * the panel in from the left.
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
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.ClassListCaptureImg;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.UserListCaptureImg;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.UsersSubMenu;
import com.rallavex.engageapp.util.AnimationUtil;

public class UsersSubMenuAnim extends BaseActivity implements ToolbarCallback {
    /*Codes*/
    public int CLASS_LIST = 101;
    public int PARENT_IMAGE_UPLOAD = 102;
    public int TEACHER_IMAGE_UPLOAD = 103;
    public int WORKER_IMAGE_UPLOAD = 104;
    public int STUDENT_IMAGE_UPLOAD = 105;

    /**
     * Set by initTopToolbar; onResume dereferences it, so initTopToolbar has to run first.
     */
    UsersSubMenu parent;

    @Override
    protected void initTopToolbar(ToolbarCallback activityClass, int headRId, String implementerName, int menuRid, int rlMainBackGroundRid) {
        super.initTopToolbar(activityClass, headRId, implementerName, menuRid, rlMainBackGroundRid);
        // Throws ClassCastException unless the caller is a UsersSubMenu.
        parent = (UsersSubMenu) activityClass;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without this the system window transition would play on top of the custom animations.
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        if (isFirstLoad) {
            // First visit: the panel starts one screen width to the right, e.g. 1080 px, and later
            // slides to 0 with an overshoot.
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            // Returning from a child that replied RESULT_OK: the panel starts off the left edge.
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            // Otherwise the panel stays in place at alpha 0 and fades in, and the toolbar drop
            // waits 400 first.
            parent.rlData.setTranslationX(0f);
            parent.rlData.setAlpha(0f);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }


    public void animateDataIn() {
        AnimatorSet set1 = new AnimatorSet();

        ObjectAnimator oa1;
        if (isFirstLoad) {
            // Cleared once, so only the first entry uses the overshoot slide.
            isFirstLoad = false;
            oa1 = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());

        } else if (isReturn) {
            isReturn = false;
            oa1 = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);

        } else {
            oa1 = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
        }

        set1.play(oa1);
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The loader is hidden only once the entry animation ends.
                loaderHide();
            }
        });
        set1.start();
    }

    @Override
    public void callback_from_toolbar(int icode) {
        if (icode == LOAD_PAGE) {
            // LOAD_PAGE is the code the resume animation passes on, so the page fills after the
            // toolbar has arrived.
            parent.populatePage(false, true);

        } else if (icode == CLASS_LIST) {
            Intent intent = new Intent(this, ClassListCaptureImg.class);
            // Every child uses request code 1, which is what onActivityResult checks.
            startActivityForResult(intent, 1);
        } else if (icode == STUDENT_IMAGE_UPLOAD) {
            Intent intent = new Intent(this, UserListCaptureImg.class);
            // The same list screen serves every role: students get role 1 here, parents 4,
            // teachers 0 and workers 5, each with its own title.
            intent.putExtra("role", 1);
            intent.putExtra("title", "Student Image Upload");
            startActivityForResult(intent, 1);
        } else if (icode == PARENT_IMAGE_UPLOAD) {
            Intent intent = new Intent(this, UserListCaptureImg.class);
            intent.putExtra("role", 4);
            intent.putExtra("title", "Parent Image Upload");
            startActivityForResult(intent, 1);
        } else if (icode == TEACHER_IMAGE_UPLOAD) {
            Intent intent = new Intent(this, UserListCaptureImg.class);
            intent.putExtra("role", 0);
            intent.putExtra("title", "Teacher Image Upload");
            startActivityForResult(intent, 1);
        } else if (icode == WORKER_IMAGE_UPLOAD) {
            Intent intent = new Intent(this, UserListCaptureImg.class);
            intent.putExtra("role", 5);
            intent.putExtra("title", "Worker Image Upload");
            startActivityForResult(intent, 1);
        } else if (icode == FINISH_ACTIVITY) {
            Intent returnIntent = new Intent();
            // Replying RESULT_OK lets the screen that opened this one set its own return flag.
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // The loader blocks input while the panel slides right over 350 ms, then the toolbar flies
        // right out with FINISH_ACTIVITY.
        loaderShowBlock();
        ObjectAnimator oa1 = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());

        AnimatorSet set1 = new AnimatorSet();
        set1.play(oa1);

        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);

            }
        });
        set1.start();
    }

    /**
     * Slides the panel left off-screen and then flies the toolbar out with position, so the action
     * for that code happens only after both exits.
     */
    protected void animateActivityOut(int position) {
        loaderShowBlock();
        ObjectAnimator oa1 = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);

        AnimatorSet set1 = new AnimatorSet();
        set1.play(oa1);

        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, position, 0);
            }
        });
        set1.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // onActivityResult runs before onResume, so this selects the slide-from-left entry
                // on the next resume.
                isReturn = true;
            }
        }
    }
}
