/*
 * Lists the dashboard's class attendance records and routes taps on a row's rating or video
 * control to the hosting StudentAttendDashAct. The record list, live attendance ids and live class
 * items all live on that activity, and this fragment serves as the adapter's click listener. A
 * rating tap stores the record's ids on the activity and then opens the rating step only when the
 * checks in onItemClick allow it. A video tap first looks up the matching vimeo id. Both paths end
 * in open, which asks the activity to animate out with step 103 or 102 unless its payment check
 * reports incomplete.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data.ClassAttendance;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data.UserAttendanceRating;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Adapter.AttendanceAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.StudentAttendDashAct;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

public class ClassRecordFrag extends Fragment implements RecyclerItemClickListener.OnItemClickListener {
    TextView tvNoClass;
    RecyclerView rvAttendanceList;
    /**
     * Recomputed on every onCreateView from the stored user role; it chooses which teacher rating
     * is read and is also handed to the adapter.
     */
    boolean isParent = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.rv_live_class_frag,container,false);

        isParent = false;
        // user role 4 is the parent role
        if (((StudentAttendDashAct)getActivity()).sharedPrefs.getUserRole()== 4) {
          isParent = true;
        }

        rvAttendanceList=view.findViewById(R.id.rvAttendanceList);
        tvNoClass=view.findViewById(R.id.tvNoClass);

        // The empty-state text shows exactly when the activity's list has no records, and the
        // adapter is attached in both cases.
        if(((StudentAttendDashAct)getActivity()).attendanceList.size()==0)
            tvNoClass.setVisibility(View.VISIBLE);
        else
            tvNoClass.setVisibility(View.GONE);


        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false);
        rvAttendanceList.setLayoutManager(layoutManager);

        AttendanceAdapter adapter=new AttendanceAdapter(getContext(),((StudentAttendDashAct)getActivity()).attendanceList, ClassRecordFrag.this,
                ((StudentAttendDashAct)getActivity()).liveAttendanceIds, isParent);
        rvAttendanceList.setAdapter(adapter);



        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Dispatch goes by the id of the tapped child view, and ids other than the two handled do
        // nothing.
        switch (view.getId()) {
            case R.id.llPlayVideo:
                open(position,R.id.llPlayVideo);
                break;
            case R.id.llRating: {
                // Repeat taps caught by isDoubleClick, keyed on the recycler's id, are dropped
                // before any state changes.
                if (StaticHelperFunctions.isDoubleClick(rvAttendanceList.getId()))
                    return;
                // The record's attendance and class ids are stored on the activity before the
                // rating checks, so they stay set even when the toast is shown.
                ClassAttendance attendance = ((StudentAttendDashAct) getActivity()).attendanceList.get(position);
                ((StudentAttendDashAct) getActivity()).attendance_id = attendance.attendanceId;
                ((StudentAttendDashAct) getActivity()).classId = attendance.classId;
                UserAttendanceRating userRating = null;
                // userAttendanceRatings must be non-null. The loop keeps only the last rating, and
                // an empty list leaves userRating null, so both values below stay 0.
                if (!attendance.userAttendanceRatings.isEmpty()) {
                    for (UserAttendanceRating rating : attendance.userAttendanceRatings) {
                        userRating = rating;
                    }
                }
                int teacherRating = 0;
                int userAttendStatus = 0;
                if (userRating != null) {
                    if (isParent) {
                        teacherRating = userRating.pRatingTeacher;
                    } else {
                        teacherRating = userRating.uRatingTeacher;
                    }

                }

                int signinStatus = attendance.signinStatus;
                if (userRating != null) {
                    userAttendStatus = userRating.userStatus;
                }
                // A non-zero teacher rating opens the rating step directly. Otherwise the step
                // opens only for sign-in status 1, 4 or 5 together with a user status of 1 or 2;
                // for example, teacherRating 0, signinStatus 4 and userStatus 3 gives the toast.
                if (teacherRating == 0) {
                    if (signinStatus == 1 || signinStatus == 5 || signinStatus == 4) {
                        if (userAttendStatus == 1 || userAttendStatus == 2) {
                            open(position, R.id.llRating);
                        }
                        else{
                            Toast.makeText(getContext(), "You can't rate this class", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        Toast.makeText(getContext(), "You can't rate this class", Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    open(position,R.id.llRating);
                }

            }
        }
    }

    public void open(int position,int id){
        ClassAttendance attendance=((StudentAttendDashAct)getActivity()).attendanceList.get(position);
        switch (id) {
            case R.id.llRating:

                // The payment check gates both steps, and when it reports incomplete nothing is
                // started from here.
                if(!((StudentAttendDashAct)getActivity()).isPaymentIncomplete())
                    ((StudentAttendDashAct)getActivity()).animateActivityOut(103);
                break;
            case R.id.llPlayVideo:
                // A linear scan of liveClassItems copies the first matching vimeo_id and stops; if
                // no item matches, the activity's vimeo_id keeps its earlier value.
                for(int i=0;i<((StudentAttendDashAct)getActivity()).liveClassItems.size();i++){
                    if(((StudentAttendDashAct)getActivity()).liveClassItems.get(i).attendance_id==attendance.attendanceId){
                        ((StudentAttendDashAct)getActivity()).vimeo_id=((StudentAttendDashAct)getActivity()).liveClassItems.get(i).vimeo_id;
                        break;
                    }
                }
                if(!((StudentAttendDashAct)getActivity()).isPaymentIncomplete())
                    ((StudentAttendDashAct)getActivity()).animateActivityOut(102);
                break;
        }
    }

}
