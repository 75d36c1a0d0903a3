/*
 * Shows one exercise or quiz with its past attempts, best grade, passed and perfect badges, the
 * user's rank and a button that starts a new attempt or opens an assignment. onCreate reads the
 * test from intent extras, and every onResume runs a chain of requests: loadPage fetches the
 * attempts, loadTestRank then fetches rankings and calls populatePage, and loadExerciseAssignment
 * then decides whether the button leads to an assignment. Screen changes work by setting inherited
 * fields such as attemptId, type, exerciseName and intentQuizId, then calling animateActivityOut
 * with a target constant. Taps arrive through clickCallback as action numbers.
 */
package com.rallavex.engageapp.shawn.NewFeatures.PastTest;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.AptitudeMockItem;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.ExerciseAssignmentItem;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.ExerciseItem;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.FileDetailsItem;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.PastTestItem;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.TestRankPkt;
import com.rallavex.engageapp.shawn.NewFeatures.PastTest.Adapter.PastTestActivityAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.PastTest.Anim.TestDetailsAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Test.POJO.OnlineTestAttemptItem;
import com.rallavex.engageapp.shawn.NewFeatures.Test.POJO.OnlineTestAttemptPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT.PastTestListPacket;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT.PastTestPacket;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.ExerciseAssignmentPacket;
import com.rallavex.engageapp.util.Constants;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestDetailsAct extends TestDetailsAnim implements ClickCallback{

    /**
     * Colour ints resolved once in onCreate; green and gold tint the earned passed and perfect
     * icons through LightingColorFilter, and lightGrey marks a badge not yet earned.
     */
    int green, gold, lightGrey, notChosen, whiteGrey;
    /**
     * Starts false and becomes true only after loadExerciseAssignment gets a successful response;
     * error code 3005 sets it back to false. Until that response arrives, row taps and the main
     * button take the non-assignment paths.
     */
    boolean isAssignmentAvailable;

    Dialog dialog;

    /**
     * Intent extras default to -1 when absent; for max_attempts, -1 means populatePage and
     * clickCallback skip the attempt limit entirely.
     */
    public int exam_type;
    public int resource_type;
    public int intent_quiz_id;
    public String intent_quiz_type;
    public int intent_class_id;
    public int availability;
    public int activate_at;
    public int deactivate_at;
    public int intent_results_declared;
    public int user_attempts;
    public int max_attempts;

    /**
     * Filled just before animateActivityOut(EXERCISE_ASSIGNMENT), either from a past attempt row
     * or from exerciseAssignmentItem, so they always describe the assignment being opened.
     */
    public int assignment_test_id;
    public int assignment_section_id;
    public int assignment_test_time;
    public String assignment_exercise_name;
    public int is_assignment;
    public String assignment_instructions;
    /**
     * Set to 1 when an assignment is opened from a past attempt row and to 0 when it is opened
     * from the main button.
     */
    public int is_PastAssignmentView;

    /**
     * Taken from the file_details loops; each loop overwrites these, so only the last file in the
     * list is kept.
     */
    public String assignment_answer_file_name;
    public String assignment_answer_file_path;

    /**
     * Set from the current assignment response in loadExerciseAssignment, again keeping only the
     * last file listed.
     */
    public String assignment_file_name;
    public String assignment_file_path;


    public NestedScrollView rlData;
    LinearLayout llrv;
    TextView tvBtnTakeTest;
    /**
     * Copied from the list response and shown with "%" appended, e.g. 85.0 becomes "85.0%"; it is
     * replaced by "-" while results are undeclared.
     */
    float best_grade = 0;

    ImageView ivPassed, ivPerfect;
    TextView tvPassed, tvPerfect, tvGrade, tvBestGrade, tvRank, tvTakeTest, tvTestTaken;
    LinearLayout llRank;
    RecyclerView rvPastTest;
    /**
     * eItem is always the item that is read; for non-exercise types the parsed AptitudeMockItem is
     * also stored in eItem, so later code reads id, name, passed and perfect from one place.
     */
    AptitudeMockItem amItem;
    ExerciseItem eItem;
    LinearLayout llTestTaken;
    public PastTestListPacket pastTestListPacket;
    public ExerciseAssignmentItem exerciseAssignmentItem;
    /**
     * Attempt rows from the list request, taken from pastTestItems for exercises and from
     * pastQuizTestItems otherwise; it is null until the first successful loadPage.
     */
    ArrayList<PastTestItem>pastTimeItem;
    /**
     * Rank rows from loadTestRank; populatePage scans them for the current user.
     */
    ArrayList<TestRankPkt.TestRankItem>rankList;
    PastTestActivityAdapter pastTestActivityAdapter;

    Gson gson;

    /**
     * Read by viewPastTest for its attemptId and isQuiz; dialog is dismissed by action 2 and by
     * viewPastTest.
     */
    PastTestPacket.Result result;


    /**
     * Reads the extras, binds the views, wires the attempt-row tap handler and sets the first
     * badge tints. Data loading is left to onResume, so the attempts are fetched again each time
     * the screen comes back from a test.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_test);

        gson = new Gson();

        // Without extras, bundleError handles the failure and every intent field keeps its Java
        // default.
        Bundle extra = getIntent().getExtras();
        if(extra != null) {
            intent_quiz_id = extra.getInt("intent_quiz_id", -1);
            intent_quiz_type = extra.getString("intent_quiz_type", "");
            intent_class_id = extra.getInt("intent_class_id", -1);

            intent_results_declared = extra.getInt("intent_results_declared", -1);
            user_attempts = extra.getInt("user_attempts", -1);
            max_attempts =  extra.getInt("max_attempts", -1);
            exam_type = extra.getInt("exam_type", -1);
            resource_type = extra.getInt("resource_type", -1);

            availability =  extra.getInt("availability", -1);
            activate_at =  extra.getInt("activate_at", -1);
            deactivate_at = extra.getInt("deactivate_at", -1);


            // testData is JSON; the target class depends on the quiz type, so exercises and
            // quizzes share the rest of the code through eItem.
            if(intent_quiz_type.equals("exercise")){
                eItem = gson.fromJson(extra.getString("testData"), ExerciseItem.class);
            } else {
                amItem = gson.fromJson(extra.getString("testData"), AptitudeMockItem.class);
                eItem = amItem;
            }
        } else {
            bundleError();
        }
        // The past-attempt screens are sent these, also when an attempt is opened without takeTest.
        intentQuizId = intent_quiz_id;
        intentClassId = intent_class_id;

        tvBestGrade = findViewById(R.id.tvBestGrade);
        tvTestTaken = findViewById(R.id.tvTestTaken);
        ivPassed = findViewById(R.id.ivPassed);
        ivPerfect = findViewById(R.id.ivPerfect);
        tvPassed = findViewById(R.id.tvPassed);
        tvPerfect = findViewById(R.id.tvPerfect);
        tvGrade = findViewById(R.id.tvGrade);
        llRank = findViewById(R.id.llRank);
        tvRank = findViewById(R.id.tvRank);
        llTestTaken = findViewById(R.id.llTestTaken);

        // Colors
        green = ContextCompat.getColor(this, R.color.CSEgreen);
        gold = ContextCompat.getColor(this, R.color.CSEgold);
        lightGrey = ContextCompat.getColor(this,  R.color.lightGrey);
        notChosen = ContextCompat.getColor(this, R.color.CSEblueBkd);
        whiteGrey = ContextCompat.getColor(this,  R.color.white);

        // Layout

        rlData = findViewById(R.id.rlData);

        tvBtnTakeTest = findViewById(R.id.tvBtnTakeTest);

        rvPastTest = findViewById(R.id.rvPastTest);
        rvPastTest.setLayoutManager(new LinearLayoutManager(this));
        tvTakeTest = findViewById(R.id.tvTakeTest);
        llrv = findViewById(R.id.llrv);

        // The numbers passed here, 1 and 4, match the actions clickCallback handles for the
        // take-test button and the rank box.
        tvBtnTakeTest.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1, tvBtnTakeTest,0.85f));
        llRank.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 4, llRank,0.85f));

        // Row tap handler. A double-click guard comes first, then the loader is shown; showAlert
        // hides it again when results are not declared. With results declared, exam_type 1 opens
        // the online attempt, and exam_type 2 opens either the assignment or the paper-based
        // attempt, depending on the row's is_assignment.
        rvPastTest.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                if (StaticHelperFunctions.isDoubleClick(rvPastTest.getId())) return;
                loaderShowBlock();
                PastTestItem pastTestItem = pastTimeItem.get(position);
                if (intent_results_declared == 1) {

                    if(exam_type == 1) {
                        attemptId = pastTestItem.attempt_id;
                        type = intent_quiz_type;
                        animateActivityOut(PAST_TEST);
                    } else if(exam_type == 2){
                        // If there is no assignment response, the assignment details come from the
                        // tapped row and the list packet. Otherwise they come from
                        // exerciseAssignmentItem, but the answer file always comes from the row.
                        if(pastTestItem.is_assignment == 1) {
                            if (!isAssignmentAvailable) {
                                assignment_test_id = pastTestItem.test_id;
                                assignment_section_id = pastTestItem.section_id;
                                assignment_test_time = pastTestItem.test_time;

                                assignment_exercise_name = pastTestListPacket.exercise_name;
                                is_assignment = pastTestItem.is_assignment;
                                assignment_instructions = pastTestListPacket.instructions;

                            }else {
                                assignment_test_id = exerciseAssignmentItem.test_id;
                                assignment_section_id = exerciseAssignmentItem.section_id;
                                assignment_test_time = exerciseAssignmentItem.test_time;
                                assignment_exercise_name = exerciseAssignmentItem.exercise_name;
                                is_assignment = exerciseAssignmentItem.is_assignment;
                                assignment_instructions = exerciseAssignmentItem.instructions;
                            }
                            exercise_id = eItem.id;

                            // Each pass overwrites the two fields, so a row with several files
                            // opens with its last file.
                            for (FileDetailsItem fdItem : pastTestItem.file_details) {
                                assignment_answer_file_name = fdItem.name;
                                assignment_answer_file_path = fdItem.file_path;
                            }
                            is_PastAssignmentView = 1;
                            animateActivityOut(EXERCISE_ASSIGNMENT);
                        } else {
                            attemptId = pastTestItem.attempt_id;
                            type = intent_quiz_type;
                            exerciseName = eItem.name;
                            exercise_id = eItem.id;
                            animateActivityOut(PAPER_BASED_PAST_TEST);
                        }
                    }

                } else {

                    showAlert();
                }
            }
        }));
        // The toolbar title is the test name, so eItem must be set by this point.
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, eItem.name,
                Toolbars.BTM_NONE, R.array.mainNavBar);

        // These first tints come only from the extras; loadPage can turn a grey badge coloured
        // from the latest attempt but never greys one out.
        if (eItem.passed >= 1) {
            ivPassed.setColorFilter(new LightingColorFilter(green, green));
        } else {
            ivPassed.setColorFilter(new LightingColorFilter(lightGrey, lightGrey));
        }

        if (eItem.perfect>= 1) {
            ivPerfect.setColorFilter(new LightingColorFilter(gold, gold));
        } else {
            ivPerfect.setColorFilter(new LightingColorFilter(lightGrey, lightGrey));
        }

        // The support setting decides which box shows: rank when show_student_rank is 1, the
        // attempt count otherwise.
        if (sharedPrefs.getSupportItem().show_student_rank == 1) {
            llRank.setVisibility(View.VISIBLE);
            llTestTaken.setVisibility(View.GONE);
        } else {
            llRank.setVisibility(View.GONE);
            llTestTaken.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloading here refreshes attempts, grade and rank after returning from a test or an
     * assignment.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadPage();
    }

    /**
     * Fills the views once both the data and the entry animation have been signalled, whichever
     * comes second. The flags latch and are never reset here, so after the first fill any later
     * call with datarecv fills at once.
     */
    public void populatePage(boolean datarecv, boolean animationFinished){
        if(datarecv)
            isDataRecv = true;
        if(animationFinished)
            isAnimFinished = true;
        if(isDataRecv && isAnimFinished){

            // The button is dimmed if the limit is reached by either count. For example, max 3,
            // user_attempts 1 and 3 listed attempts gives 3 >= 3, so it is dimmed.
            if (max_attempts <= user_attempts && max_attempts != -1)
                tvBtnTakeTest.setAlpha(0.5f);
            if (pastTimeItem.size() >= max_attempts && max_attempts != -1)
                tvBtnTakeTest.setAlpha(0.5f);

            tvBestGrade.setText(best_grade+"%");
            tvTestTaken.setText(""+pastTimeItem.size());
            // Undeclared results hide the grade and blank the best grade, even though it was set
            // just above.
            if (intent_results_declared == 1) {
                tvGrade.setVisibility(View.VISIBLE);
            } else {
                tvGrade.setVisibility(View.GONE);
                tvBestGrade.setText("-");
            }
            exerciseName = eItem.name;

            // Ties are detected by comparing neighbours, so equal ranks must be adjacent in the
            // list. For ranks [1,2,2,3]: a user at index 1 differs from the previous row but
            // equals the next, so "T2"; at index 2 it equals the previous row, so "T2"; at index 3
            // it has no matching neighbour, so "3". If the user is absent, tvRank keeps its old
            // text.
            for(int i = 0; i< rankList.size(); i++){
                if(rankList.get(i).user_id == sharedPrefs.getUserId()){
                    if(i==0 || rankList.get(i-1).rank != rankList.get(i).rank){
                        if(i+1 >= rankList.size() || rankList.get(i+1).rank != rankList.get(i).rank){
                            tvRank.setText(rankList.get(i).rank+"");
                        }else{
                            tvRank.setText("T"+rankList.get(i).rank);
                        }
                    }else
                        tvRank.setText("T"+rankList.get(i).rank);
                }
            }
            // Runs only on the fill pass, after all views have their values.
            animateDataIn();
        }
    }

    /**
     * Fetches the attempt list, by exercise id and class for exercises or by quiz id otherwise. On
     * success it builds the list or shows the empty prompt, updates the badges and then starts
     * loadTestRank. On failure the chain stops.
     */
    public void loadPage(){
        Call<PastTestListPacket> call;
        if (intent_quiz_type.equals("exercise"))
            call = apiService.getPastTestList(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), eItem.id, intent_class_id);
        else
            call = apiService.getPastQuizList(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), intent_quiz_id);
        // Logs only the encoded request path.
        Log.e("loadPage: " , call.request().url().encodedPath());
        call.enqueue(new Callback<PastTestListPacket>() {
            @Override
            public void onResponse(Call<PastTestListPacket> call, Response<PastTestListPacket> response) {
                if(response.isSuccessful()) {
                    pastTestListPacket = response.body();
                    if (intent_quiz_type.equals("exercise")){
                        pastTimeItem = response.body().pastTestItems;
                    }else {
                        pastTimeItem = response.body().pastQuizTestItems;
                    }
                    best_grade = response.body().best_grade;
                    // A non-empty list replaces the "take test" prompt with the attempt list.
                    if(pastTimeItem.size() > 0) {
                        tvTakeTest.setVisibility(View.GONE);
                        llrv.setVisibility(View.VISIBLE);
                        pastTestActivityAdapter = new PastTestActivityAdapter(pastTimeItem, intent_results_declared, TestDetailsAct.this);
                        rvPastTest.setAdapter(pastTestActivityAdapter);

                        // Only the last attempt in the list is compared with the extras. For
                        // example, eItem.passed 0 and a last attempt with passed 1 gives max 1, so
                        // the icon turns green.
                        int passed = Math.max(eItem.passed, pastTimeItem.get(pastTimeItem.size() - 1).passed);
                        int perfect = Math.max(eItem.perfect, pastTimeItem.get(pastTimeItem.size() - 1).perfect);

                        if (passed >= 1) {
                            ivPassed.setColorFilter(new LightingColorFilter(green, green));
                        }
                        if (perfect >= 1) {
                            ivPerfect.setColorFilter(new LightingColorFilter(gold, gold));
                        }
                    }else {
                        llrv.setVisibility(View.GONE);
                        tvTakeTest.setVisibility(View.VISIBLE);
                    }
                    // Ranks load only after the list succeeds, because populatePage reads
                    // pastTimeItem.
                    loadTestRank();
                }else{
                    // The error body is parsed as ErrorMsg; code 8004 shows the prerequisite
                    // dialog, and any other error goes to handleApiError.
                    ErrorMsg msg = new Gson().fromJson(response.errorBody().charStream(), ErrorMsg.class);
                    if(msg != null && msg.code == 8004){
                        prerequisiteDialog("Prerequisite(s) incomplete!", msg.message);
                    }else
                        handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PastTestListPacket> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Asks whether the exercise has an assignment for this class and records the answer in
     * isAssignmentAvailable and exerciseAssignmentItem, which clickCallback then uses.
     */
    public void loadExerciseAssignment(){
        Call<ExerciseAssignmentPacket> call;

        call = apiService.getExerciseAssignment(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), eItem.id, intent_class_id);

        call.enqueue(new Callback<ExerciseAssignmentPacket>() {
            @Override
            public void onResponse(Call<ExerciseAssignmentPacket> call, Response<ExerciseAssignmentPacket> response) {
                if(response.isSuccessful()) {
                    isAssignmentAvailable = true;
                    exerciseAssignmentItem = response.body().exerciseAssignmentItem;

                    for (FileDetailsItem fdItem : exerciseAssignmentItem.file_details) {

                        assignment_file_name = fdItem.name;
                        assignment_file_path = fdItem.file_path;

                    }

                    // Only the button label changes here; the choice of route is made in
                    // clickCallback.
                    if (exerciseAssignmentItem.is_assignment == 1) {
                        tvBtnTakeTest.setText("View Assignment");
                    }

                } else {
                    ErrorMsg msg = new Gson().fromJson(response.errorBody().charStream(), ErrorMsg.class);
                    if(msg != null && msg.code == 8004){
                        prerequisiteDialog("Prerequisite(s) incomplete!", msg.message);
                    }else if(msg != null && msg.code == 3005){
                        isAssignmentAvailable = false;
                    }else
                        handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ExerciseAssignmentPacket> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Fetches rankings for the test and class, stores them and triggers the data half of
     * populatePage. It then starts loadExerciseAssignment, so the page can be shown before the
     * assignment state is known.
     */
    public void loadTestRank(){

        apiService.loadTestRank(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), intent_quiz_id,
                resource_type, intent_class_id, 1, 500).enqueue(new Callback<TestRankPkt>() {
            @Override
            public void onResponse(Call<TestRankPkt> call, Response<TestRankPkt> response) {
                if(response.isSuccessful()){
                    rankList = response.body().submissions;
                    populatePage(true, false);
                    loadExerciseAssignment();
                } else
                    handleApiError(response.code(), response.errorBody());
            }

            @Override
            public void onFailure(Call<TestRankPkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Starts a new attempt. For exam_type 1 it sets the navigation fields and clears the saved
     * timer. If an unsubmitted attempt is stored under the class-quiz key, it asks about it first;
     * otherwise it opens the test. exam_type 2 opens the paper-based screen, and other values do
     * nothing.
     */
    public void takeTest(View view) {

        // Keys join the class id and quiz id, e.g. class 12 and quiz 3 give "12-3" and
        // "timeInstanceKey:12-3"; submitSavedOnlineTestDialog and submitQuiz build the same
        // strings.
        String savedOnlineTestKey = intent_class_id + "-" + intent_quiz_id; // 12-3
        String saveTimeInstanceKey = "timeInstanceKey:" + intent_class_id + "-" + intent_quiz_id;

        if (StaticHelperFunctions.isDoubleClick(view.getId())) return;

        if (exam_type == 1) {
            intentQuizId = intent_quiz_id;
            intentQuizType = intent_quiz_type;
            intentClassId = intent_class_id;
            // The saved timer is removed before the saved attempt is checked, so a resumed or
            // resubmitted attempt does not keep the old time.
            sharedPrefs.deleteSavedOnlineTestTimeInstance(saveTimeInstanceKey);
            if (sharedPrefs.getSavedOnlineTestObject(savedOnlineTestKey).containsKey(savedOnlineTestKey)) submitSavedOnlineTestDialog();
            else animateActivityOut(OPEN_EXERCISE);
        }else if (exam_type == 2){
            intentQuizId = intent_quiz_id;
            intentClassId = intent_class_id;
            exerciseName = eItem.name;
            animateActivityOut(PAPER_BASED_MAIN);
        }

    }

    /**
     * Opens the attempt held in result, with type "quiz" when result.isQuiz is true and "exercise"
     * otherwise. It dismisses dialog before leaving, so dialog must already exist.
     */
    public void viewPastTest() {

        String type = (result.isQuiz) ? "quiz" : "exercise";

        if(exam_type == 1) {
            attemptId = result.attemptId;
            this.type = type;
            dialog.dismiss();
            animateActivityOut(PAST_TEST);
        } else if(exam_type == 2){
            attemptId = result.attemptId;
            this.type = type;
            exerciseName = eItem.name;
            dialog.dismiss();
            animateActivityOut(PAPER_BASED_PAST_TEST);
        }

    }

    /**
     * A single double-click guard with id 0 covers every action. Action 1 is the main button, 2
     * closes dialog, 3 opens the attempt in result, and 4 opens the rank screen.
     */
    @Override
    public void clickCallback(int action) {
        if(StaticHelperFunctions.isDoubleClick(0)) return;
        if (action == 1) {

            // The test flow is used when there is no assignment response, or when the response is
            // not an assignment. All other cases go to the assignment branch.
            if (!isAssignmentAvailable || exerciseAssignmentItem.is_assignment != 1){

                // Here the response exists but is not an assignment; its details are still copied
                // so they match the current test.
                if (isAssignmentAvailable) {
                    assignment_test_id = exerciseAssignmentItem.test_id;
                    assignment_section_id = exerciseAssignmentItem.section_id;
                    assignment_test_time = exerciseAssignmentItem.test_time;
                    assignment_exercise_name = exerciseAssignmentItem.exercise_name;
                    is_assignment = exerciseAssignmentItem.is_assignment;
                    assignment_instructions = exerciseAssignmentItem.instructions;
                    exercise_id = eItem.id;

                    for (FileDetailsItem fdItem : exerciseAssignmentItem.file_details) {
                        assignment_answer_file_name = fdItem.name;
                        assignment_answer_file_path = fdItem.file_path;
                    }
                }
                // With no limit, the test starts only if isOnlineTestAvailable accepts the
                // availability window for a test resource. With a limit, either count reaching it
                // blocks the start with a toast.
                if (max_attempts == -1) {
                    if (isOnlineTestAvailable(availability, activate_at, deactivate_at, this, Constants.RESOURCE_TEST))
                        takeTest(tvBtnTakeTest);
                }else if(max_attempts <= user_attempts || pastTimeItem.size() >= max_attempts){
                    tvBtnTakeTest.setAlpha(0.5f);
                    Toast.makeText(this, "Max test attempts over.", Toast.LENGTH_LONG).show();
                } else {
                    takeTest(tvBtnTakeTest);
                }

                } else {

                // Assignment route, entered as a new view rather than from a past attempt.
                exercise_id = eItem.id;
                is_PastAssignmentView = 0;
                if (isOnlineTestAvailable(availability, activate_at, deactivate_at, this, Constants.RESOURCE_ASSIGNMENT)){
                    // A submission is blocked only when attempts is 1 and at least one past item
                    // exists. For example, attempts 1 with 1 listed item shows the toast; attempts
                    // 2 is never blocked here.
                    if(exerciseAssignmentItem.attempts == 1 && exerciseAssignmentItem.attempts <= pastTimeItem.size()) {
                        Toast.makeText(getApplicationContext(), "Maximum allowed submissions limit reached!", Toast.LENGTH_SHORT).show();
                    }else {
                        animateActivityOut(EXERCISE_ASSIGNMENT);
                    }
                }
            }


        } else if (action == 2) {
        dialog.dismiss();

        } else if (action == 3){
            viewPastTest();

        } else if(action == 4){
            animateActivityOut(RANK);
        }
    }



    /**
     * Shown when an attempt row is tapped before results are declared; it hides the loader the tap
     * showed, and OK only closes it.
     */
    public void showAlert() {
        loaderHide();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Result for this assessment is not yet announced.").
                setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.CSEgreen));
    }

    /**
     * Cannot be cancelled; OK runs callback_onBackClicked before dismissing, so the user cannot
     * stay on this screen past the prerequisite message.
     */
    public void prerequisiteDialog(String title, String info) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(Html.fromHtml("<font color='-65536'>" + title + "</font>"));
        alertDialogBuilder.setMessage(info).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callback_onBackClicked();
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.CSEgreen));
    }

    /**
     * Offers three choices for a stored unsubmitted attempt. Submit sends it through submitQuiz,
     * Take a New Test deletes the stored answers and timer before opening the test, and Cancel
     * only closes the dialog.
     */
    public void submitSavedOnlineTestDialog() {
        String savedOnlineTestKey = intent_class_id + "-" + intent_quiz_id; // 12-3
        String saveTimeInstanceKey = "timeInstanceKey:" + intent_class_id + "-" + intent_quiz_id;

        AlertDialog alertDialog = new AlertDialog.Builder(TestDetailsAct.this).create();
        alertDialog.setTitle("Submit Test");
        alertDialog.setMessage("You have an un-submitted test attempt. Do you wish to submit the previous test before continuing?");

        // Buttons
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Submit",
                (dialog, which) -> {
                    submitQuiz();
                    dialog.dismiss();});
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Take a New Test",
                (dialog, which) -> {
                    sharedPrefs.deleteSavedOnlineTestObject(savedOnlineTestKey);
                    sharedPrefs.deleteSavedOnlineTestTimeInstance(saveTimeInstanceKey);
                    dialog.dismiss();
                    animateActivityOut(OPEN_EXERCISE);
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    /** To submit saved Exercise/Quiz */
    public void submitQuiz() {
        // The key uses the inherited intentQuizId; onCreate and takeTest both set it to
        // intent_quiz_id first, so it matches the key takeTest checked.
        String savedOnlineTestKey = intent_class_id + "-" + intentQuizId; // 12-3
        String saveTimeInstanceKey = "timeInstanceKey:" + intent_class_id + "-" + intent_quiz_id;

        // The stored value is cast to JSONObject and sent as a string, with the exercise or quiz
        // endpoint chosen by intent_quiz_type.
        JSONObject quizVal = (JSONObject) sharedPrefs.getSavedOnlineTestObject(savedOnlineTestKey).get(savedOnlineTestKey);
        Call<OnlineTestAttemptPkt> call;
        if (intent_quiz_type.equals("exercise")) {
            call = apiService.saveExercise(intent_quiz_id, sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), quizVal.toString(), "new_test: 1");
        } else {
            call = apiService.saveQuiz(intent_quiz_id, sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), quizVal.toString(), "new_test: 1");
        }

        call.enqueue(new Callback<OnlineTestAttemptPkt>() {
            @Override
            public void onResponse(Call<OnlineTestAttemptPkt> call, Response<OnlineTestAttemptPkt> response) {
                if (response.isSuccessful()) {
                    OnlineTestAttemptItem onlineTestAttemptItem = response.body().onlineTestAttemptItem;

                    // The stored answers and timer are deleted only after the server accepts them,
                    // so a failed submit keeps them for another try.
                    sharedPrefs.deleteSavedOnlineTestObject(savedOnlineTestKey);
                    sharedPrefs.deleteSavedOnlineTestTimeInstance(saveTimeInstanceKey);
                    String type = !intent_quiz_type.equals("exercise") ? "quiz" : "exercise";
                    attemptId = onlineTestAttemptItem.attempt_id;
                    TestDetailsAct.this.type = type;
                    // Goes straight to the result of the newly created attempt instead of the test
                    // screen.
                    animateActivityOut(PAST_TEST);

                }else  {
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<OnlineTestAttemptPkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }


    /**
     * Defers entirely to the inherited back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
