/*
 * Drives the motion and dialogs of a paper-based test screen that subclasses it as PaperBasedMain.
 * Click actions from that screen slide its test sheet and answer panel across by one screen width,
 * open the image crop screen, or ask before submitting. isOnUploadImagePage records which panel is
 * in view, so the back button can slide the sheet back. initTopToolbar must run before any click
 * or back event, since it is what sets parent.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test.Anim;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Test.PaperBasedMain;
import com.rallavex.engageapp.shawn.Utils.ImageCropTaker;
import com.rallavex.engageapp.util.AnimationUtil;

public class PaperBasedMainAnim extends BaseActivity implements ToolbarCallback, ClickCallback {

    PaperBasedMain parent;
    /**
     * True while the answer panel is in view; click action 1 sets it and action 0 clears it.
     */
    boolean isOnUploadImagePage = false;

    /**
     * These values match the literal action codes tested in clickCallback: 0 returns to the sheet,
     * 1 shows the answer panel, 2 opens the crop screen, 3 submits.
     */
    final public int OPEN_TEST_PAGE = 0;
    final public int UPLOAD_VIEW_IMAGE_PAGE = 1;
    final public int OPEN_UPLOADER_ACT = 2;
    final public int SUBMIT_TEST = 3;

    @Override
    protected void initTopToolbar(ToolbarCallback caller, int noBtn, String TITLE, int noBottomBtn, int layoutResourceId) {
        super.initTopToolbar(caller, noBtn, TITLE, noBottomBtn, layoutResourceId);
        // The caller must be a PaperBasedMain or this cast throws ClassCastException; every
        // animation below reaches its views through parent.
        parent = (PaperBasedMain) caller;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Zero enter and exit animations turn off the window transition, so only the view
        // animators move anything on screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public void clickCallback(int msgAction) {
        if (msgAction == 1) {
            isOnUploadImagePage = true;
            // Both 200 ms animators start together: the sheet moves from 0 to -screenWidth while
            // the answers move from screenWidth to 0. On a 1080 px wide screen the sheet ends at
            // -1080 just as the answers reach 0, so one panel replaces the other with no gap.
            ObjectAnimator oa1 = animationUtil.oaHelper(parent.llTestSheet, "translationX", 0, -screenWidth, 200, 0, AnimationUtil.adi);
            ObjectAnimator oa2 = animationUtil.oaHelper(parent.llUserAnswers, "translationX", screenWidth, 0, 200, 0, AnimationUtil.adi);
            oa1.start();
            oa2.start();
        } else if (msgAction == 0) {
            isOnUploadImagePage = false;
            // Exact reverse of action 1: the sheet returns to 0 and the answers go back to
            // screenWidth.
            ObjectAnimator oa1 = animationUtil.oaHelper(parent.llTestSheet, "translationX", -screenWidth, 0, 200, 0, AnimationUtil.adi);
            ObjectAnimator oa2 = animationUtil.oaHelper(parent.llUserAnswers, "translationX", 0, screenWidth, 200, 0, AnimationUtil.adi);
            oa1.start();
            oa2.start();
        } else if (msgAction == 2) {
            startActivityForResult(new Intent(parent, ImageCropTaker.class), 1);
        } else if (msgAction == 3) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be closed by back or an outside touch; only Yes submits through
            // parent, and No just cancels the dialog.
            builder.setMessage("Are you sure you want to submit your test now?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            parent.savePaperBasedTest();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }


    @Override
    public void callback_from_toolbar(int msgAction) {
        switch (msgAction) {
            case LOAD_PAGE:
                break;
            case FINISH_ACTIVITY:
                break;
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Back only reverses the slide while the answer panel is showing; on the test sheet
        // nothing happens here.
        if (isOnUploadImagePage) {
            clickCallback(0);
        }
    }

    protected void confirmTestClose() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cancel your Test");
        builder.setMessage("Are you sure you want to leave your test, and lose all your progress?");
        builder.setPositiveButton("Leave Test", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                leaveTest();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        // The shown dialog is kept in the inherited versionDlg field.
        versionDlg = builder.show();
    }

    public void leaveTest() {
        finish();
    }
}
