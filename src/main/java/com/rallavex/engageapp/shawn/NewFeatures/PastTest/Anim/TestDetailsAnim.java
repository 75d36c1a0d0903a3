/*
 * Slides TestDetailsAct's rlData panel and toolbars in and out, and turns toolbar step codes into
 * navigation to the test, past-test, paper-based, rank and assignment screens. onResume picks a
 * start pose from isFirstLoad and isReturn and starts the toolbar animation with LOAD_PAGE, which
 * callback_from_toolbar answers by populating the page; animateDataIn then brings the panel home
 * and clears the flag that chose the pose. Leaving forward slides the panel left and passes a step
 * code on. Child screens come back through onActivityResult, which sets isReturn so the next
 * resume enters from the left, while back slides right and ends with FINISH_ACTIVITY.
 */
package com.rallavex.engageapp.shawn.NewFeatures.PastTest.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Assignment.AssignmentAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.StudentRankAct;
import com.rallavex.engageapp.shawn.NewFeatures.PastTest.TestDetailsAct;
import com.rallavex.engageapp.shawn.NewFeatures.Test.PaperBasedMain;
import com.rallavex.engageapp.shawn.NewFeatures.Test.PaperBasedPastTest;
import com.rallavex.engageapp.shawn.NewFeatures.Test.PastTestActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Test.TestActivity;
import com.rallavex.engageapp.util.AnimationUtil;

/**
 *
 * Holds the entry/exit animations and the toolbar callbacks for TestDetailsAct.
 *
 */

public class TestDetailsAnim extends BaseActivity implements ToolbarCallback {

	/**
	 * Set only in initTopToolbar by casting the callback, so that call must run with a
	 * TestDetailsAct callback before onResume or any animation touches parent.rlData.
	 */
	TestDetailsAct parent;

	AnimationUtil animationUtil;

	/**
	 * Step codes are compared with callbackINT after LOAD_PAGE and before FINISH_ACTIVITY, so each
	 * must differ from those and from each other, or an earlier branch takes it.
	 */
	public static int EXERCISE_ASSIGNMENT = 106;

	public static int PAST_TEST=101;
	public static int PAPER_BASED_PAST_TEST=102;
	public static int OPEN_EXERCISE=103;
	public static int PAPER_BASED_MAIN = 104;
	public static int RANK = 105;

	/**
	 * Read only when building intents in callback_from_toolbar, so they must be filled before the
	 * matching step is sent.
	 */
	public int intentQuizId;
	public int intentClassId;
	public int exercise_id;
	public String intentQuizType;
	public int attemptId;
	public String type;
	public String exerciseName;

	@Override
	protected void initTopToolbar(ToolbarCallback callback, int leftType, String topTitle,
								  int rightType, int fadeInTTAfterDelay) {
		super.initTopToolbar(callback, leftType, topTitle, rightType, fadeInTTAfterDelay);
		parent = (TestDetailsAct) callback;

		animationUtil = new AnimationUtil();
	}

	@Override
	protected void onResume(){
		super.onResume();

		// Zero transitions switch off the system window animation, so only the panel and toolbar
		// motion is seen.
		overridePendingTransition(0,0);

		isDataRecv = false;
		isAnimFinished = false;

		// isFirstLoad is checked before isReturn, so if both are set the right-hand entry wins;
		// the panel waits one screen width to the right, where animateDataIn starts it.
		if(isFirstLoad){
			parent.rlData.setTranslationX(screenWidth);
			animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN,Toolbars.BTM_NONE, LOAD_PAGE,0);
		}
		else if(isReturn){
			parent.rlData.setTranslationX(-screenWidth);
			animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN,Toolbars.BTM_NONE, LOAD_PAGE,0);
		}
		else {
			// With neither flag set, the panel stays in place but transparent so it can fade in,
			// and the toolbar drop waits 400 ms.
			parent.rlData.setTranslationX(0f);
			parent.rlData.setAlpha(0f);
			animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN,Toolbars.BTM_NONE, LOAD_PAGE,400);
		}
	}

	public void animateDataIn() {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator translationIn;

		// Each branch clears its own flag, so a later resume without a return falls to the fade
		// path; start values mirror the poses set in onResume.
		if(isFirstLoad){
			isFirstLoad = false;
			translationIn = animationUtil.oaHelper(parent.rlData, "translationX",screenWidth , 0f,350,0, new OvershootInterpolator());
		}
		else if(isReturn){
			isReturn = false;
			translationIn = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX",-screenWidth , 0f, 350, 0, AnimationUtil.ani);
		}
		else{
			translationIn = animationUtil.oaHelper(parent.rlData, "alpha",0f,1f,350,0, new DecelerateInterpolator());
		}

		animatorSet.play(translationIn);

		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The loader is hidden only once the panel has reached its place.
				loaderHide();
			}
		});

		animatorSet.start();
	}

	/**
	 * toStep is one of the step codes; it is handed on to the toolbar exit, and
	 * callback_from_toolbar with that code opens the matching screen.
	 */
	protected void animateActivityOut(int toStep){
		loaderShowBlock();

		ObjectAnimator translationIn;
		translationIn = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX",0f , -screenWidth, 350, 0, AnimationUtil.ani);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(translationIn);

		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT,Toolbars.BTM_NONE, toStep,0);
			}
		});

		animatorSet.start();
	}

	@Override
	public void callback_from_toolbar( int callbackINT) {

		// LOAD_PAGE is the step passed to the toolbar entry started in onResume.
		if(callbackINT == LOAD_PAGE){
			parent.populatePage(false,true);
		}
		else if (callbackINT == PAST_TEST) {
			Intent intent = new Intent(this, PastTestActivity.class);
			intent.putExtra("id", intentQuizId);
			intent.putExtra("class_id", intentClassId);
			intent.putExtra("attempt_id",attemptId);
			intent.putExtra("type",type);
			// Every child is started with request code 1, which onActivityResult turns into
			// isReturn.
			startActivityForResult(intent, 1);
		}
		else if (callbackINT == PAPER_BASED_PAST_TEST) {
			Intent intent = new Intent(this, PaperBasedPastTest.class);
			intent.putExtra("attempt_id",attemptId);
			intent.putExtra("type",type);
			intent.putExtra("exercise_name",exerciseName);
			intent.putExtra("exercise_id",exercise_id);
			intent.putExtra("class_id", intentClassId);
			startActivityForResult(intent, 1);
		}
		else if (callbackINT == OPEN_EXERCISE) {
			Intent intent = new Intent(this, TestActivity.class);
			intent.putExtra("id", intentQuizId);
			intent.putExtra("type", intentQuizType);
			intent.putExtra("class_id", intentClassId);
			startActivityForResult(intent, 1);
		}
		else if (callbackINT == PAPER_BASED_MAIN) {
			Intent intent = new Intent(this, PaperBasedMain.class);
			intent.putExtra("exercise_id", intentQuizId);
			intent.putExtra("class_id", intentClassId);
			intent.putExtra("exercise_name", exerciseName);
			startActivityForResult(intent, 1);
		}
		else if (callbackINT == RANK) {
			// Unlike the other steps, RANK takes its ids from parent's fields instead of this
			// class's.
			Intent intent=new Intent(this,StudentRankAct.class);
			intent.putExtra("resource_type",parent.resource_type);
			intent.putExtra("resource_id",parent.intent_quiz_id);
			intent.putExtra("class_id",parent.intent_class_id);
			intent.putExtra("title",exerciseName);
			intent.putExtra("fromTestDetails",true);
			startActivityForResult(intent, 1);
		}
		else if(callbackINT == EXERCISE_ASSIGNMENT){
			// Apart from exercise_id, every assignment extra comes from parent's fields.
			Intent intent = new Intent(this, AssignmentAct.class);
			intent.putExtra("exercise_id", exercise_id);
			intent.putExtra("class_id", parent.intent_class_id);
			intent.putExtra("is_assignment", parent.is_assignment);
			intent.putExtra("file_name", parent.assignment_file_name);
			intent.putExtra("file_path", parent.assignment_file_path);
			intent.putExtra("exercise_name", parent.assignment_exercise_name);
			intent.putExtra("instructions", parent.assignment_instructions);
			intent.putExtra("section_id", parent.assignment_section_id);

			intent.putExtra("user_test_time", parent.assignment_test_time);
			intent.putExtra("test_id", parent.assignment_test_id);
			intent.putExtra("assignment_answer_file_path", parent.assignment_answer_file_path);
			intent.putExtra("assignment_answer_file_name", parent.assignment_answer_file_name);
			intent.putExtra("is_PastAssignmentView", parent.is_PastAssignmentView);

			startActivityForResult(intent, 1);
		}
		else if(callbackINT == FINISH_ACTIVITY){
			// Reached at the end of the back sequence; RESULT_OK with an empty intent reports the
			// exit to whatever started this screen.
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	public void callback_onBackClicked() {

		// Back mirrors animateActivityOut but slides the panel right with an anticipate pull-back,
		// then hands FINISH_ACTIVITY to the toolbar exit.
		loaderShowBlock();

		ObjectAnimator translationOut = animationUtil.oaHelper(parent.rlData, "translationX", 0f, screenWidth, 350, 0, new AnticipateInterpolator());

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(translationOut);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT,Toolbars.BTM_NONE,FINISH_ACTIVITY,0);
			}
		});
		animatorSet.start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code counts, including a cancel, so coming back from a child by back still
		// enters from the left.
		if (requestCode == 1) {
			isReturn = true;
		}
	}
}
