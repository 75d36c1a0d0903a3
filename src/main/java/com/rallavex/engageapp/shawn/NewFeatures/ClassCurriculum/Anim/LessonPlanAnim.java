/*
 * Drives the enter, exit and back transitions of the lesson plan screen and launches the screens
 * it links to. onResume places the content view off screen or makes it transparent, then starts a
 * toolbar animation with mode LOAD_PAGE. callback_from_toolbar handles that same mode value by
 * asking the parent to populate its page, and animateDataIn then brings the content in with a
 * motion that matches where onResume left it. animateActivityOut and callback_onBackClicked slide
 * the content out and pass a mode on to the toolbar animation; the modes callback_from_toolbar
 * dispatches on open a viewer or test, or finish. The inherited isFirstLoad and isReturn flags
 * choose the motion, and onActivityResult sets isReturn when a launched screen ends with
 * RESULT_OK.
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
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.DisplayMaterials;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.HtmlTextViewerAct;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.LessonPlanAct;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.MsOfficeViewerAct;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.PPTViewerAct;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.PdfViewerAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.MyCoursesPartPaymentAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PaymentInitAct;
import com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos.VideoPlayerNewAct;
import com.rallavex.engageapp.shawn.NewFeatures.PastTest.TestDetailsAct;
import com.rallavex.engageapp.shawn.NewFeatures.Youtube.YoutubeVideoActivity;
import com.rallavex.engageapp.util.AnimationUtil;
import com.rallavex.engageapp.util.Constants;

public class LessonPlanAnim extends BaseActivity implements ToolbarCallback {

    /**
     * The lesson plan activity passed in as the toolbar callback. It is set in initTopToolbar and
     * read both for its content view and for every extra the launched screens receive.
     */
    LessonPlanAct parent;
    AnimationUtil animationUtil;
    /**
     * Mode codes passed through animateActivityOut and matched in callback_from_toolbar; each one
     * picks which screen to open.
     */
    public static final int OPEN_TEST = 101;
    public static final int MATERIAL_DISP = 102;
    public static final int PDF_DISP = 103;
    public static final int DOC_DISP = 104;
    public static final int DISP_OFFLINE_VIDEO = 105;
    public static final int PPT_DISPLAY = 106;
    public static final int OPEN_FREE_PREVIEW = 107;
    public static final int HTML_TEXT_DISP = 108;
    public static final int PAYMENT_INIT = 109;
    public static final int OPEN_YOUTUBE_VIDEO = 110;


    @Override
    protected void initTopToolbar(ToolbarCallback callback, int resIdNav, String title, int resIdMenu1, int resIdViewMenu) {
        super.initTopToolbar(callback, resIdNav, title, resIdMenu1, resIdViewMenu);
        // The callback must be a LessonPlanAct or the cast throws ClassCastException. This must
        // run before onResume, which reads parent.rlData.
        this.parent = (LessonPlanAct) callback;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns off the system window transition so only the custom animations below are seen.
        overridePendingTransition(0, 0);

        isDataRecv = false;
        isAnimFinished = false;
        // The starting position must match the branch animateDataIn later takes. With screenWidth
        // 1080, a first load puts the content at x=1080, off the right edge. A return puts it at
        // -1080, off the left edge. Any other resume keeps it in place but fully transparent, and
        // delays the toolbar drop by 400 ms.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    /**
     * Moves the content to rest over 350 ms from the position onResume gave it, using the same
     * flag order. Clearing isFirstLoad or isReturn here means the next plain resume falls through
     * to the fade.
     */
    public void animateDataIn() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa = null;
        if (isFirstLoad) {
            isFirstLoad = false;
            // Slides from screenWidth to 0; the overshoot interpolator carries it slightly past 0
            // before it settles.
            oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0,
                    350, 0, new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0,
                    350, 0, AnimationUtil.ani);
        } else {
            // Fades alpha from 0 to 1, undoing the setAlpha(0) made in onResume.
            oa = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1,
                    350, 0, new DecelerateInterpolator());
        }
        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader is hidden only after the animation ends, so it stays up while the
                // content moves in.
                loaderHide();
            }
        });
        set.start();
    }


    /**
     * Slides the content left off screen, then hands FINISH_OPEN_NEW_ACT to the toolbar exit
     * animation. callback_from_toolbar dispatches on that code, for example OPEN_TEST, and starts
     * the matching screen. The blocking loader is shown before anything moves.
     */
    public void animateActivityOut(final int FINISH_OPEN_NEW_ACT) {
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth,
                350, 0, AnimationUtil.ani);
        AnimatorSet set = new AnimatorSet();
        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Starting the toolbar animation only after the content is gone keeps the two
                // exits in sequence rather than overlapping.
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, FINISH_OPEN_NEW_ACT, 0);
            }
        });
        set.start();
    }

    @Override
    public void callback_from_toolbar(int mode) {
        // LOAD_PAGE is the mode onResume gives the toolbar animation; here it hands off to the
        // parent's populatePage, passing false and true.
        if (mode == LOAD_PAGE) {
            parent.populatePage(false, true);
        } else if (mode == OPEN_TEST) {
            Intent intent = new Intent(this, TestDetailsAct.class);
            intent.putExtra("intent_quiz_id", parent.id);
            intent.putExtra("intent_quiz_type", "exercise");
            intent.putExtra("intent_class_id", parent.mClass_id);
            intent.putExtra("intent_results_declared", parent.results_declared);
            intent.putExtra("testData", parent.testData);
            intent.putExtra("exam_type", parent.exam_type);
            intent.putExtra("resource_type", parent.resource_type);
            intent.putExtra("availability", parent.availability);
            intent.putExtra("activate_at", parent.activate_at);
            intent.putExtra("deactivate_at", parent.deactivate_at);
            intent.putExtra("user_attempts", parent.user_attempts);
            intent.putExtra("max_attempts", parent.max_attempts);
            // Every screen is started with request code 1. This lets onActivityResult recognise a
            // RESULT_OK from any of them and set isReturn, so the next onResume slides the content
            // in from the left.
            startActivityForResult(intent,1);
        } else if (mode == MATERIAL_DISP) {
            Intent intent = new Intent(this, DisplayMaterials.class);
            intent.putExtra("material_id", parent.materialId);
            intent.putExtra("class_id", parent.mClass_id);
            intent.putExtra("material_name", parent.material_name);
            startActivityForResult(intent,1);
        } else if (mode == PDF_DISP) {
            Intent intent = new Intent(this, PdfViewerAct.class);
            intent.putExtra("material_id", parent.materialId);
            intent.putExtra("class_id", parent.mClass_id);
            startActivityForResult(intent,1);
        } else if (mode == DOC_DISP) {
            Intent intent = new Intent(this, MsOfficeViewerAct.class);
            intent.putExtra("material_id", parent.materialId);
            intent.putExtra("class_id", parent.mClass_id);
            startActivityForResult(intent,1);
        } else if (mode == DISP_OFFLINE_VIDEO) {
            Intent intent = new Intent(this, VideoPlayerNewAct.class);
            intent.putExtra("material_id", parent.materialId);
            intent.putExtra("class_id", parent.mClass_id);
            intent.putExtra("offline_video", parent.offline_video);
            intent.putExtra("file_name", parent.file_name);
            intent.setFlags(1);
            startActivityForResult(intent,1);
        } else if (mode == PPT_DISPLAY) {
            Intent intent = new Intent(this, PPTViewerAct.class);
            intent.putExtra("material_id", parent.materialId);
            intent.putExtra("class_id", parent.mClass_id);
            startActivityForResult(intent,1);
        } else if (mode == HTML_TEXT_DISP) {
            Intent intent = new Intent(this, HtmlTextViewerAct.class);
            intent.putExtra("html_text", parent.html_text);
            intent.putExtra("class_id", parent.mClass_id);
            intent.putExtra("material_id", parent.materialId);
            startActivityForResult(intent,1);
        } else if (mode == Constants.OPEN_PAYMENT_PARTS) {
            Intent intent = new Intent(parent, MyCoursesPartPaymentAct.class);
            intent.putExtra("payment_id", parent.payment_id);
            startActivityForResult(intent,1);
        } else if (mode == OPEN_FREE_PREVIEW) {
            Intent intent = new Intent(this, PaymentInitAct.class);
            intent.putExtra("bundle_name", parent.title);
            intent.putExtra("institution_bundle_id", parent.institution_bundle_id);
            intent.putExtra("enrolledAsFreePreview", parent.enrolledAsFreePreview);
            intent.putExtra("exitApp",false);
            startActivityForResult(intent,1);
        } else if (mode == 135) {
            Intent intent = new Intent(parent, PackagesDisplayAct.class);
            startActivityForResult(intent,1);
        } else if (mode == OPEN_YOUTUBE_VIDEO) {
            Intent intent = new Intent(parent, YoutubeVideoActivity.class);
            intent.putExtra("material_id", parent.materialId);
            intent.putExtra("class_id", parent.mClass_id);
            intent.putExtra("video_url", parent.video_url);
            intent.putExtra("mSection_id", parent.mSection_id);
            intent.putExtra("class_name", parent.title);
            intent.putExtra("payment_id", parent.payment_id);
            intent.putExtra("enrolledAsFreePreview", parent.enrolledAsFreePreview);
            intent.putExtra("institution_bundle_id", parent.institution_bundle_id);
            startActivityForResult(intent,1);
        }
        else if (mode == FINISH_ACTIVITY) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        // Back slides the content right to screenWidth, and the anticipate interpolator first
        // pulls it slightly left before it moves out. The toolbars then fly right with
        // FINISH_ACTIVITY, which callback_from_toolbar turns into finish().
        ObjectAnimator oa = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth,
                350, 0,new AnticipateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        set.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android delivers this before onResume, so setting isReturn here decides the branch
        // onResume takes right after. Any other request code or result leaves isReturn false,
        // which gives the fade-in unless this is a first load.
        if(requestCode==1 && resultCode==RESULT_OK) {
            isReturn = true;
        }
    }
}
