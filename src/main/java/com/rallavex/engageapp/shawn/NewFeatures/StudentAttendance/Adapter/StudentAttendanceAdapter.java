/*
 * Lists one row per month of a student's attendance. Each row shows classes attended over total
 * classes, a percentage bar animated from zero, and how many attended classes still lack a rating.
 * userRole selects whose rating count is compared: 1 reads user_rated, 4 reads parent_rated, and
 * any other role leaves the count at zero.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.data.StudentClassAttend;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.util.ArrayList;

public class StudentAttendanceAdapter extends RecyclerView.Adapter<StudentAttendanceAdapter.ViewHolder> {
    private ArrayList<StudentClassAttend.StudentMonthAttendance> attendance;

    Context context;
    int userRole;

    public StudentAttendanceAdapter(ArrayList<StudentClassAttend.StudentMonthAttendance> attendance, Context context,int userRole) {
        this.attendance = attendance;
        this.context = context;
        this.userRole = userRole;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attendance_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Stays zero for roles other than 1 and 4, so every attended class then counts as pending.
        int user_rated = 0;
        StudentClassAttend.StudentMonthAttendance studentAttendance = attendance.get(position);
        if(userRole == 1) {
            user_rated = studentAttendance.user_rated;
        } else if(userRole == 4) {
            user_rated = studentAttendance.parent_rated;
        }
        holder.tvMonth.setText(studentAttendance.monthName + " ");
        // Attended counts present and late together: present 7, late 2 and total 10 show 9/10.
        holder.tvPresent.setText((studentAttendance.present+studentAttendance.late) + "/" + studentAttendance.total_classes);
        holder.tvYear.setText(studentAttendance.year+"");

        // Alternating backgrounds stripe the list; even positions get the light grey.
        if (position % 2 == 0) {
            holder.rlItem.setBackgroundColor(Color.parseColor("#fAfAfA"));
        } else {
            holder.rlItem.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // The percentage uses present only, so the example above gives round(7 / 10 * 100) = 70;
        // zero total classes keep it at 0 instead of dividing by zero.
        int percentage = 0;
        if(studentAttendance.total_classes != 0) {
            percentage = Math.round((float)((float)(studentAttendance.present)/(float)studentAttendance.total_classes) * 100);
        }
        animateProgressBar(holder.progressBar, "progress", percentage);
        holder.tvProgress.setText(StaticHelperFunctions.getHTML(percentage+"<small><small> </small>%</small>"));

        // Attended classes minus ratings given: 9 - 6 = 3 shows 3 Missing Ratings, and exactly 1
        // drops the plural.
        int pendingRatings = (studentAttendance.present+studentAttendance.late) - user_rated;
        if(pendingRatings == 0) {
            holder.tvSignIn.setTextColor(Color.parseColor("#999999"));
            holder.tvSignIn.setText("Completed");
        } else if(pendingRatings > 0) {
            String message = " Missing Ratings";
            if(pendingRatings == 1) {
                message = " Missing Rating";
            }
            holder.tvSignIn.setTextColor(ContextCompat.getColor(context, R.color.colorOrange));
            holder.tvSignIn.setText(pendingRatings + message);
        }
    }

    @Override
    public int getItemCount() {
        return attendance.size();
    }

    /**
     * Caches the row's child views, found once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMonth, tvPresent, tvSignIn,tvYear,tvProgress;
        private ProgressBar progressBar;
        View rlItem;


        private ViewHolder(View itemView) {
            super(itemView);

            tvMonth = itemView.findViewById(R.id.tvMonth);
            tvPresent = itemView.findViewById(R.id.tvPresent);
            tvSignIn = itemView.findViewById(R.id.tvSignIn);
            tvYear = itemView.findViewById(R.id.tvYear);
            tvProgress = itemView.findViewById(R.id.tvAvgProgress);
            progressBar = itemView.findViewById(R.id.progressBar);
            rlItem = (View) itemView.findViewById(R.id.rlItem);
        }
    }

    /**
     * Animates the named int property from 0 to the target over one second at constant speed; each
     * bind starts a new animation.
     */
    private void animateProgressBar(View progressBar, String value, int value1) {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, value, 0, value1);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }
}
