/*
 * Runs the enter and exit animations for the content view rlData of the UserClassAct passed in as
 * the toolbar callback, and sends toolbar actions on to other screens. onResume places rlData one
 * screen width to the right on first load, one screen width to the left after a return, or in
 * place but transparent otherwise. It then starts the toolbar animation with LOAD_PAGE as its
 * action code, and callback_from_toolbar answers that code by calling parent.populatePage.
 * animateDataIn later brings rlData into view using the same three cases. Leaving slides rlData
 * away first, then hands the chosen action code to the toolbar animation.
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
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.LessonPlanAct;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.StudentRankAct;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.UserClassAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.MyCoursesPartPaymentAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PaymentInitAct;
import com.rallavex.engageapp.shawn.NewFeatures.Help.HelpInstructions;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.StudentAttendDashAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.rallavex.engageapp.util.Constants;

public class ClassCurriculumActAnim extends BaseActivity implements ToolbarCallback {
    /**
     * Set only in initTopToolbar. That call must come before onResume, animateDataIn or any
     * callback reads parent.rlData or its other fields.
     */
    UserClassAct parent;
    /**
     * Class name, class id and section id are put into the intent for LessonPlanAct when
     * EXERCISE_ACT is handled.
     */
    public String class_name;
    public int class_id;
    public int section_id;
    AnimationUtil animationUtil;
    /**
     * Action codes handed to animateToolbars and matched in callback_from_toolbar. Each screen
     * launched from there uses request code 1.
     */
    public static int EXERCISE_ACT = 101;
    public static int STUDENT_RANK = 102;
    public static int ATTENDANCE = 103;
    public static int OPEN_FREE_PREVIEW = 104;

    @Override
    protected void initTopToolbar(ToolbarCallback parent, int leftAction, String heading, int rightAction,int bottomAction) {
        super.initTopToolbar(parent,leftAction,heading,rightAction,bottomAction);
        // The cast throws ClassCastException unless the callback passed in is a UserClassAct.
        this.parent = (UserClassAct) parent;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        // Both flags are cleared on every resume, before the entrance starts.
        isDataRecv = false;
        isAnimFinished = false;
        // isFirstLoad is tested before isReturn, so if both are set the first-load slide wins.
        // isReturn then stays set until a later animateDataIn clears it.
        if(isFirstLoad){
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN,Toolbars.BTM_NONE,LOAD_PAGE,0);
        }
        else  if(isReturn){
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN,Toolbars.BTM_NONE,LOAD_PAGE,0);
        }
        else{
            // With neither flag set, rlData stays in its place but is made transparent, so
            // animateDataIn fades it in.
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN,Toolbars.BTM_NONE,LOAD_PAGE,400);
        }
    }

    public void animateDataIn() {
        AnimatorSet aSet = new AnimatorSet();
        ObjectAnimator oa = null;
        // Each branch undoes what onResume set: a slide from screenWidth to 0, a slide from
        // -screenWidth to 0, or alpha from 0 to 1. Clearing the flag makes a later plain resume
        // use the fade.
        if(isFirstLoad){
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0,350, 0,new OvershootInterpolator());
        }
        else if(isReturn){
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0,350, 0,AnimationUtil.ani);

        }else{
            oa = animationUtil.oaHelper(parent.rlData, "alpha", 0,1,350,0, new DecelerateInterpolator());
        }
        aSet.play(oa);
        aSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader is hidden only after the content has finished moving in.
                loaderHide();
            }
        });
        aSet.start();
    }

    protected void animateActivityOut(final int temp){
        // Blocks input while rlData slides one screen width to the left, then gives temp to the
        // toolbar animation. callback_from_toolbar switches on that same code; for example,
        // EXERCISE_ACT starts LessonPlanAct for request code 1.
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0,-screenWidth,350, 0,AnimationUtil.ani);
        AnimatorSet aSet = new AnimatorSet();
        aSet.play(oa);
        aSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT,Toolbars.BTM_NONE,temp,0);
            }
        });
        aSet.start();
    }

    @Override
    public void callback_from_toolbar(int temp) {
        // LOAD_PAGE is checked in its own if statement, apart from the else-if chain below that
        // launches screens.
        if(temp == LOAD_PAGE){
            parent.populatePage(false,true);
        }
        if(temp == EXERCISE_ACT){
            Intent intent = new Intent(this, LessonPlanAct.class);
            intent.putExtra("section_id",section_id);
            intent.putExtra("class_id",class_id);
            intent.putExtra("class_name",class_name);
            intent.putExtra("payment_id",parent.payment_id);
            intent.putExtra("enrolledAsFreePreview",parent.enrolledAsFreePreview);
            intent.putExtra("institution_bundle_id",parent.institution_bundle_id);
            // Request code 1 with RESULT_OK makes onActivityResult set isReturn, so the next
            // onResume slides rlData in from the left.
            startActivityForResult(intent,1);
        }
        else if(temp == 121){
            Intent intent = new Intent(this, HelpInstructions.class);
            startActivityForResult(intent,1);
        }else if(temp == STUDENT_RANK){
            Intent intent = new Intent(this, StudentRankAct.class);
            intent.putExtra("class_id", parent.mClass_id);
            startActivityForResult(intent,1);
        }
        else if(temp == ATTENDANCE){
            Intent intent = new Intent(this, StudentAttendDashAct.class);
            intent.putExtra("class_id", parent.mClass_id);
            intent.putExtra("user_role", 1);
            intent.putExtra("enableBtmNav",1);
            startActivityForResult(intent,1);
        }else if(temp == Constants.OPEN_PAYMENT_PARTS){
            Intent intent = new Intent(parent, MyCoursesPartPaymentAct.class);
            intent.putExtra("payment_id",parent.payment_id);
            startActivityForResult(intent,1);
        }
        else if(temp == OPEN_FREE_PREVIEW){
            Intent intent = new Intent(this, PaymentInitAct.class);
            intent.putExtra("bundle_name",parent.classItem.class_name);
            intent.putExtra("institution_bundle_id",parent.institution_bundle_id);
            intent.putExtra("enrolledAsFreePreview",parent.enrolledAsFreePreview);
            intent.putExtra("exitApp",false);
            startActivityForResult(intent,1);
        }
        else if(temp == FINISH_ACTIVITY){
            // Hands RESULT_OK and an empty intent back to the starting activity before finishing.
            setResult(RESULT_OK, new Intent());
            finish();
        }

    }

    @Override
    public void callback_onBackClicked() {
        // Back slides rlData to the right, the opposite way to animateActivityOut, then gives
        // FINISH_ACTIVITY to the toolbar animation. callback_from_toolbar answers that code with
        // RESULT_OK and finish.
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(parent.rlData, "translationX", 0,screenWidth, 350, 0,new AnticipateInterpolator());
        AnimatorSet aSet = new AnimatorSet();
        aSet.play(oa);
        aSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT,Toolbars.BTM_NONE,FINISH_ACTIVITY,0);
            }
        });
        aSet.start();
    }

    // Handle results of started activities and bottom navigation
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1 && resultCode==RESULT_OK){
            isReturn = true;
        }else if(resultCode == 137){
            String navigation = data.getStringExtra("navigation");
            if(navigation.equals("student_rank")){
                Intent intent = new Intent(this, StudentRankAct.class);
                intent.putExtra("class_id", parent.mClass_id);
                startActivityForResult(intent,1);
            }
            else if(navigation.equals("attendance")){
                Intent intent = new Intent(this, StudentAttendDashAct.class);
                intent.putExtra("class_id", parent.mClass_id);
                intent.putExtra("user_role", 1);
                intent.putExtra("enableBtmNav",1);
                startActivityForResult(intent,1);
            }else if(navigation.equals("user_class")){
                isReturn = true;
            }
            else{
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
