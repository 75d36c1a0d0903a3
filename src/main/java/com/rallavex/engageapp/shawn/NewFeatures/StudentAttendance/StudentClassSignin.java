/*
 * Shows one user's attendance for a single class and month, and lets them open a session to rate
 * it. onCreate reads the intent extras and titles the toolbar, and onResume then fetches the
 * month's records through one of two API calls chosen by role. The list is bound only after both
 * the data and the entry animation are done: populatePage records each flag as it arrives. A
 * tapped row moves to the next screen only if it already has a rating, or if both its sign-in
 * status and the user's status allow rating.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data.ClassAttendance;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data.ClassAttendancePkt;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data.UserAttendanceRating;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Adapter.AttendanceAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Anim.StudentClassSigninAnim;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentClassSignin extends StudentClassSigninAnim {

    public RelativeLayout rlData;

    /**
     * mMonthName is a 1-based month number: it indexes MONTHS minus one, so 3 gives "Mar", and it
     * also goes into the period string sent to the API.
     */
    public int mClassId, classId, attendance_id, mUserRole, mMonthName, mYear, mUserId;
    private String mClassName;

    private RecyclerView rvAttendanceList;
    private ArrayList<ClassAttendance> attendanceList;
    String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Set only when the list is bound, so a row click uses the role of the latest bind to pick
     * between the parent and student rating fields.
     */
    boolean isParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_class_signin);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUserRole = bundle.getInt("user_role",1);
            mClassId = bundle.getInt("class_id",-1);
            mClassName = bundle.getString("class_name", "");
            mMonthName = bundle.getInt("month_name", -1);
            mYear = bundle.getInt("year", -1);
            mUserId = bundle.getInt("user_id", -1);
        }
        else {
            bundleError();
        }
        initViews();

        // The title joins the class name with the short month, so class "Math" and month 3 give
        // "Math (Mar)".
        initTopToolbar(StudentClassSignin.this, Toolbars.SIMPLE_TOOLBAR, mClassName + " (" + MONTHS[mMonthName - 1] + ")", Toolbars.BTM_NONE, R.array.mainNavBar);
        topToolbarSetShadow(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        loaderHide();
        // Refetching on every resume means the list shows ratings made on the next screen once the
        // user comes back.
        getPageData();
    }

    public void getPageData() {

        Call<ClassAttendancePkt> classAttendanceFetchCall;
        // Role 1 gets the class-wide call. Every other role gets the parent call, which also sends
        // mUserId. The period is sent as the month number, a space, then the year.
        if(mUserRole == 1)
            classAttendanceFetchCall = apiService.getAttendance(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), mClassId, mMonthName + " " + mYear);
        else
            classAttendanceFetchCall = apiService.getParentAttendance(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), mClassId, mMonthName + " " + mYear, mUserId);

        classAttendanceFetchCall.enqueue(new Callback<ClassAttendancePkt>() {
            @Override
            public void onResponse(Call<ClassAttendancePkt> call, Response<ClassAttendancePkt> response) {

                if (response.isSuccessful()) {
                    try {
                        // A null body or a parse failure throws here and is passed to
                        // parseJsonError instead of crashing the callback.
                        attendanceList = response.body().getStudentMonthlyAttendance();
                        populatePage(true, false);
                    } catch (Exception e) {
                        parseJsonError(e.getMessage());
                    }
                } else {
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ClassAttendancePkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Each argument only ever sets its flag to true, never back to false. Whichever call completes
     * the pair binds the adapter and animates the data in.
     */
    public void populatePage(boolean isDataRecv, boolean isAnimFinished) {
        if (isDataRecv) {
            this.isDataRecv = true;
        }
        if (isAnimFinished) {
            this.isAnimFinished = true;
        }
        if (this.isDataRecv && this.isAnimFinished) {

            isParent = false;
            // Only role 4 counts as a parent here, although the fetch uses the parent call for any
            // role other than 1.
            if(mUserRole == 4)
                isParent = true;

            AttendanceAdapter attendanceAdapter = new AttendanceAdapter(this, attendanceList, null, null, isParent);
            rvAttendanceList.setAdapter(attendanceAdapter);
            animateDataIn();
        }
    }

    public void initViews() {

        rvAttendanceList = findViewById(R.id.rvAttendanceList);

        rlData = findViewById(R.id.rlData);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvAttendanceList.setLayoutManager(layoutManager);

        rvAttendanceList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Ignores repeat taps on the list so the next screen is not started twice.
                if (StaticHelperFunctions.isDoubleClick(rvAttendanceList.getId())) {
                    return;
                }

                ClassAttendance classAttendance = attendanceList.get(position);
                // These fields are saved on the activity before it animates out, so they hold the
                // tapped session's ids.
                attendance_id = classAttendance.attendanceId;
                classId = classAttendance.classId;

                // the last rating in the list is the one that counts
                UserAttendanceRating userAttendanceRating = null;
                if(!classAttendance.userAttendanceRatings.isEmpty()) {
                    for (UserAttendanceRating rating : classAttendance.userAttendanceRatings) {
                        userAttendanceRating = rating;
                    }
                }

                // A rating of 0, or no rating record at all, means the session has not been rated
                // yet.
                int classRating = 0;
                if(userAttendanceRating != null)
                    classRating = isParent?userAttendanceRating.pRatingTeacher:userAttendanceRating.uRatingTeacher;

                int signStatus = classAttendance.signinStatus;
                int classAttStatus = 0;
                if(userAttendanceRating != null)
                    classAttStatus = userAttendanceRating.userStatus;

                // An unrated session can be rated only if signinStatus is 1, 4 or 5 and userStatus
                // is 1 or 2. For example, signinStatus 5 with userStatus 3 shows the toast
                // instead.
                if (classRating == 0) {
                    if(signStatus == 1 || signStatus == 5 || signStatus == 4) {
                        if(classAttStatus == 1 || classAttStatus == 2)
                            animateActivityOut(NEXT_ACTIVITY);
                        else
                            Toast.makeText(StudentClassSignin.this, "You can't rate this class", Toast.LENGTH_LONG).show();
                    }
                    else
                        Toast.makeText(StudentClassSignin.this, "You can't rate this class", Toast.LENGTH_LONG).show();
                }
                else {
                    // Any session that already has a nonzero rating always opens the next screen,
                    // so its rating can be viewed.
                    animateActivityOut(NEXT_ACTIVITY);
                }
            }
        }));
    }
}
