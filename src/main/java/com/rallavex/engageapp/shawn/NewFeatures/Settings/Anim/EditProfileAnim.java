/*
 * Handles entry and exit animation for the edit profile screen, whose content is the parent's
 * rlData view, and turns toolbar events into actions. initTopToolbar stores the EditProfile
 * callback as parent. onResume sets where rlData starts from the isFirstLoad and isReturn flags
 * and starts a toolbar animation tagged LOAD_PAGE. When LOAD_PAGE returns, the parent repopulates
 * the page. Leaving slides rlData out before the toolbar animation finishes with a step id.
 * Screens launched from here use request code 1, and an OK result for that code sets isReturn.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.Settings.EditProfile;
import com.rallavex.engageapp.shawn.NewFeatures.UpdateProfile.UpdateProfileAct;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.UsrImgCropCaptureAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class EditProfileAnim extends BaseActivity implements ToolbarCallback {

    EditProfile parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback callback, int id, String heading, int topRight, int btmBar) {
        super.initTopToolbar(callback, id, heading, topRight, btmBar);

        // A callback that is not an EditProfile throws here; until this runs parent is null and
        // onResume would fail on it.
        parent = (EditProfile)callback;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();

        overridePendingTransition(0, 0);

        isDataRecv = false;
        isAnimFinished = false;

        // With screenWidth 1080, first load puts rlData at x = 1080 and a return at x = -1080;
        // otherwise rlData stays at 0 with alpha 0, and animateDataIn fades it to 1.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE,0);
        } else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE,0);
        } else {
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE,400);
        }

    }

    public void animateDataIn()
    {
        ObjectAnimator fade = null;
        AnimatorSet set = new AnimatorSet();

        // The slide branches consume their flag, so the fade is the default for ordinary resumes.
        if (isFirstLoad)
        {
            isFirstLoad = false;
            fade = animationUtil.oaHelper( parent. rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator() );
        } else if (isReturn)
        {
            isReturn = false;
            fade = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        } else
        {
            fade = animationUtil.oaHelper( parent.rlData, "alpha", 0f, 1f,
                    350, 0, new DecelerateInterpolator() );
        }

        set.play( fade );
        set.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The loader goes away only when the entrance ends.
                loaderHide();
            }
        } );
        set.start();
    }

    @Override
    public void callback_from_toolbar(int id) {
        // Ids that match no branch are ignored.
        if( id == LOAD_PAGE ){
            parent.populatePage(false, true);
        }
        else if( id == NEXT_ACTIVITY )
            return;

        else if( id == 106 ) {
            final Intent intent = new Intent(this, UsrImgCropCaptureAct.class);
            // Unlike the admin screen, the image crop screen gets the signed-in user's id, name
            // and role from sharedPrefs.
            intent.putExtra("user_id", sharedPrefs.getUserId());
            intent.putExtra("user_name", sharedPrefs.getName() );
            intent.putExtra("user_role",sharedPrefs.getUserRole() );
            startActivityForResult(intent, 1);
        }
        else if( id == 151 ){
            // Uses request code 1 like the crop screen, so an OK result from either one makes the
            // next resume slide in from the left.
            startActivityForResult(new Intent(this, UpdateProfileAct.class), 1);
        }
        else if (id == FINISH_ACTIVITY) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();

        // Slides right with AnticipateInterpolator, then the toolbar flies right out carrying
        // FINISH_ACTIVITY, which closes the screen with an OK result.
        ObjectAnimator fade = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.play( fade );
        set.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        } );
        set.start();
    }

    protected void animateActivityOut(final int nextStep) {

        loaderShowBlock();

        // The leftward exit pairs with the entry from the left that a return triggers.
        ObjectAnimator fade = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);

        AnimatorSet set = new AnimatorSet();
        set.play( fade );
        set.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The step id comes back through callback_from_toolbar once the toolbar has left.
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, nextStep, 0);
            }
        } );
        set.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A cancelled result leaves isReturn false, so the content fades in on the next
                // resume.
                isReturn = true;
            }
        }
    }
}
