/*
 * Animates the sections screen and launches the exercise test details screen from a toolbar tag.
 * initTopToolbar must be called first: it binds the SectionsAct callback as parent and creates
 * animationUtil, both used on every later path. onResume positions rlData from isFirstLoad and
 * isReturn and starts the toolbar with LOAD_PAGE. animateDataIn finishes that entry and clears the
 * used flag. The public test fields must hold the chosen test before a TAKE_TEST tag arrives,
 * because callback_from_toolbar copies them into the launch intent.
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
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.SectionsAct;
import com.rallavex.engageapp.shawn.NewFeatures.PastTest.TestDetailsAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class SectionsActAnim extends BaseActivity implements ToolbarCallback
{
	/**
	 * Toolbar tags; callback_from_toolbar acts on TAKE_TEST, and these fields are static but not
	 * final.
	 */
	public static int EXERCISE_ACT = 101, TAKE_TEST = 102;

	/**
	 * Set from outside this class. callback_from_toolbar sends id and mClass_id as intent extras,
	 * along with the fields on the next two lines.
	 */
	public int id, classId, section_id, mClass_id;
	public int results_declared, exam_type, resource_type, user_attempts, max_attempts;
	public String testData;

	AnimationUtil animationUtil;
	SectionsAct parent;

	@Override
	protected void initTopToolbar(ToolbarCallback callback, int tag, String title, int back_visibility, int home_visibility)
	{
		super.initTopToolbar(callback, tag, title, back_visibility, home_visibility);

		parent = (SectionsAct) callback;

		animationUtil = new AnimationUtil();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		overridePendingTransition(0, 0);

		isDataRecv = false;
		isAnimFinished = false;

		// isFirstLoad is checked before isReturn. With screenWidth 1080, rlData starts at 1080 or
		// -1080 and later slides to 0. A plain resume keeps it at 0 with alpha 0 for a fade, and
		// it is the only case that passes 400 instead of 0.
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

		// Each branch resets only its own flag, so a later plain resume fades in unless a result
		// sets isReturn again.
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
		loaderShowBlock();
		// rlData slides fully left before the toolbar exit runs with nextStep as its tag.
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
		// These are separate checks rather than an else-if chain, so a tag that matched more than
		// one constant would run each of the matching actions.
		if (functionality_tag == LOAD_PAGE)
		{
			parent.populatePage(false, true);
		}

		if (functionality_tag ==TAKE_TEST)
		{
			// The quiz type is fixed to "exercise". Request code 1 ties the result back to
			// onActivityResult, where RESULT_OK makes the next resume slide rlData in from the
			// left.
			Intent intent1 = new Intent(this, TestDetailsAct.class);

			intent1.putExtra("intent_quiz_id", id);
			intent1.putExtra("intent_quiz_type", "exercise");
			intent1.putExtra("intent_class_id", mClass_id);
			intent1.putExtra("intent_results_declared", results_declared);
			intent1.putExtra("testData", testData);
			intent1.putExtra("exam_type", exam_type);
			intent1.putExtra("resource_type", resource_type);
			intent1.putExtra("user_attempts", user_attempts);
			intent1.putExtra("max_attempts", max_attempts);

			startActivityForResult(intent1, 1);
		}

		if (functionality_tag == FINISH_ACTIVITY)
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
		// Back slides rlData from 0 to screenWidth with an anticipate interpolator, then runs the
		// right-exit toolbar step with FINISH_ACTIVITY, which finishes with RESULT_OK.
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

		if (requestCode == 1)
		{
			if (resultCode == RESULT_OK)
			{
				isReturn = true;
			}
		}
	}
}
