/*
 * Lists the classes the signed-in student has attendance for and opens a class's attendance when
 * it is tapped. Each resume fetches the list, and populatePage waits until both the data flag and
 * the animation flag are set before it binds the RecyclerView and animates it in. A tap stores the
 * chosen item in currClassItem and then leaves with OPEN_ATTENDANCE_LIST.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Adapter.StudentClassAttendListAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Anim.StudentClassAttendListAnim;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.data.ClassAttendListItem;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.data.ClassAttendListPkt;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentClassAttendListAct extends StudentClassAttendListAnim {

    public RecyclerView rvCLassList;
    public RelativeLayout rlData;
    StudentClassAttendListAdapter studentClassAttendListAdapter;
    /**
     * Replaced by each successful response; the adapter and the click handler both read it by
     * position.
     */
    ArrayList<ClassAttendListItem> classes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_student_class_attend_list);
        initView();
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Your Class Attendance",
                Toolbars.BTM_NONE, R.array.mainNavBar);



    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so the list is refetched whenever the screen returns. A body
        // that throws while being read goes to parseJsonError and the page is not populated.
        Call<ClassAttendListPkt> apiCall = apiService.getStudentAttendClassList(sharedPrefs.getApiKey(), sharedPrefs.getOrgId());
        apiCall.enqueue(new Callback<ClassAttendListPkt>() {
            @Override
            public void onResponse(Call<ClassAttendListPkt> call, Response<ClassAttendListPkt> response) {
                if(response.isSuccessful()){
                    ClassAttendListPkt item = response.body();
                    try {

                        classes = item.getStudentAttendClassList();
                        populatePage(true, false);

                    } catch (Exception e) {
                        parseJsonError(e.getMessage());
                    }
                }else{
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ClassAttendListPkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });



    }


    /**
     * Each flag is latched separately so the two signals can arrive in either order; the call that
     * completes the pair sets the layout manager, adapter and tap listener, then animates the list
     * in.
     */
    public void populatePage(boolean isDataReceived, boolean isAnimFinished) {
        if (isDataReceived)
            this.isDataRecv = true;
        if (isAnimFinished)
            this.isAnimFinished = true;

        if (this.isDataRecv && this.isAnimFinished) {
            rvCLassList.setLayoutManager(new LinearLayoutManager(this));
            studentClassAttendListAdapter = new StudentClassAttendListAdapter( classes);
            rvCLassList.setAdapter(studentClassAttendListAdapter);
            rvCLassList.addOnItemTouchListener(
                    new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Taps close together on the same list are ignored, so a fast double
                            // tap opens the next screen only once.
                            if (StaticHelperFunctions.isDoubleClick(rvCLassList.getId()))
                                return;

                            // The position indexes classes directly, the same list that was handed
                            // to the adapter.
                            currClassItem = classes.get(position);
                            animateActivityOut(OPEN_ATTENDANCE_LIST);
                        }

                    })
            );
            animateDataIn();
        }

    }

    /**
     * Must run before populatePage binds rvCLassList.
     */
    public void initView() {
        rvCLassList = findViewById(R.id.rvCLassList);
        rlData = findViewById(R.id.rlData);
    }


}
