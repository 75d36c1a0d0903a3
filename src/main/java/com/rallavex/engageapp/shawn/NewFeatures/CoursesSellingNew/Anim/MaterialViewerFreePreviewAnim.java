/*
 * Gives a free-preview material viewer the same enter and exit choreography; its views and data
 * belong to the MaterialViewerFreePreviewAct passed to initTopToolbar. onResume positions the
 * rlData panel by the inherited isFirstLoad and isReturn flags and starts a toolbar animation
 * tagged LOAD_PAGE. animateDataIn then moves or fades the panel into place. Going back slides the
 * panel right and closes through FINISH_ACTIVITY, handing the parent's current page back to the
 * caller.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.MaterialViewerFreePreviewAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class MaterialViewerFreePreviewAnim extends BaseActivity implements ToolbarCallback {
	/**
	 * Cast from the callback in initTopToolbar. It is null until that call, and a callback of
	 * another type throws ClassCastException.
	 */
	MaterialViewerFreePreviewAct parent;
	AnimationUtil animationUtil;

	@Override
	protected void initTopToolbar(ToolbarCallback callback,
			int iconLeft, String header,int iconRight, int iconTxtRight) {
		super.initTopToolbar(callback, iconLeft, header, iconRight, iconTxtRight);

		parent = (MaterialViewerFreePreviewAct) callback;
		animationUtil = new AnimationUtil();
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
		isDataRecv = false;
		isAnimFinished = false;
		if(isFirstLoad){
			parent.rlData.setTranslationX(screenWidth);
			animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
		}else if(isReturn) {
			parent.rlData.setTranslationX(-screenWidth);
			animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
		}else{
			parent.rlData.setTranslationX(0);
			parent.rlData.setAlpha(0);
			animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
		}
	}

	/**
	 * Tests the flags in onResume's order, so the animated start value matches where the panel was
	 * left. The flag it uses is cleared, so later resumes fade in unless a new return is recorded.
	 */
	public void animateDataIn() {
		AnimatorSet as = new AnimatorSet();
		ObjectAnimator oa;

		if (isFirstLoad) {
			isFirstLoad = false;
			oa = animationUtil.oaHelper(parent.rlData,
					"translationX",
					screenWidth, 0,
					350, 0,
					new OvershootInterpolator());
		} else if (isReturn) {
			isReturn = false;

			oa = animationUtil.oaHelper(findViewById(R.id.rlData),
					"translationX",
					-screenWidth, 0,
					350, 0,
					AnimationUtil.ani);
		} else {
			oa = animationUtil.oaHelper(parent.rlData,
					"alpha",
					0, 1,
					350, 0,
					new DecelerateInterpolator());
		}

		as.play(oa);
		as.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The loader is hidden only once the panel has settled.
				loaderHide();
			}
		});

		as.start();
	}

	/**
	 * Slides the panel left off screen, then starts the left-flying toolbar exit carrying the
	 * given task, so the task runs after the panel is gone.
	 */
	protected void animateActivityOut(final int task) {
		loaderShowBlock();

		ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData),
				"translationX",
				0, -screenWidth,
				350, 0,
				AnimationUtil.ani);

		AnimatorSet as = new AnimatorSet();
		as.play(oa);
		as.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, task, 0);
			}
		});

		as.start();
	}

	@Override
	public void callback_from_toolbar(int task) {
		if (task == LOAD_PAGE) {
			// The loader is hidden here before the parent loads, and again when animateDataIn
			// ends.
			loaderHide();
			parent.populatePage(false, true);
		}else if(task==FINISH_ACTIVITY){
			Intent i = new Intent();
			// Puts the parent's currPage under "currPage", so the page in view at exit goes back
			// with RESULT_OK.
			i.putExtra("currPage", parent.currPage);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	@Override
	public void callback_onBackClicked() {
		loaderShowBlock();

		ObjectAnimator oa = animationUtil.oaHelper(parent.rlData,
				"translationX",
				0, screenWidth,
				350, 0,
				new AnticipateInterpolator());

		AnimatorSet as = new AnimatorSet();
		as.play(oa);
		as.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
			}
		});
		as.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK sets isReturn, which makes the next resume slide in
		// from the left.
		if (requestCode == 1&& resultCode == RESULT_OK) {
			isReturn = true;
		}
	}
}
