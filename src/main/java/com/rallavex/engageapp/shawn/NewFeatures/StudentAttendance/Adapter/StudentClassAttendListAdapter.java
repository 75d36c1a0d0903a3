/*
 * Lists one row per class with its number, class name, tutor name and attendance percentage. The
 * percentage appears both as text and as a progress bar animated up from zero. The list is stored
 * by reference and only read, so the owner must notify the adapter after changing it.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Adapter;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.data.ClassAttendListItem;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.util.ArrayList;

public class StudentClassAttendListAdapter extends RecyclerView.Adapter<StudentClassAttendListAdapter.ViewHolder> {
    private ArrayList<ClassAttendListItem> classLists;

    boolean isFirst = true;

    public StudentClassAttendListAdapter(ArrayList<ClassAttendListItem> classLists){
        this.classLists = classLists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_student_class_attend_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ClassAttendListItem classList = classLists.get(position);
        // Row numbers are 1-based: position 0 shows 1.
        holder.tvNo.setText((position+1)+"");
        holder.tvClassName.setText(classList.className);
        holder.tvTutorName.setText(classList.tutorName);

        // Zero total classes yield 0 rather than a division; otherwise the value is present over
        // total, rounded: 3 of 8 gives round(37.5) = 38.
        int percentage = 0;
        if(classList.totalClasses == 0) {
            percentage = 0;
        } else {
            percentage = (int)Math.round((double) (classList.present) /(double) classList.totalClasses  * 100);
        }

        holder.tvPresent.setText(StaticHelperFunctions.getHTML(percentage+"<small><small> </small>%</small>"));

        animateProgressBar(holder.progressBar, "progress", percentage);
    }

    /**
     * Animates the named property, here progress, from 0 to the percentage over 1000 ms at
     * constant speed, restarting on every bind.
     */
    private void animateProgressBar(View progressBar, String value, int value1) {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, value, 0, value1);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }

    @Override
    public int getItemCount() {
        return classLists.size();
    }

    /**
     * Caches the row's child views, found once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvClassName, tvTutorName, tvPresent,tvNo;
        private ProgressBar progressBar;

        private ViewHolder(View itemView) {
            super(itemView);
            tvClassName = itemView.findViewById(R.id.tvClassName);
            tvTutorName = itemView.findViewById(R.id.tvTutorName);
            tvPresent = itemView.findViewById(R.id.tvPresent);
            tvNo = itemView.findViewById(R.id.tvCancel);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
