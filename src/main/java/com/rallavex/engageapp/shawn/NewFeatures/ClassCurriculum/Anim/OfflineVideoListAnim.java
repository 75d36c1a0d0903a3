/*
 * Animates the offline video list screen in and out, and routes toolbar tags to page loading,
 * video playback or finishing. initTopToolbar must run first: it stores the OfflineVideoListAct
 * callback as parent and creates the AnimationUtil that every later method uses. onResume places
 * parent.rlData according to isFirstLoad and isReturn, then starts the toolbar animation with the
 * LOAD_PAGE tag. animateDataIn brings rlData in along the matching path and clears the flag it
 * used. Back and animateActivityOut slide rlData off before the toolbar animates.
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
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.OfflineVideoListAct;
import com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos.VideoPlayerNewAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class OfflineVideoListAnim extends BaseActivity implements ToolbarCallback
{
	OfflineVideoListAct parent;
	/**
	 * Toolbar tag that makes callback_from_toolbar open the video player.
	 */
	public final static int DISPLAY_OFFLINE_VIDEO = 101;

	AnimationUtil animationUtil;

	@Override
	protected void initTopToolbar(ToolbarCallback callback, int tag, String title, int back_visibility, int home_visibility)
	{
		super.initTopToolbar(callback, tag, title, back_visibility, home_visibility);

		// The cast fails unless the callback is an OfflineVideoListAct, and onResume dereferences
		// parent, so this has to run before the first resume.
		parent = (OfflineVideoListAct) callback;

		animationUtil = new AnimationUtil();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		overridePendingTransition(0, 0);

		isDataRecv = false;
		isAnimFinished = false;

		// isFirstLoad is checked before isReturn. With screenWidth 1080, a first visit parks
		// rlData at translationX 1080 and a return parks it at -1080. Any other resume leaves it
		// at 0 but fully transparent, ready for a fade.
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

		// Uses the same three-way choice as onResume; clearing the flag here means a later plain
		// resume falls through to the fade branch.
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

	public void animateActivityOut(final int nextStep)
	{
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
			parent.populatePage(false, true);
		}
		else if (functionality_tag == DISPLAY_OFFLINE_VIDEO)
		{
			Intent i = new Intent(this, VideoPlayerNewAct.class);
			// The player gets parent.fileName, and request code 1 is the value onActivityResult
			// checks.
			i.putExtra("file_name", parent.fileName);
			i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivityForResult(i, 1);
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
		// rlData moves from 0 to screenWidth before the toolbar flies right out carrying
		// FINISH_ACTIVITY.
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

		// Only RESULT_OK for request 1 sets isReturn; otherwise the next resume fades rlData in,
		// unless isFirstLoad is still set.
		if (requestCode == 1)
		{
			if (resultCode == RESULT_OK)
			{
				isReturn = true;
			}
		}
	}
}
