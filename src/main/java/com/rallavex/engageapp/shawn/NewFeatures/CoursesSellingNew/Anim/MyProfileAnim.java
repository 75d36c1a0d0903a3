/*
 * Runs the enter and exit animations of a profile screen whose views belong to the MyProfileAct
 * given to initTopToolbar, and routes toolbar tasks to other screens. onResume sets the rlData
 * panel's start position from isFirstLoad and isReturn and starts a toolbar animation tagged
 * LOAD_PAGE. The LOAD_PAGE task makes the parent populate the page, and animateDataIn slides or
 * fades the panel in. The contact and policy tasks open other activities with request code 1, and
 * a RESULT_OK from any of them makes the next resume enter from the left. Going back slides the
 * panel right, then finishes with RESULT_OK.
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
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.MyProfileAct;
import com.rallavex.engageapp.shawn.NewFeatures.Policy.PolicyDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.ContactUsAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class MyProfileAnim extends BaseActivity implements ToolbarCallback {
	/**
	 * Task code that opens ContactUsAct in callback_from_toolbar.
	 */
	public static int CONTACT_US = 104;
	public static int EDIT_PROFILE = 101;
	/**
	 * Cast from the callback in initTopToolbar, so another callback type throws
	 * ClassCastException. It stays null, as does animationUtil, until that call, which onResume
	 * depends on.
	 */
	MyProfileAct parent;
	AnimationUtil animationUtil;

	@Override
	protected void initTopToolbar(ToolbarCallback callback, int iconLeft, String header,int iconRight, int iconTxtRight) {
		super.initTopToolbar(callback, iconLeft, header, iconRight, iconTxtRight);
		parent = (MyProfileAct) callback;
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
		}else if(isReturn){
			parent.rlData.setTranslationX(-screenWidth);
			animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
		}else{
			parent.rlData.setTranslationX(0);
			parent.rlData.setAlpha(0);
			animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
		}
	}

	/**
	 * Uses the same branch order as onResume, so each animation begins at the offset or alpha set
	 * there, for example -1080 to 0 after a return. It clears the flag it used and hides the
	 * loader when the panel settles.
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
				loaderHide();
			}
		});

		as.start();
	}

	/**
	 * Forward exit: slides the panel left off screen, then starts the left-flying toolbar exit
	 * carrying the given task, so that task runs only after the slide ends.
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
			// The loader is hidden before the parent loads, and again when animateDataIn ends.
			loaderHide();
			parent.populatePage(false, true);
		} else if (task == CONTACT_US) {
			Intent i = new Intent(MyProfileAnim.this, ContactUsAct.class);
			// Uses request code 1, like the policy screens; onActivityResult checks only that code
			// and RESULT_OK.
			startActivityForResult(i, 1);
		} else if(task==124){
			Intent i = new Intent(MyProfileAnim.this, PolicyDisplayAct.class);
			i.putExtra("dispUrl", sharedPrefs.getSupportItem().terms_condition_url);
			i.putExtra("title", "Terms & Conditions");
			startActivityForResult(i, 1);
		} else if(task==125){
			Intent i = new Intent(MyProfileAnim.this, PolicyDisplayAct.class);
			i.putExtra("dispUrl", sharedPrefs.getSupportItem().privacy_policy_url);
			i.putExtra("title", "Privacy Policy");
			startActivityForResult(i, 1);
		} else if(task==153){
			Intent i = new Intent(MyProfileAnim.this, PolicyDisplayAct.class);
			i.putExtra("dispUrl", sharedPrefs.getSupportItem().about_us_url);
			i.putExtra("title", "About Us");
			startActivityForResult(i, 1);
		} else if(task==FINISH_ACTIVITY){
			// FINISH_ACTIVITY, queued by the back path after its slide, reports RESULT_OK and
			// closes.
			setResult(RESULT_OK, new Intent());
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

		// A return from any screen started with request code 1 counts only on RESULT_OK. Any other
		// result leaves isReturn unchanged, so the next resume normally fades in.
		if(requestCode==1 && resultCode==RESULT_OK){
			isReturn = true;
		}
	}
}
