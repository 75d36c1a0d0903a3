/*
 * Animates the slide viewer screen in and out, and handles the toolbar's page-load and finish
 * tags. Every animateToolbars call here passes Toolbars.NONE_GONE, so only the content area rlData
 * changes with the direction of entry or exit. initTopToolbar must run before onResume, because it
 * sets parent and animationUtil. onResume positions rlData from isFirstLoad and isReturn, and
 * animateDataIn later animates it back to rest and clears the flag it acted on.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.PPTViewerAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class PPTViewerAnim extends BaseActivity implements ToolbarCallback
{
	AnimationUtil animationUtil;
	PPTViewerAct parent;

	@Override
	protected void initTopToolbar(ToolbarCallback callback, int tag, String title, int back_visibility, int home_visibility)
	{
		super.initTopToolbar(callback, tag, title, back_visibility, home_visibility);

		// Throws ClassCastException unless the callback is a PPTViewerAct; every other method
		// reaches rlData through this reference.
		parent = (PPTViewerAct) callback;

		animationUtil = new AnimationUtil();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		overridePendingTransition(0, 0);

		// Both flags reset on each resume, so each page load starts from the same state.
		isDataRecv = false;
		isAnimFinished = false;

		// With screenWidth 720, a first load starts rlData at 720, a return starts it at -720, and
		// any other resume keeps it at 0 with alpha 0. Only that last case passes 400 rather than
		// 0 to animateToolbars.
		if (isFirstLoad)
		{
			parent.rlData.setTranslationX(screenWidth);

			animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
		}
		else if (isReturn)
		{
			parent.rlData.setTranslationX(-screenWidth);

			animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
		}
		else
		{
			parent.rlData.setTranslationX(0f);
			parent.rlData.setAlpha(0f);

			animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 400);
		}
	}

	public void animateDataIn()
	{
		final AnimatorSet set = new AnimatorSet();
		ObjectAnimator oa = null;

		// Clearing isFirstLoad or isReturn here leaves the next resume on the fade path unless
		// onActivityResult sets isReturn again.
		if (isFirstLoad)
		{
			isFirstLoad = false;
			oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
		}
		else if (isReturn)
		{
			isReturn = false;
			oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
		}
		else
		{
			oa = animationUtil.oaHelper(parent.rlData, "alpha", 0f, 1f, 350, 0, new DecelerateInterpolator());
		}

		set.play(oa);

		set.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);

				// The loader is hidden only after the entry animation ends.
				loaderHide();
			}
		});

		set.start();
	}

	protected void animateActivityOut(final int nextStep)
	{
		// Shows the blocking loader and slides rlData from 0 to -screenWidth, then passes nextStep
		// on as the toolbar tag.
		loaderShowBlock();
		ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);

		AnimatorSet set = new AnimatorSet();
		set.play(oa);

		set.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);

				animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, nextStep, 0);
			}
		});

		set.start();
	}

	@Override
	public void callback_from_toolbar(int functionality_tag)
	{
		if (functionality_tag == LOAD_PAGE)
		{
			parent.populatePage(false, true);
		}
		else if (functionality_tag == FINISH_ACTIVITY)
		{
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);

			finish();
		}
	}

	@Override
	public void callback_onBackClicked()
	{
		loaderShowBlock();
		// Slides rlData from 0 to screenWidth with an anticipate interpolator, then sends
		// FINISH_ACTIVITY through the toolbar step.
		ObjectAnimator oa = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());

		AnimatorSet set = new AnimatorSet();
		set.play(oa);

		set.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);

				animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
			}
		});

		set.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1)
		{
			// Only RESULT_OK for request 1 marks the next resume as a return from the left.
			if (resultCode == RESULT_OK)
			{
				isReturn = true;
			}
		}
	}
}
