/*
 * Shows one class's curriculum: a stats header (progress, exercises passed, materials viewed,
 * average grade, badges, rank) above a list of sections that open the exercise screen. Each
 * onResume calls loadPage, which fetches the class and its sections, sets the section adapter and
 * builds the per-course payment maps, then calls populatePage. populatePage waits until both the
 * data flag and the animation flag from ClassCurriculumActAnim are set. Tapping a section checks
 * the course's payment state: courses with pending payments or on free preview open only
 * free-preview sections and otherwise show a pay dialog. The rank tile and the help icon both
 * route through clickCallback.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.Progress.ClassItem;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.SectionItem;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter.UserClassAdptr;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim.ClassCurriculumActAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainStudentAct;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.PaymentPendingParts;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT.ClassPacket;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT.SectionPacket;
import com.rallavex.engageapp.util.Constants;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserClassAct extends ClassCurriculumActAnim implements ClickCallback{

    /**
     * Flattened form of cl_old, built in loadPage. populatePage and the section click handler both
     * read it after loadPage has set it.
     */
    public ClassItem classItem;
    public int mClass_id;
    ArrayList<SectionItem> mSectionItems;
    UserClassAdptr classCurriculumActAdapter;
    ClassPacket.Organization.Class_old cl_old;
    RecyclerView rvCurriculumItem;
    BottomNavigationView navigationView;
    TextView tvMaterial, tvExerciseAttempt, tvName, tvAvg, tvBadges, tvProgPercent, tvRank, tvNumStudent;

    public LinearLayout llLeft, llRankList;
    public RelativeLayout rlAvgGrade, rlBadges, rlData;
    ProgressBar pbProgressBar;
    /**
     * Course ids returned by the sections call. The click handler checks classItem.course_id
     * against each list to pick free-preview or pay-dialog handling.
     */
    ArrayList<Integer> courses_payments_pending, free_preview_courses;
    /**
     * Decides where the Pay Now button of the payment dialog leads.
     */
    public boolean enrolledAsFreePreview;
    public String className;
    public int payment_id, institution_bundle_id;
    /**
     * Maps a course id to an array of payment ids, built by PaymentPendingParts in loadPage. The
     * click handler reads the first element for this class's course.
     */
    HashMap<Integer, JsonArray> courses_payment_ids, free_preview_courses_payments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_curriculum);
        // Views are bound right after setContentView, so the list and its listeners exist before
        // onResume starts loading.
        initViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // class_id falls back to -1 when absent. payment_id falls back to 0 and is overwritten
            // on section taps for courses that are pending payment or on free preview.
            mClass_id = bundle.getInt("class_id", -1);
            payment_id = bundle.getInt("payment_id", 0);
            enrolledAsFreePreview = bundle.getBoolean("enrolledAsFreePreview", false);
            institution_bundle_id = bundle.getInt("institution_bundle_id", -1);
        } else {
            bundleError();
        }

        // Starts with an empty title; populatePage later writes the class name into tvToolbarName
        // once data arrives.
        initTopToolbar(UserClassAct.this, Toolbars.HELP_TOOLBAR, "", Toolbars.BTM_NONE, R.array.mainNavBar);
        // The 2 passed here matches the help-icon case in clickCallback, as the 1 given for llLeft
        // matches the rank case.
        ivHelp.setOnTouchListener(ViewClickerAnim.getViewClickAnim(UserClassAct.this, 2, ivHelp, 0.7f));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so stats and section states refresh after returning from
        // another screen.
        loadPage();
    }

    public void loadPage() {
        Call<SectionPacket> packetCall = apiService.getSections(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), mClass_id);
        packetCall.enqueue(new Callback<SectionPacket>() {
            @Override
            public void onResponse(Call<SectionPacket> call, Response<SectionPacket> response) {
                if (response.isSuccessful()) {
                    cl_old = response.body().classItem;
                    // cl_old is kept alongside the converted item because populatePage reads
                    // stats.class_progress from it.
                    classItem = ClassItem.getClassItem(cl_old);
                    mSectionItems = response.body().sections;
                    courses_payments_pending = response.body().courses_payments_pending;
                    free_preview_courses = response.body().free_preview_courses;

                    // With no pending courses, the map is built from an empty JsonObject.
                    // Otherwise the raw courses_payment_ids field from the body is cast to
                    // LinkedTreeMap and passed in.
                    if(courses_payments_pending == null || courses_payments_pending.size() == 0)
                        courses_payment_ids = new PaymentPendingParts().getCoursesPaymentParts(new JsonObject());
                    else{
                        courses_payment_ids = new PaymentPendingParts().getCoursesPaymentParts((LinkedTreeMap)response.body().courses_payment_ids);
                    }

                    // Same choice for free-preview payments, made on whether free_preview_courses
                    // is empty.
                    if(free_preview_courses.size() == 0)
                        free_preview_courses_payments = new PaymentPendingParts().getCoursesPaymentParts(new JsonObject());
                    else{
                        free_preview_courses_payments = new PaymentPendingParts().getCoursesPaymentParts((LinkedTreeMap)response.body().free_preview_courses_payments);
                    }

                    // The adapter is set directly in the callback rather than in populatePage, so
                    // the section list does not wait for the animation flag.
                    classCurriculumActAdapter = new UserClassAdptr(mSectionItems, payment_id, classItem.course_id, courses_payments_pending, free_preview_courses, UserClassAct.this);
                    rvCurriculumItem.setAdapter(classCurriculumActAdapter);

                    // Only the header fill is deferred. It runs now if the animation has already
                    // finished, or later when the animation-finished call arrives.
                    populatePage(true, false);
                } else {
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<SectionPacket> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    public void populatePage(boolean dataRecv, boolean animFinished) {
        if (dataRecv)
            isDataRecv = true;
        if (animFinished)
            isAnimFinished = true;

        if (isDataRecv && isAnimFinished) {
            tvName.setText(classItem.class_name);

            float progress = 0;
            // A class with no exercises and no materials keeps progress at 0 instead of reading
            // the server's class_progress.
            if (classItem.exercises != 0 || classItem.materials != 0) {
                progress = cl_old.stats.class_progress;
            }
            tvToolbarName.setText(classItem.class_name);

            tvExerciseAttempt.setText(classItem.passed + "/" + classItem.exercises);
            tvMaterial.setText(classItem.mat_uviews + "/" + classItem.materials);
            tvAvg.setText(classItem.avg_grade + "%");
            tvBadges.setText(classItem.badges_earned + "/" + classItem.num_badges);

            // A nonzero rank_ties prefixes the rank with "T ", so rank 3 shared with others shows
            // "T 3".
            if (classItem.rank_ties == 0)
                tvRank.setText(classItem.rank);
            else
                tvRank.setText("T " + classItem.rank);

            tvNumStudent.setText("out of " + classItem.num_students);

            // The cast truncates the value, e.g. 67.8 shows "67%" and fills the bar to 67. Both
            // the text and the bar run for 1000 ms starting from 0.
            animateTextView(0, (int) progress, tvProgPercent);

            // ObjectAnimator calls the ProgressBar's progress setter by its property name,
            // stepping linearly.
            ObjectAnimator animation = ObjectAnimator.ofInt(pbProgressBar, "progress", 0, (int) progress);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.start();

            animateDataIn();
        }
    }

    /**
     * Counts the label from initialValue to finalValue, appending "%" on every frame. No
     * interpolator is set, so ValueAnimator's default accelerate-decelerate curve applies. The
     * text can therefore lead or lag the linear bar midway, but both end on the same value.
     */
    public void animateTextView(int initialValue, int finalValue, TextView textview){
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                textview.setText(valueAnimator.getAnimatedValue().toString()+"%");
            }
        });

        valueAnimator.start();
    }

    public void initViews() {
        rlBadges = (RelativeLayout)findViewById(R.id.rlBadges);
        rlAvgGrade = (RelativeLayout)findViewById(R.id.rlAvgGrade);
        llRankList = (LinearLayout)findViewById(R.id.llRankList);

        rlData  = (RelativeLayout)findViewById(R.id.rlData);
        tvName = (TextView) findViewById(R.id.tvName);
        tvProgPercent = (TextView) findViewById(R.id.tvProgPercent);
        pbProgressBar = (ProgressBar) findViewById(R.id.pbProgressBar);
        tvExerciseAttempt = (TextView) findViewById(R.id.tvExerciseAttempt);
        tvMaterial = (TextView) findViewById(R.id.tvMaterial);
        tvAvg = (TextView) findViewById(R.id.tvAvg);
        rvCurriculumItem = (RecyclerView) findViewById(R.id.rvCurriculumItem);
        tvBadges = (TextView) findViewById(R.id.tvBadges);
        tvRank = (TextView) findViewById(R.id.tvRank);
        tvNumStudent = (TextView) findViewById(R.id.tvNumStudent);

        navigationView = (BottomNavigationView) findViewById(R.id.navigationView);
        // Index 0 marks this screen's entry in the shared bottom menu.
        navigationView.getMenu().getItem(0).setChecked(true);

        llLeft = (LinearLayout)findViewById(R.id.llLeft);
        // Touch animation for the rank tile. The 1 matches the rank case in clickCallback.
        llLeft.setOnTouchListener(ViewClickerAnim.getViewClickAnim(UserClassAct.this, 1, llLeft, 0.85f));

        rvCurriculumItem.setLayoutManager(new LinearLayoutManager(this));
        rvCurriculumItem.addOnItemTouchListener(new RecyclerItemClickListener(UserClassAct.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Drops a tap that isDoubleClick treats as a repeat on the same view id.
                if(StaticHelperFunctions.isDoubleClick(rvCurriculumItem.getId()))
                    return;

                SectionItem sectionItem = mSectionItems.get(position);
                // Inherited fields that go with the exercise screen. They are set before any
                // branch, so they change even when a dialog is shown instead.
                section_id = sectionItem.id;
                class_id = mClass_id;
                class_name = sectionItem.name;

                // Courses pending payment and courses on free preview both allow only sections
                // with freepreview == 1. Other sections show a pay dialog, chosen by whether
                // enable_buy_now is 1 in the support settings.
                if(courses_payments_pending.contains(classItem.course_id)){
                    if(sectionItem.freepreview == 1){
                        //go to exercise page

                        if(isOnlineTestAvailable(sectionItem.availability, sectionItem.activate_at, sectionItem.deactivate_at,
                                UserClassAct.this.getApplicationContext(), Constants.RESOURCE_SECTION))
                            animateActivityOut(EXERCISE_ACT);
                    }
                    else{
                        if(sharedPrefs.getSupportItem().enable_buy_now == 1) {
                            payNowEnabledDialog();
                        }
                        else {
                            payNowDisableDialog();
                        }
                    }
                }
                else if(free_preview_courses.contains(classItem.course_id)){
                    if(sectionItem.freepreview == 1){
                        //go to exercise page

                        if(isOnlineTestAvailable(sectionItem.availability, sectionItem.activate_at, sectionItem.deactivate_at,
                                UserClassAct.this.getApplicationContext(), Constants.RESOURCE_SECTION))
                            animateActivityOut(EXERCISE_ACT);
                    }
                    else{
                        if(sharedPrefs.getSupportItem().enable_buy_now == 1) {
                            payNowEnabledDialog();
                        }
                        else {
                            payNowDisableDialog();
                        }
                    }
                }
                else {
                    // A course on neither list opens any section; isOnlineTestAvailable checks the
                    // section's availability and activate/deactivate times.
                    if(isOnlineTestAvailable(sectionItem.availability, sectionItem.activate_at, sectionItem.deactivate_at,
                            UserClassAct.this.getApplicationContext(), Constants.RESOURCE_SECTION))
                        animateActivityOut(EXERCISE_ACT);
                }

                // payment_id becomes the first payment id stored for this course, e.g. an array
                // [42, 57] gives 42. The pending map is checked before the free-preview one,
                // matching the branch order above.
                if(courses_payments_pending.contains(classItem.course_id)){
                    payment_id = Integer.parseInt(courses_payment_ids.get(classItem.course_id).get(0).toString());
                }
                else if(free_preview_courses.contains(classItem.course_id)){
                    payment_id = Integer.parseInt(free_preview_courses_payments.get(classItem.course_id).get(0).toString());
                }
            }
        }));

        // Alpha 30 out of 255 gives a faint white fill, shared by the three tiles below.
        int color = Color.argb(30, 255, 255, 255);


        // The casts need each tile's background to be a GradientDrawable. The corner radius is 5
        // pixels, and the zero-width stroke draws no border.
        GradientDrawable drawable = (GradientDrawable) llRankList.getBackground();
        drawable.setCornerRadius(5);
        drawable.setStroke(0, color);
        drawable.setColor(color);

        GradientDrawable drawable1 = (GradientDrawable) rlAvgGrade.getBackground();
        drawable1.setCornerRadius(5);
        drawable1.setStroke(0, color);
        drawable1.setColor(color);

        GradientDrawable drawable2= (GradientDrawable) rlBadges.getBackground();
        drawable2.setCornerRadius(5);
        drawable2.setStroke(0, color);
        drawable2.setColor(color);

        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Stats opens the rank screen and attendance opens its own screen. The classes
                // entry is not handled here.
                switch (item.getItemId()) {
                    case R.id.navigation_stats:
                        animateActivityOut(STUDENT_RANK);
                        break;
                    case R.id.nav_attendance:
                        animateActivityOut(ATTENDANCE);
                        break;
                }
                // Returning false leaves the entry checked above highlighted instead of the tapped
                // item.
                return false;
            }
        });
    }


    @Override
    public void clickCallback(int position) {
        // Position 1 comes from the rank tile. class_id is set before leaving, as in the section
        // click handler.
        if (position == 1) {
            class_id = mClass_id;
            animateActivityOut(STUDENT_RANK);
        }
        else if(position == 2){
            // The return value is ignored, so the toast appears on every tap.
            StaticHelperFunctions.isDoubleClick(ivHelp.getId());
            Toast.makeText(UserClassAct.this, "Coming Soon....", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shown when a locked section is tapped and buy-now is enabled. setCancelable(false) means
     * only the two buttons close the dialog.
     */
    public void payNowEnabledDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UserClassAct.this);
        // set title
        alertDialogBuilder.setTitle(Html.fromHtml("<font color='-65536'>Payment Incomplete!</font>"));
        // set dialog message
        alertDialogBuilder
                .setMessage("This section is not available for free preview.")
                .setCancelable(false)
                .setPositiveButton("Pay Now",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Free-preview enrollees go to the free-preview screen; others go
                                // to the payment-parts screen.
                                if(enrolledAsFreePreview){
                                    animateActivityOut(OPEN_FREE_PREVIEW);
                                }
                                else {
                                    animateActivityOut(Constants.OPEN_PAYMENT_PARTS);
                                }
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("DISMISS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();
        // AlertDialog only returns its buttons after show(), so the colors are applied here and
        // not on the builder.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.CSEgreen));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.CSEred));
    }

    @Override
    public void onBackPressed(){
        // super is not called, so back does not finish this screen; it starts MainStudentAct on
        // top of it.
        startActivity(new Intent(UserClassAct.this, MainStudentAct.class));
    }
}
