/*
 * Loads one section's exercises, together with its passed count, average grade and attempt count,
 * and shows them under a progress bar. The fetch runs on every resume. A successful response fills
 * exerciseItems and mSectionItem before populatePage draws them. Error code 8004 shows a dialog
 * that leaves the screen instead of the generic error handling. A tap copies the chosen exercise
 * into the fields inherited from SectionsActAnim, serialises it to testData, and leaves with
 * TAKE_TEST. The page is drawn only once both the data and the toolbar animation have reported.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.ExerciseItem;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.SectionItem;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter.SectionExerciseAdptr;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim.SectionsActAnim;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT.ExercisePacket;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One section's exercises with the section's progress figures (the screen form of the Exercises
 * tab). Tapping an exercise fills the SectionsActAnim fields and opens its test details.
 */
public class SectionsAct extends SectionsActAnim {

    public RelativeLayout rlData;
    RecyclerView rvExercise;
    ProgressBar progressBar;
    TextView tvPbProgress, tvAvgGrade, tvExercise, tvTestTaken;

    String title = "";
    /**
     * Starts empty and is replaced by each successful load; the click handler indexes whatever
     * list is current.
     */
    ArrayList<ExerciseItem> exerciseItems = new ArrayList<>();
    SectionItem mSectionItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sections);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // section_id and mClass_id are not declared in this class; they are inherited from
            // SectionsActAnim, and a missing extra sets them to -1.
            section_id = bundle.getInt("section_id", -1);
            mClass_id = bundle.getInt("class_id", -1);
            title = bundle.getString("section_name", "");
        } else {
            bundleError();
        }

        rlData = (RelativeLayout) findViewById(R.id.rlData);
        rvExercise = (RecyclerView) findViewById(R.id.rvExercise);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvPbProgress = (TextView) findViewById(R.id.tvPbProgress);
        tvAvgGrade = (TextView) findViewById(R.id.tvAvgGrade);
        tvExercise = (TextView) findViewById(R.id.tvExercise);
        tvTestTaken = (TextView) findViewById(R.id.tvTestTaken);

        rvExercise.setLayoutManager(new LinearLayoutManager(this));
        rvExercise.addOnItemTouchListener(new RecyclerItemClickListener(SectionsAct.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap that isDoubleClick reports as a repeat is dropped, so one test is not
                // opened twice.
                if (StaticHelperFunctions.isDoubleClick(rvExercise.getId()))
                    return;
                // The tap position indexes exerciseItems, which is the same list the adapter was
                // built from.
                ExerciseItem exerciseItem = exerciseItems.get(position);
                id = exerciseItem.id;
                results_declared = exerciseItem.results_declared;
                exam_type = exerciseItem.exam_type;
                resource_type = exerciseItem.resource_type;
                user_attempts = exerciseItem.user_attempts;
                max_attempts = exerciseItem.max_attempts;
                // Gson serialises the whole ExerciseItem, so fields not copied above still reach
                // the next screen through testData.
                testData = new Gson().toJson(exerciseItem);
                animateActivityOut(TAKE_TEST);
            }
        }));

        initTopToolbar(SectionsAct.this, Toolbars.SIMPLE_TOOLBAR, title, Toolbars.BTM_NONE, R.array.mainNavBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so attempts made in test details show on return.
        loadExercises();
    }

    public void loadExercises() {
        apiService.getExercises(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), section_id, mClass_id).enqueue(new Callback<ExercisePacket>() {
            @Override
            public void onResponse(Call<ExercisePacket> call, Response<ExercisePacket> response) {
                if (response.isSuccessful()) {
                    // A null exercise list becomes an empty one, so the adapter and the click
                    // handler always get a list.
                    exerciseItems = response.body().exercises != null ? response.body().exercises : new ArrayList<ExerciseItem>();
                    // sectionItem may be absent; populatePage then leaves the progress views as
                    // they are but still shows the exercises.
                    mSectionItem = response.body().sectionItem;
                    populatePage(true, false);
                } else {
                    // Code 8004 means the section's prerequisites are not done yet.
                    ErrorMsg errorMsg = getApiError(response.code(), response.errorBody());
                    // getApiError may return null, and any error other than 8004 goes to the
                    // generic handler.
                    if (errorMsg != null && errorMsg.code == 8004) {
                        prerequisiteDialog("Prerequisite(s) incomplete!", errorMsg.message);
                    } else {
                        handleApiError(response.code(), response.errorBody());
                    }
                }
            }

            @Override
            public void onFailure(Call<ExercisePacket> call, Throwable t) {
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
            // Without section figures, the progress bar and counts keep their layout values.
            if (mSectionItem != null) {
                int progress;
                // No exercises means no progress, e.g. 3 passed of 4 gives 75.
                if (mSectionItem.num_exercises != 0)
                    progress = Math.round(mSectionItem.user_passed * 1.0f / (mSectionItem.num_exercises * 1.0f) * 100);
                else
                    progress = 0;
                // Adding "" turns the int into text; passing the int alone to setText would make
                // it read the int as a string resource id.
                tvPbProgress.setText("" + progress);
                progressBar.setProgress(progress);
                // Shown as passed over total, e.g. "3/4".
                tvExercise.setText(mSectionItem.user_passed + "/" + mSectionItem.num_exercises);
                tvAvgGrade.setText("" + mSectionItem.avg_grade);
                tvTestTaken.setText("" + mSectionItem.user_attempts);
            }
            // This screen carries no payment state, so no row is shown locked.
            rvExercise.setAdapter(new SectionExerciseAdptr(exerciseItems, 0, false, SectionsAct.this));
            // The adapter is set before animateDataIn, so the list is filled when the page
            // appears.
            animateDataIn();
        }
    }

    /**
     * Red-titled and not cancelable; OK goes back, as the section cannot be opened yet.
     */
    public void prerequisiteDialog(String dlgTitle, String msg) {
        // The loader is hidden first, because the failed load ends here.
        loaderHide();
        AlertDialog.Builder builder = new AlertDialog.Builder(SectionsAct.this);
        builder.setTitle(Html.fromHtml("<font color='-65536'>" + dlgTitle + "</font>"));
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Goes back after the dialog closes, because no exercises were loaded to
                        // show.
                        callback_onBackClicked();
                    }
                });
        builder.create().show();
    }
}
