/*
 * Animates the welcome screen's content panel in and out, and relays toolbar callbacks to the
 * page. onResume places the panel off to the right on first load, off to the left after returning
 * from the next screen, or leaves it invisible otherwise, then starts the toolbar animation with
 * LOAD_PAGE. When that code comes back through callback_from_toolbar, the page is populated and
 * animateDataIn brings the panel in. Exits slide the panel away first and only then pass their
 * callback code to the toolbars. The isFirstLoad and isReturn flags from the base class decide
 * which case runs.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AboutUs.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rallavex.LandingAct;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AboutUs.WelcomeAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.util.AnimationUtil;

public class WelcomeAnim extends BaseActivity implements ToolbarCallback {

	/**
	 * Set from the toolbar caller, so initTopToolbar must run before onResume or any animation
	 * touches parent.rlData.
	 */
	WelcomeAct parent;
	AnimationUtil animationUtil;

	@Override
	protected void initTopToolbar(ToolbarCallback calledFromClass, int topToolbar, String title, int navigationBar, int navigationList) {
		super.initTopToolbar(calledFromClass, topToolbar, title, navigationBar, navigationList);

		// The cast assumes calledFromClass is a WelcomeAct; any other ToolbarCallback would throw
		// ClassCastException.
		parent = (WelcomeAct) calledFromClass;

		animationUtil = new AnimationUtil();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Passing 0, 0 turns off the system window transition, so only the animations below are
		// seen.
		overridePendingTransition(0, 0);

		/** (USE-CASE-1) FOR FIRST-LOAD */
		isDataRecv = false;
		// Both readiness flags are cleared on every resume, before WelcomeAct starts its fetch, so
		// populatePage waits for a fresh response and a fresh LOAD_PAGE callback rather than
		// reusing the last round's.
		isAnimFinished = false;
		if (isFirstLoad) {
			// One screen width to the right is the start value of the overshoot slide in
			// animateDataIn.
			parent.rlData.setTranslationX(screenWidth);
			animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
		}

		/** (USE-CASE-2) FOR BACK-FROM NEXT-ACTIVITY */
		else if (isReturn) {
			// Off the left edge because the return animation slides in from -screenWidth.
			parent.rlData.setTranslationX(-screenWidth);
			animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
		}

		/** (USE-CASE-3) FOR BASIC LOAD */
		else {
			parent.rlData.setTranslationX(0);
			// Here the panel stays in place but starts invisible, matching the alpha fade from 0
			// to 1 in animateDataIn.
			parent.rlData.setAlpha(0);
			animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 400);
		}

	}

	/******************************************************************************************************
	 * DATA LOAD ANIM
	 *******************************************************************************************************/

	public void animateDataIn() {
		ObjectAnimator OA1 = null;

		/** (USE-CASE-1) FOR FIRST-LOAD */
		if (isFirstLoad) {
			// Clearing the flag here means later resumes fall through to the return or fade case.
			isFirstLoad = false;
			OA1 = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350L, 0, new OvershootInterpolator());
		}

		/** (USE-CASE-2) FOR BACK-FROM NEXT-ACTIVITY */
		else if (isReturn) {
			// Cleared so only the one resume after a RESULT_OK result gets the slide from the
			// left.
			isReturn = false;
			// The panel is looked up by the same rlData id that WelcomeAct.initView stores in
			// parent.rlData.
			OA1 = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350L, 0, AnimationUtil.ani);
		}

		/** (USE-CASE-3) FOR BASIC LOAD */
		else {
			OA1 = animationUtil.oaHelper(parent.rlData, "alpha", 0f, 1f, 350L, 0, new DecelerateInterpolator());
		}

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(OA1);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The loader stays up until the panel has fully arrived.
				loaderHide();
			}
		});
		animatorSet.start();

	}


	/******************************************************************************************************
	 * TOOLBARS CALLBACK
	 *******************************************************************************************************/
	@Override
	public void callback_from_toolbar(int callback_type) {
		// LOAD_PAGE marks the toolbar side as ready; populatePage builds the pager only once the
		// API data has also arrived.
		if (callback_type == LOAD_PAGE) {
			parent.populatePage(false, true);
		} else if (callback_type == NEXT_ACTIVITY) {
			Intent intent = new Intent(WelcomeAnim.this, LandingAct.class);
			intent.putExtra("isGoToLogin",true);
			// finish() follows the launch, so backing out of the landing screen does not come back
			// here.
			startActivityForResult(intent,1);
			finish();
		} else if (callback_type == FINISH_ACTIVITY) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	public void callback_onBackClicked() {
		// Back first blocks input with the loader, slides the panel off to the right with an
		// anticipate bounce, and only at the end asks the toolbars to finish with FINISH_ACTIVITY.
		loaderShowBlock();
		ObjectAnimator OA = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350L, 0, new AnticipateInterpolator());
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(OA);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
			}
		});
		animatorSet.start();
	}

	/**
	 * Used by WelcomeAct for Skip and for Next past the last slide; the panel leaves to the left,
	 * the opposite side from back, and whichCallback is handed on only after the slide ends.
	 */
	protected void animateActivityOut(final int whichCallback) {
		loaderShowBlock();

		/** DATA ANIMATION */
		ObjectAnimator OA = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350L, 0, AnimationUtil.ani);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(OA);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, whichCallback, 0);
			}
		});
		animatorSet.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A RESULT_OK from the next activity sets isReturn, which the following onResume uses to
		// bring the panel in from the left.
		if (resultCode == RESULT_OK)
			isReturn = true;

	}

}
