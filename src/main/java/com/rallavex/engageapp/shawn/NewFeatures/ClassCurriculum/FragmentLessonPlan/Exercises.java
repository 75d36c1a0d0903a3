/*
 * Shows a lesson section's exercises in a list with the learner's progress stats, fetching them
 * from the server each time the fragment's menu becomes visible. loadExercise enqueues the request
 * with ids taken from the hosting LessonPlanAct. On success it stores the exercise list and
 * section item and refreshes the stats through showStats, and in every response case it rebuilds
 * the adapter and the tap listener. A tap is checked against payment_id and the free-preview
 * flags: allowed items go through navigateUser to open, which copies the chosen exercise's fields
 * onto the activity and starts its exit animation, while blocked items get a pay dialog. The
 * fragment must be hosted by LessonPlanAct, since every call casts the activity to it.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.FragmentLessonPlan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.ExerciseItem;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.SectionItem;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter.SectionExerciseAdptr;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.LessonPlanAct;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT.ExercisePacket;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Exercises extends Fragment {
    RecyclerView rvExercise;
    ProgressBar progressBar;
    TextView tvPbProgress;
    TextView tvAvgGrade;
    TextView tvExercise;
    TextView tvTestTaken;

    SectionExerciseAdptr sectionsExercisesAdapter;
    /**
     * Filled only by a successful loadExercise response; the tap handler and open() look items up
     * here by adapter position.
     */
    public ArrayList<ExerciseItem> exerciseItems;
    SectionItem mSectionItem;

    /**
     * Copied from LessonPlanAct in onCreateView; together with payment_id it decides which
     * exercises a tap may open.
     */
    private boolean enrolledAsFreePreview;
    private int payment_id;
    private RecyclerItemClickListener exerciseClickListener;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercises, container, false);
        rvExercise = (RecyclerView) view.findViewById(R.id.rvExercise);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvPbProgress = (TextView) view.findViewById(R.id.tvPbProgress);
        tvAvgGrade = (TextView) view.findViewById(R.id.tvAvgGrade);
        tvExercise = (TextView) view.findViewById(R.id.tvExercise);
        tvTestTaken = (TextView) view.findViewById(R.id.tvTestTaken);

        // Both values are read from the host on each view creation, and the click rules in
        // loadExercise use whatever the activity held at that moment.
        payment_id = ((LessonPlanAct)getActivity()).payment_id;
        enrolledAsFreePreview = ((LessonPlanAct)getActivity()).enrolledAsFreePreview;
        // mSectionItem is only set by loadExercise(), so on a first inflate it is still null and
        // the stats views keep their layout defaults until it arrives.
        if(mSectionItem !=  null) {
            showStats();
        }
        return view;
    }

    /**
     * Needs mSectionItem non-null and the views bound. Progress is user_passed as a rounded
     * percent of num_exercises: 3 passed of 8 gives 37.5, rounded to 38; a section with zero
     * exercises shows 0 instead of dividing by zero.
     */
    void showStats() {
        int progress;
        if(mSectionItem.num_exercises != 0){
            progress = Math.round((mSectionItem.user_passed*1.0f/(mSectionItem.num_exercises*1.0f)*100));
        }else{
            progress = 0;
        }
        tvPbProgress.setText(""+progress);
        progressBar.setProgress(progress);
        tvExercise.setText(mSectionItem.user_passed+"/"+mSectionItem.num_exercises) ;
        tvAvgGrade.setText(""+mSectionItem.avg_grade);
        tvTestTaken.setText(""+mSectionItem.user_attempts);
    }

    /**
     * Only the visible case refetches, so the list and stats are reloaded every time this page
     * comes into view.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            loadExercise();
        }
    }

    public void loadExercise() {
        Callback<ExercisePacket> callback = new Callback<ExercisePacket>() {
            @Override
            public void onResponse(Call<ExercisePacket> call, Response<ExercisePacket> response) {
                if (response.isSuccessful()) {
                    exerciseItems = response.body().exercises;
                    mSectionItem = response.body().sectionItem;
                    showStats();
                } else {
                    // The error body is parsed as ErrorMsg; code 8004 is shown as the prerequisite
                    // dialog with the server's message, and every other error, including a body
                    // that parses to null, goes to the activity's generic handler.
                    ErrorMsg errorMsg = new Gson().fromJson(response.errorBody().charStream(), ErrorMsg.class);
                    if(errorMsg != null && errorMsg.code == 8004){
                        ((LessonPlanAct)getActivity()).prerequisiteDialog("Prerequisite(s) incomplete!",
                                errorMsg.message, true);
                    }else{
                        ((LessonPlanAct)getActivity()).handleApiError(response.code(), response.errorBody());
                    }
                }

                // Runs after both the success and the error branch, so on an error the adapter is
                // rebuilt with whatever exerciseItems last held.
                rvExercise.setLayoutManager(new LinearLayoutManager(getActivity()));
                sectionsExercisesAdapter = new SectionExerciseAdptr(exerciseItems, payment_id, enrolledAsFreePreview, (LessonPlanAct)getActivity());
                rvExercise.setAdapter(sectionsExercisesAdapter);
                // Each load replaces the previous touch listener on the RecyclerView, so a single
                // tap fires onItemClick once.
                if (exerciseClickListener != null) {
                    rvExercise.removeOnItemTouchListener(exerciseClickListener);
                }
                exerciseClickListener =
                        new RecyclerItemClickListener((LessonPlanAct) getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                StaticHelperFunctions.isDoubleClick(rvExercise.getId());
                                ExerciseItem exerciseItem = exerciseItems.get(position);
                                // A tap passes this gate when payment_id is 0, or when it is
                                // non-zero and the exercise is a free preview; for example
                                // payment_id 5 with freepreview 0 falls through to the pay dialog
                                // below.
                                if((payment_id !=0 && exerciseItem.freepreview == 1) || payment_id == 0){
                                    // Enrolment as free preview narrows the gate further: only
                                    // freepreview 1 items open, and any other item gets a pay
                                    // dialog.
                                    if (enrolledAsFreePreview) {
                                        if(exerciseItem.freepreview == 1) {
                                            navigateUser(exerciseItem, position);
                                        } else {
                                            // enable_buy_now 1 picks the dialog that offers
                                            // purchase; any other value shows the one without it.
                                            if (SharedPrefs.getInstance().getSupportItem().enable_buy_now == 1) {
                                                ((LessonPlanAct) getContext()).payNowEnabledDialog();
                                            } else {
                                                ((LessonPlanAct) getContext()).payNowDisableDialog();
                                            }
                                        }
                                    } else {
                                        navigateUser(exerciseItem, position);
                                    }
                                } else {
                                    if (SharedPrefs.getInstance().getSupportItem().enable_buy_now == 1) {
                                        ((LessonPlanAct) getContext()).payNowEnabledDialog();
                                    } else {
                                        ((LessonPlanAct) getContext()).payNowDisableDialog();
                                    }
                                }
                            }
                        });
                rvExercise.addOnItemTouchListener(exerciseClickListener);
            }

            @Override
            public void onFailure(Call<ExercisePacket> call, Throwable t) {
                ((LessonPlanAct) getActivity()).connFailure(t.getMessage());
            }
        };
        ((LessonPlanAct)getActivity()).apiService.getExercises(((LessonPlanAct)getActivity()).sharedPrefs.getApiKey(), ((LessonPlanAct)getActivity()).sharedPrefs.getOrgId(), ((LessonPlanAct)getActivity()).mSection_id, ((LessonPlanAct)getActivity()).mClass_id).enqueue(callback);
    }

    /**
     * Stores the exercise's id, type, availability window, attempt counts and a Gson JSON copy of
     * the whole item on the activity, all before animateActivityOut(101), so they are already set
     * when that call runs. position must be valid for exerciseItems.
     */
    public void open(int position){
        ExerciseItem exerciseItem = exerciseItems.get(position);
        Gson gson = new Gson();
        ((LessonPlanAct)getActivity()).id = exerciseItem.id;
        ((LessonPlanAct)getActivity()).results_declared = exerciseItem.results_declared;
        ((LessonPlanAct)getActivity()).testData = gson.toJson(exerciseItem);
        ((LessonPlanAct)getActivity()).exam_type = exerciseItem.exam_type;
        ((LessonPlanAct)getActivity()).resource_type = exerciseItem.resource_type;
        ((LessonPlanAct)getActivity()).availability = exerciseItem.availability;
        ((LessonPlanAct)getActivity()).activate_at = exerciseItem.activate_at;
        ((LessonPlanAct)getActivity()).deactivate_at = exerciseItem.deactivate_at;
        ((LessonPlanAct)getActivity()).user_attempts = exerciseItem.user_attempts;
        ((LessonPlanAct)getActivity()).max_attempts = exerciseItem.max_attempts;
        ((LessonPlanAct)getActivity()).animateActivityOut(101);
    }

    /**
     * Opens the exercise at position through open; exerciseItem is the same entry the tap handler
     * looked up for that position.
     */
    public void navigateUser(ExerciseItem exerciseItem, int position){
        open(position);
    }
}
