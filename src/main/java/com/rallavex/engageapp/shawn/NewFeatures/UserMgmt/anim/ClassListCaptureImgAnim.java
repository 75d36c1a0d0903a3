/*
 * Drives the class list screen's animations: entering, leaving, backing out, and switching between
 * the class list and a search results panel. parent is set in initTopToolbar and supplies the
 * rlData, rvClasses and rlSearch views that these methods move, so it must be set before onResume.
 * Toolbar codes reach callback_from_toolbar, which reloads the page, opens the class's capture
 * screen, opens image capture for a user, or finishes. isShowingSearch records which panel is on
 * screen, and isFirstLoad and isReturn choose how the content enters on each resume.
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
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.ClassListCaptureImg;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.UsrImgCropCaptureAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class ClassListCaptureImgAnim extends BaseActivity implements ToolbarCallback {

    ClassListCaptureImg parent;

    /**
     * True while the search panel is shown. Both show methods check it, so a repeated call does
     * nothing.
     */
    boolean isShowingSearch = false;
    /**
     * Codes passed through animateToolbars to callback_from_toolbar. They must differ from each
     * other and from LOAD_PAGE, which is tested first.
     */
    public int SEARCH_LIST = 101, OPEN_CAMERA = 102;

    /**
     * The caller fills these in before sending the matching toolbar code: the user fields for
     * OPEN_CAMERA and the class fields for SEARCH_LIST.
     */
    public int user_id, class_id;
    public String user_name, class_name;

    @Override
    protected void initTopToolbar(ToolbarCallback callback, int count, String title, int left_but, int right_but) {
        super.initTopToolbar(callback, count, title, left_but, right_but);

        parent = (ClassListCaptureImg) callback;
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

    public void showSearchResultsAnim(){
        if(!isShowingSearch) {
            isShowingSearch = true;
            // The search panel is first parked off the right edge, so it always slides in from
            // there wherever an earlier animation left it.
            parent.rlSearch.setTranslationX(screenWidth);

            // The list slides out to the left over 300 ms, and the panel follows 150 ms later.
            // Only the panel's animator is in the set, so the loader hides once the panel has
            // arrived.
            ObjectAnimator oa = animationUtil.oaHelper(parent.rvClasses, "translationX", 0, -screenWidth, 300, 0, AnimationUtil.ani);
            ObjectAnimator oa2 = animationUtil.oaHelper(parent.rlSearch, "translationX", screenWidth, 0, 300, 150, AnimationUtil.oi);
            AnimatorSet aset = new AnimatorSet();
            aset.play(oa2);
            aset.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    loaderHide();
                }
            });
            oa.start();
            aset.start();
        }
    }

    public void showClassesListAnim(){
        if(isShowingSearch) {
            isShowingSearch = false;

            // This reverses the search switch: the panel leaves to the right and the list returns
            // from the left after 150 ms. The loader again hides when the later animator ends.
            ObjectAnimator oa = animationUtil.oaHelper(parent.rlSearch, "translationX", 0, screenWidth, 300, 0, AnimationUtil.ani);
            ObjectAnimator oa2 = animationUtil.oaHelper(parent.rvClasses, "translationX", -screenWidth, 0, 300, 150, AnimationUtil.oi);
            AnimatorSet aset = new AnimatorSet();
            aset.play(oa2);
            aset.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    loaderHide();
                }
            });
            oa.start();
            aset.start();
        }
    }

    public void animateDataIn(){
        ObjectAnimator oa;
        AnimatorSet aset = new AnimatorSet();

        // Clearing isFirstLoad or isReturn here sends later resumes to the fade case until another
        // return is recorded.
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
        // Content exits to the left so that a later return can bring it back from the left.
        // to_call_next, for example SEARCH_LIST or OPEN_CAMERA, is passed on after the toolbar
        // flies out.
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
        } else if(count_call == SEARCH_LIST) {
            // Opens the capture screen for the chosen class with request code 1, the same code the
            // camera screen uses.
            Intent intent = new Intent(ClassListCaptureImgAnim.this, ClassCaptureImg.class);
            intent.putExtra("class_id", class_id);
            intent.putExtra("class_name", class_name);
            startActivityForResult(intent, 1);
        } else if(count_call == OPEN_CAMERA){
            Intent intent = new Intent(ClassListCaptureImgAnim.this, UsrImgCropCaptureAct.class);
            intent.putExtra("user_id", user_id);
            intent.putExtra("user_name", user_name);
            // The search lists students (role 1).
            intent.putExtra("user_role", 1);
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
        // Back slides the content out to the right and ends in FINISH_ACTIVITY, which returns
        // RESULT_OK.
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
        // Only RESULT_OK counts as a return. Any other result leaves isReturn false, so the next
        // onResume fades the content in instead of sliding it from the left.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            isReturn = true;
        }
    }
}
