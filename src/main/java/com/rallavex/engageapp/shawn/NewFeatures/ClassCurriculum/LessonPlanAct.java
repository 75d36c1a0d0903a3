/*
 * Shows a section's lesson plan as two swipeable tabs and passes what its fragments choose on to
 * the next screen. onCreate reads the section, class and payment extras and puts the LessonPlan
 * and Exercises fragments into one FragmentAdapter. It then links the tab strip to the pager. The
 * page is revealed only once both the loaded data and the toolbar animation have reported to
 * populatePage, in either order. The dialogs let a fragment stop the student at a prerequisite or
 * an unpaid item, and Pay Now leaves through animateActivityOut with a code chosen by the
 * enrolment kind.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.FCMService.ActivityClassHelper;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter.FragmentAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim.LessonPlanAnim;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.FragmentLessonPlan.Exercises;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.FragmentLessonPlan.LessonPlan;
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainStudentAct;
import com.rallavex.engageapp.util.Constants;
import com.google.android.material.tabs.TabLayout;

/**
 * A section's lesson plan: its materials and tests in order (LessonPlan) and its exercises with
 * their progress (Exercises), as two tabs. The fragments fill the public fields below with the
 * chosen item, then call animateActivityOut with the LessonPlanAnim code that opens it.
 */
public class LessonPlanAct extends LessonPlanAnim {

    public RelativeLayout rlData;
    /**
     * Holds the same LessonPlan instance that becomes the first page, so that fragment can be
     * reached later through this field.
     */
    public Fragment frag;
    ViewPager viewPager;
    TabLayout tabLayout;

    // Section and payment state, from the extras.
    public int mSection_id, mClass_id, payment_id, institution_bundle_id;
    public boolean enrolledAsFreePreview;
    public String title = "";

    // The test to open (OPEN_TEST); a max_attempts of -1 means no limit.
    public int id, results_declared, exam_type, resource_type, availability, activate_at, deactivate_at, user_attempts, max_attempts;
    public String testData;

    // The material to open (the display codes).
    public int materialId;
    public String material_name, offline_video, file_name, html_text, video_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_plan);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing ids read as -1 and a missing payment_id as 0, so code reading these fields
            // must treat -1 as "not given".
            mSection_id = bundle.getInt("section_id", -1);
            mClass_id = bundle.getInt("class_id", -1);
            title = bundle.getString("class_name", "");
            payment_id = bundle.getInt("payment_id", 0);
            enrolledAsFreePreview = bundle.getBoolean("enrolledAsFreePreview", false);
            institution_bundle_id = bundle.getInt("institution_bundle_id", -1);
        } else {
            // With no extras, every field keeps its Java default (0, false) and the title stays
            // empty; the views, tabs and toolbar below are still set up.
            bundleError();
        }

        rlData = (RelativeLayout) findViewById(R.id.rlData);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        frag = new LessonPlan();
        // Lesson Plan is added before Exercises, and that order is the order of the tabs.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(frag, "Lesson Plan");
        adapter.addFragment(new Exercises(), "Exercises");
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tab strip is built from pages that are already there;
        // selecting a tab and swiping the pager then stay in step.
        tabLayout.setupWithViewPager(viewPager);

        // The toolbar shows the class_name extra, or stays blank when that extra is missing.
        initTopToolbar(LessonPlanAct.this, Toolbars.SIMPLE_TOOLBAR, title, Toolbars.BTM_NONE, R.array.mainNavBar);
    }

    /**
     * The LessonPlan fragment reports its data with (true, false) once the lesson plan has loaded;
     * LessonPlanAnim reports the toolbar with (false, true).
     */
    public void populatePage(boolean dataRecv, boolean animFinished) {
        // The flags are only set here, never cleared, so whichever report arrives second triggers
        // animateDataIn. For example, data first: that call sets isDataRecv alone, and the later
        // toolbar call sets isAnimFinished and reveals the page.
        if (dataRecv)
            isDataRecv = true;
        if (animFinished)
            isAnimFinished = true;

        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }

    /**
     * Red-titled, not cancelable. With leaveScreen the OK button also goes back, for a section
     * the student may not open yet.
     */
    public void prerequisiteDialog(String dlgTitle, String msg, boolean leaveScreen) {
        // The loader is hidden first, because this dialog is the answer to the load it was
        // covering.
        loaderHide();
        AlertDialog.Builder builder = new AlertDialog.Builder(LessonPlanAct.this);
        builder.setTitle(Html.fromHtml("<font color='-65536'>" + dlgTitle + "</font>"));
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With leaveScreen false, OK only closes the dialog and the student stays
                        // on the lesson plan.
                        if (leaveScreen) {
                            callback_onBackClicked();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * The dialog cannot be cancelled, so only Pay Now or DISMISS closes it. Pay Now leaves the
     * screen, and DISMISS keeps the student here.
     */
    public void payNowEnabledDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LessonPlanAct.this);
        alertDialogBuilder.setTitle(Html.fromHtml("<font color='-65536'>Payment Incomplete!</font>"));
        alertDialogBuilder
                .setMessage("This item is not available for free preview.")
                .setCancelable(false)
                .setPositiveButton("Pay Now",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Free-preview enrolments pay through the bundle purchase, others
                                // through their pending part payment.
                                if (enrolledAsFreePreview) {
                                    animateActivityOut(OPEN_FREE_PREVIEW);
                                } else {
                                    animateActivityOut(Constants.OPEN_PAYMENT_PARTS);
                                }
                                // The dialog is dismissed only after the exit animation has been
                                // started.
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("DISMISS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // cancel() is used here, while Pay Now uses dismiss(); either way
                                // the dialog closes.
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // getButton only returns the buttons after show(), so the colours must be set after the
        // dialog is shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.CSEgreen));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.CSEred));
    }

    @Override
    public void onBackPressed() {
        // Opened from a new-material notification, back goes to the home screen.
        if (!ActivityClassHelper.backPressHandleOnNotificationOpened(LessonPlanAct.this, MainStudentAct.class)) {
            // When the helper returns false, meaning it did not handle the press, the inherited
            // back handling runs.
            super.onBackPressed();
        }
    }
}
