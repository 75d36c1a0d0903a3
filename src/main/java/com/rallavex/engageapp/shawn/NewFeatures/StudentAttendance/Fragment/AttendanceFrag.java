/*
 * Shows one class's attendance for the student dashboard: subject and teacher names, a pie chart
 * of attendance outcomes, summary figures and a month-by-month list. Its data is the
 * classAttendance object read from the hosting StudentAttendDashAct, so the fragment must be
 * attached to that activity. Everything beyond the two names is built only when overallStats is
 * present. Tapping a month writes the chosen class and month into fields on the dashboard and asks
 * it to animate out. The dashboard's helper builds and styles the chart.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.StudentAttendDashAct;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Adapter.StudentAttendanceAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.data.StudentClassAttend;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.MPChartHelper;
import com.rallavex.engageapp.shawn.Utils.MPChartValueFormatter;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

public class AttendanceFrag extends Fragment {
    PieChart mpPieChart;
    PieDataSet pieDataSet;
    PieData pieData;
    List<PieEntry> pieEntries;
    Typeface tf;
    RecyclerView rvExercise;
    StudentClassAttend classAttendance;
    TextView tvClassAvgClasses,tvRankDat,tvClassAvg,tvRankPerf,tvAttendancePercent,tvSubName,tvTeacherName,tvSuggestion;
    LinearLayout llDispError;
    public RelativeLayout rlData;
    NestedScrollView svData;
    BottomNavigationView navigationView;
    int enableBtmNav;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.frag_attendance,container,false);
        rvExercise=view.findViewById(R.id.rvExercise);
        mpPieChart=view.findViewById(R.id.mpPieChart);
        tvClassAvgClasses=view.findViewById(R.id.tvClassAvgClasses);
        tvRankDat=view.findViewById(R.id.tvRankDat);
        tvClassAvg=view.findViewById(R.id.tvClassAvg);
        tvRankPerf=view.findViewById(R.id.tvRankPerf);
        tvAttendancePercent=view.findViewById(R.id.tvAttendancePercent);
        tvSubName=view.findViewById(R.id.tvSubName);
        tvTeacherName=view.findViewById(R.id.tvTeacherName);
        tvSuggestion=view.findViewById(R.id.tvSuggestion);
        llDispError=view.findViewById(R.id.llDispError);
        svData=view.findViewById(R.id.svData);


        // The cast requires the host to be StudentAttendDashAct, and the fragment keeps a
        // reference to the activity's own object.
        classAttendance=((StudentAttendDashAct)getActivity()).classAttendance;

        if(enableBtmNav==1){
            navigationView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params=(FrameLayout.LayoutParams) svData.getLayoutParams();
            params.setMargins(0,0,0,50);
            svData.setLayoutParams(params);

            RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams) svData.getLayoutParams();
            params1.setMargins(0,0,0,100);
            svData.setLayoutParams(params1);

        }

        // Concatenating with an empty string turns the value into a String, so a null name shows
        // as the text null.
        tvSubName.setText(classAttendance.classInfo.className+"");
        tvTeacherName.setText(classAttendance.classInfo.teacherName+"");
        // Without overall stats the chart, figures and month list are left unset, and the recycler
        // gets no adapter.
        if(classAttendance.overallStats!=null) {
            populateAttendancePieChart();

            StudentClassAttend.StudentAttendStats userStats = classAttendance.overallStats;
            // Class average and rank always show dashes; only the class count and the attendance
            // percentage come from the stats.
            tvClassAvg.setText("-");
            tvRankPerf.setText("-");
            tvClassAvgClasses.setText(userStats.total_classes + " classes");
            tvRankDat.setText("- classmates");

            // Late sessions count as attended: present 18 and late 2 out of 25 total classes gives
            // 20 / 25 × 100 = 80, shown as 80%. The cast to double keeps the division fractional
            // when the counts are integers.
            int attendPercent= (int) (Math.round( (userStats.present + userStats.late) / (double) userStats.total_classes * 1.0 * 100.0));
            if (attendPercent == 0 || Double.isNaN(attendPercent))
                attendPercent=0;
            tvAttendancePercent.setText(attendPercent+"%");

            // One row per month; a row opens that month's sign-in list (the dashboard's
            // NEXT_ACTIVITY step, 5).
            final StudentAttendDashAct dash = (StudentAttendDashAct) getActivity();
            rvExercise.setLayoutManager(new LinearLayoutManager(getContext()));
            rvExercise.setAdapter(new StudentAttendanceAdapter(classAttendance.monthlyAttendance, getContext(), dash.userRole));
            rvExercise.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes the same monthlyAttendance list that was given to the
                    // adapter, so the row and the month match as long as that list is unchanged.
                    StudentClassAttend.StudentMonthAttendance month = classAttendance.monthlyAttendance.get(position);
                    // The dashboard's selection fields are filled from this class and the tapped
                    // month, with the user id taken from its shared preferences, before step 5 is
                    // requested.
                    dash.class_id = dash.mClassId;
                    dash.user_id = dash.sharedPrefs.getUserId();
                    dash.class_name = classAttendance.classInfo.className;
                    dash.month_name = month.rawMonth;
                    dash.year_ = month.year;
                    dash.animateActivityOut(5);
                }
            }));

        }

        return view;
    }

    /**
     * Requires overallStats to be non-null, which onCreateView checks before calling. Entries and
     * colour resource ids are appended in pairs in the fixed order Present, Late, Absent, Excused,
     * Not Marked, so index i of col_list is the colour of slice i. A zero count adds neither, so
     * the chart never has an empty slice.
     */
    public void populateAttendancePieChart(){
        ArrayList<Integer> col_list = new ArrayList<>();
        pieEntries = new ArrayList<>();

        StudentClassAttend.StudentAttendStats userStats=classAttendance.overallStats;
        if (userStats.present != 0) {
            pieEntries.add(new PieEntry((float) userStats.present, "Present"));
            col_list.add(R.color.chart_blue);
        }
        if (userStats.late != 0) {
            pieEntries.add(new PieEntry((float) userStats.late, "Late"));
            col_list.add(R.color.chart_orange);
        }
        if (userStats.absent != 0) {
            pieEntries.add(new PieEntry((float)userStats.absent, "Absent"));
            col_list.add(R.color.chart_red);
        }
        if (userStats.excused != 0) {
            pieEntries.add(new PieEntry((float)userStats.excused, "Excused"));
            col_list.add(R.color.chart_green);
        }
        if (userStats.notMarked!=0) {
            // The slice value is not notMarked itself but classes_taken minus the four other
            // counts, and notMarked only decides whether the slice appears; for example, 20
            // classes taken with 12 present, 3 late, 2 absent and 1 excused gives 2.
            pieEntries.add(new PieEntry((float)userStats.classes_taken-userStats.present-userStats.late-userStats.absent-userStats.excused, "Not Marked"));
            col_list.add(R.color.chart_grey);
        }



        // The helper builds the data set with values positioned outside the slices, then wraps it
        // with a value formatter and #FFFFFF value colour, then applies the chart settings to
        // mpPieChart.
        int[] col_chart = MPChartHelper.arrayListToPrimitiveInt(col_list);
        pieDataSet = ((StudentAttendDashAct)getActivity()).helper.createPieDataSet(pieEntries,"",col_chart, (StudentAttendDashAct) getActivity(), PieDataSet.ValuePosition.OUTSIDE_SLICE,1);
        pieData=((StudentAttendDashAct)getActivity()).helper.createPieData(pieDataSet,new MPChartValueFormatter(""),"#FFFFFF", 12,tf);
        ((StudentAttendDashAct)getActivity()).helper.setPieChartSettings(pieData,mpPieChart,true,1000,50,55,122,"#000000",tf,12,"#EEEEEE");

    }
}
