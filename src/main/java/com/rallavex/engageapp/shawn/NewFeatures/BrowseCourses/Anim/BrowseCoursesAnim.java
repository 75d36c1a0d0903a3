/*
 * Animates the browse-courses panel rlData, which the subclass owns and this class reaches through
 * parent. Each resume resets the readiness flags, places the panel and starts a toolbar animation
 * tagged LOAD_PAGE, whose callback forwards to populatePage. populatePage then calls animateDataIn
 * once data is also ready. Exits slide the panel away, then run a toolbar animation whose step
 * either finishes the screen or opens a details page.
 */
package com.rallavex.engageapp.shawn.NewFeatures.BrowseCourses.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.BrowseCourses.BrowseCoursesAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.DetailsPageAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.DetailsPageInfoAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class BrowseCoursesAnim extends BaseActivity implements ToolbarCallback
{

	BrowseCoursesAct parent;
	AnimationUtil animationUtil;

	@Override
	protected void initTopToolbar(ToolbarCallback cb, int toolbar_mode, String title, int btm_tab_mode, int which_tab)
	{
		super.initTopToolbar(cb, toolbar_mode, title, btm_tab_mode, which_tab);
		// cb must be a BrowseCoursesAct, and this must run before onResume, which uses parent and
		// animationUtil.
		parent = (BrowseCoursesAct) cb;
		animationUtil = new AnimationUtil();
	}


	@Override
	protected void onResume()
	{
		super.onResume();

		// Zero ids suppress the default window transition so only the custom slide or fade shows.
		this.overridePendingTransition(0, 0);// disable system default animation

		// Resetting both flags makes populatePage wait for a new data signal and a new LOAD_PAGE
		// callback on every resume.
		isDataRecv = false;
		isAnimFinished = false;

		// The starting position matches animateDataIn: a first load starts one screen width to the
		// right, a return from details one width to the left, and any other resume stays in place
		// but transparent for a fade.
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

	/**
	 * Clearing isFirstLoad or isReturn here makes later resumes fall through to the fade branch.
	 */
	public void animateDataIn()
	{
		AnimatorSet as = new AnimatorSet();

		ObjectAnimator oa;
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
			oa = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
		}
		as.play(oa);

		as.addListener(new AnimatorListenerAdapter()
		{

			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				loaderHide();
			}
		});
		as.start();
	}

	@Override
	public void callback_from_toolbar(int step)
	{

		if (step == LOAD_PAGE)
		{
			parent.populatePage(false, true);
		}
		else if (step == 123)
		{

			Intent i;
			// A course_info_buy_blocked value of 1 opens DetailsPageInfoAct instead; request code
			// 1 lets onActivityResult recognise the return.
			if (sharedPrefs.getSupportItem().course_info_buy_blocked == 1) {
				i = new Intent(BrowseCoursesAnim.this, DetailsPageInfoAct.class);
			} else {
				i = new Intent(BrowseCoursesAnim.this, DetailsPageAct.class);

			}
			i.putExtra("packages_id", parent.packagesId);
			startActivityForResult(i , 1);
		}
		else if (step == FINISH_ACTIVITY)
		{
			setResult(RESULT_OK, new Intent());
			finish();
		}

	}

	/**
	 * Slides the panel right, then flies the toolbar out with FINISH_ACTIVITY, whose callback sets
	 * RESULT_OK and finishes.
	 */
	@Override
	public void callback_onBackClicked()
	{
		loaderShowBlock();

		ObjectAnimator oa = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
		AnimatorSet as = new AnimatorSet();
		as.play(oa);

		as.addListener(new AnimatorListenerAdapter()
		{

			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);

			}
		});
		as.start();

	}

	/**
	 * step2 travels through the toolbar animation to callback_from_toolbar, so the 123 passed by
	 * UI_OpenPackage ends in opening a details page.
	 */
	protected void animateActivityOut(final int step2)
	{
		loaderShowBlock();

		View frame = findViewById(R.id.rlData);
		ObjectAnimator oa = animationUtil.oaHelper(frame, "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);

		AnimatorSet as = new AnimatorSet();
		as.play(oa);

		as.addListener(new AnimatorListenerAdapter()
		{

			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, step2, 0);
			}
		});
		as.start();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode==1){
			if(resultCode==RESULT_OK){
				// onActivityResult runs before onResume, so this makes the next resume slide the
				// panel in from the left.
				isReturn=true;
			}
		}
	}
}
