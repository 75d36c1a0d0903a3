/*
 * Animates the PDF viewer screen in and out, and handles the toolbar's page-load and finish tags.
 * initTopToolbar has to come first, because it binds the PdfViewerAct callback as parent and
 * creates animationUtil. onResume chooses one of three entry setups from isFirstLoad and isReturn
 * and starts the toolbar animation with LOAD_PAGE. animateDataIn completes that same entry on
 * rlData and hides the loader. Leaving slides rlData off first: left for animateActivityOut, right
 * for back. Only then does the toolbar animate with the next tag.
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
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.PdfViewerAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class PdfViewerAnim extends BaseActivity implements ToolbarCallback
{
	AnimationUtil animationUtil;
	PdfViewerAct parent;

	@Override
	protected void initTopToolbar(ToolbarCallback callback, int tag, String title, int back_visibility, int home_visibility)
	{
		super.initTopToolbar(callback, tag, title, back_visibility, home_visibility);

		// The cast fails for any callback that is not a PdfViewerAct; parent must be set before
		// onResume reads parent.rlData.
		parent = (PdfViewerAct) callback;

		animationUtil = new AnimationUtil();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		overridePendingTransition(0, 0);

		isDataRecv = false;
		isAnimFinished = false;

		// isFirstLoad is checked first. For screenWidth 1080, rlData starts at 1080 on a first
		// load or at -1080 after a return, and it slides to 0 in animateDataIn. Otherwise it stays
		// at 0 with alpha 0 and fades to 1.
		if (isFirstLoad)
		{
			parent.rlData.setTranslationX(screenWidth);

			animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
		}
		else if (isReturn)
		{
			parent.rlData.setTranslationX(-screenWidth);

			animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
		}
		else
		{
			parent.rlData.setTranslationX(0f);
			parent.rlData.setAlpha(0f);

			animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
		}
	}

	public void animateDataIn()
	{
		final AnimatorSet set = new AnimatorSet();
		ObjectAnimator oa = null;

		// Each branch clears only the flag it acted on, so exactly one entry effect plays per
		// load.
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

				loaderHide();
			}
		});

		set.start();
	}

	protected void animateActivityOut(final int nextStep)
	{
		// The loader blocks input while rlData slides from 0 to -screenWidth. The toolbar exit
		// starts in the end listener, so it follows the content.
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

				animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, nextStep, 0);
			}
		});

		set.start();
	}

	@Override
	public void callback_from_toolbar(int functionality_tag)
	{
		if (functionality_tag == LOAD_PAGE)
		{
			// The two boolean arguments are passed as given to parent.populatePage.
			parent.populatePage(false, true);
		}
		else if (functionality_tag == FINISH_ACTIVITY)
		{
			Intent intent = new Intent();
			// Sets RESULT_OK with an empty intent before finishing.
			setResult(RESULT_OK, intent);

			finish();
		}
	}

	@Override
	public void callback_onBackClicked()
	{
		loaderShowBlock();
		ObjectAnimator oa = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());

		AnimatorSet set = new AnimatorSet();
		set.play(oa);

		set.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);

				animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
			}
		});

		set.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A RESULT_OK for request 1 makes the next resume slide rlData in from the left; other
		// results leave isReturn unchanged.
		if (requestCode == 1)
		{
			if (resultCode == RESULT_OK)
			{
				isReturn = true;
			}
		}
	}
}
