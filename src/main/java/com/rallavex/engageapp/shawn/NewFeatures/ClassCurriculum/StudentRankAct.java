/*
 * Shows a ranked list of students, either for a whole class or for one test, depending on the
 * "fromTestDetails" extra. onCreate reads the intent extras and binds views, and each onResume
 * fetches the matching data with Retrofit: loadPage gets class stats and student standings, and
 * loadTestRank gets test submissions. Both responses go to populatePage, which fills the screen
 * only once the data has arrived and the animation flag kept in StudentRankAnim is also set.
 * Bottom navigation leads to the class or attendance screens.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter.StudentRankAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim.StudentRankAnim;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.ClassStatsItem;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.RankListPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.StudentStatsItem;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.TestRankPkt;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 - for class rank - intent - class id & resource type(-1)
 - for test rank - incent - class id, resource type*, resource id
 */

public class StudentRankAct extends StudentRankAnim {

    // if rank for test
    int resource_type, resource_id, classId;
    /**
     * Chooses the test-rank path in both onResume and populatePage. It defaults to false, so a
     * missing extra gives the class ranking.
     */
    boolean fromTestDetails;
    String title;

    ClassStatsItem classStatsItem;
    ArrayList<StudentStatsItem> studentStatsItem;
    /**
     * Built by populatePage from one list only: studentStatsItem on the class path or rankList on
     * the test path. The adapter gets null for the list that mode does not use.
     */
    StudentRankAdapter studentRankAdapter;

    BottomNavigationView navigationView;
    TextView tvProgressLable, tvClassName, tvTutorName, tvClassAttempt,
            tvAttemptsLabel;
    public RelativeLayout rlData;
    TextView tvPbProgress;
    ProgressBar progressBar;
    RecyclerView rvRank;
    RelativeLayout rlTop;

    //rank list for tes
    ArrayList<TestRankPkt.TestRankItem> rankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_rank);

        // The extras are read before initTopToolbar because the toolbar takes title. With no
        // extras at all, bundleError is called and the id fields keep their int default of 0.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            classId = bundle.getInt("class_id");
            resource_type = bundle.getInt("resource_type", -1);
            resource_id = bundle.getInt("resource_id");
            fromTestDetails = bundle.getBoolean("fromTestDetails", false);
            title = bundle.getString("title", "Rank List");
        }
        else {
            bundleError();
        }

        initTopToolbar(StudentRankAct.this, Toolbars.SIMPLE_TOOLBAR, title, Toolbars.BTM_NONE, R.array.mainNavBar);
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen fetches fresh data each time.
        if(fromTestDetails)
            loadTestRank();
        else
            loadPage();
    }

    public void loadTestRank(){
        // The literals 1 and 500 are passed as-is after classId. On success, the response's
        // submissions list becomes rankList.
        Call<TestRankPkt> packetCall = apiService.loadTestRank(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), resource_id, resource_type, classId, 1, 500);
        packetCall.enqueue(new Callback<TestRankPkt>() {
            @Override
            public void onResponse(Call<TestRankPkt> call, Response<TestRankPkt> response) {
                if(response.isSuccessful()){
                    rankList = response.body().submissions;
                    // Marks the data as received. If the animation flag is already set, the page
                    // fills now; otherwise a later call with animFinished true does it.
                    populatePage(true, false);
                }
                else
                    handleApiError(response.code(), response.errorBody());

            }

            @Override
            public void onFailure(Call<TestRankPkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    public void loadPage(){
        Call<RankListPkt> packetCall = apiService.getStudentRank(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), classId);
        packetCall.enqueue(new Callback<RankListPkt>() {
            @Override
            public void onResponse(Call<RankListPkt> call, Response<RankListPkt> response) {
                if(response.isSuccessful()){
                    classStatsItem = response.body().classStats;
                    studentStatsItem = response.body().getStudentStats();
                    populatePage(true, false);
                }
                else
                    handleApiError(response.code(), response.errorBody());
            }

            @Override
            public void onFailure(Call<RankListPkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Meeting point for two independent events: data arriving and the entry animation ending.
     * Either may come first, and each call sets only its own flag.
     */
    public void populatePage(boolean dataRecv, boolean animFinished){
        if(dataRecv)
            isDataRecv = true;
        if(animFinished)
            isAnimFinished = true;
        // Both flags stay true once set, so a reload on a later resume fills the page as soon as
        // its response arrives.
        if(isDataRecv && isAnimFinished){
            if(fromTestDetails){
                studentRankAdapter = new StudentRankAdapter(null, rankList, StudentRankAct.this, sharedPrefs.getUserId());
                rvRank.setAdapter(studentRankAdapter);

                // Only the test view relabels the column. The class view keeps the layout's own
                // label text.
                tvAttemptsLabel.setText("Marks Obtained");

                // In test mode only the list and its label remain: the bottom navigation and the
                // class summary block rlTop are hidden.
                navigationView.setVisibility(View.GONE);
                rlTop.setVisibility(View.GONE);
            }
            else {
                tvClassName.setText(classStatsItem.className);
                tvTutorName.setText(classStatsItem.tutorName);

                // Adding "" turns the int into a String. TextView.setText(int) would instead look
                // up a string resource with that id.
                tvClassAttempt.setText(classStatsItem.cAttempts + "");

                // classProgress drives both the bar and the label, e.g. 40 gives a bar at 40 and
                // the text "40%".
                progressBar.setProgress(classStatsItem.classProgress);
                tvPbProgress.setText(classStatsItem.classProgress + "%");

                studentRankAdapter = new StudentRankAdapter(studentStatsItem, null, StudentRankAct.this, sharedPrefs.getUserId());
                rvRank.setAdapter(studentRankAdapter);
            }
            animateDataIn();
        }
    }

    public void initViews(){
        rlData = (RelativeLayout)findViewById(R.id.rlData);

        tvClassName = (TextView)findViewById(R.id.tvClassName);
        tvTutorName = (TextView)findViewById(R.id.tvTutorName);
        tvClassAttempt = (TextView)findViewById(R.id.tvClassAttempt);
        tvPbProgress = (TextView)findViewById(R.id.tvPbProgress);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rvRank = (RecyclerView) findViewById(R.id.rvRank);
        tvAttemptsLabel = (TextView)findViewById(R.id.tvAttemptsLabel);
        rlTop = (RelativeLayout)findViewById(R.id.rlTop);

        rvRank.setLayoutManager(new LinearLayoutManager(StudentRankAct.this));


        navigationView = (BottomNavigationView) findViewById(R.id.navigationView);
        // Index 1 marks this screen's entry in the shared bottom menu.
        navigationView.getMenu().getItem(1).setChecked(true);
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch(item.getItemId()){
                    case R.id.navigation_classes:
                        animateActivityOutReverse(USER_CLASS);
                        break;
                    case R.id.nav_attendance:
                        animateActivityOut(ATTENDANCE);
                        break;
                }
                // Returning false tells BottomNavigationView not to show the tapped item as
                // selected, so the entry checked above stays highlighted.
                return false;
            }
        });
    }

}
