/*
 * RecyclerView adapter that shows a student's classes, one row per MasterClassPkt.Courses entry,
 * using the rv_master_batch_class layout. onCreateViewHolder inflates a row and caches its views
 * in ViewHolder; onBindViewHolder then fills in the name, the progress text and bar, and the
 * formatted start and end dates from the course at that position. The adapter keeps the caller's
 * list itself rather than a copy, so later changes to that list show up once the adapter is
 * notified.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.util.ArrayList;

public class StudentClassesAdapter extends RecyclerView.Adapter<StudentClassesAdapter.ViewHolder> {

    private final ArrayList<MasterClassPkt.Courses> courses;
    int resource;
    StudentClassesAdapter parent;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvClassName;
        private TextView tvStartDate;
        private TextView tvEndDate;
        private TextView tvClassProgress;
        public ProgressBar pbClassProgress;
        public ImageView ivLock;

        /**
         * Looks up each child view once per inflated row so that binding does not repeat
         * findViewById; an id missing from the row layout leaves its field null.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            tvClassName = (TextView) itemView.findViewById(R.id.tvClassName);
            tvClassProgress = (TextView) itemView.findViewById(R.id.tvClassProgress);
            tvStartDate = (TextView) itemView.findViewById(R.id.tvStartDate);
            tvEndDate = (TextView) itemView.findViewById(R.id.tvEndDate);
            pbClassProgress = (ProgressBar) itemView.findViewById(R.id.pbClassProgress);
            ivLock = (ImageView) itemView.findViewById(R.id.ivLock);
        }

    }

    public StudentClassesAdapter(Context context, ArrayList<MasterClassPkt.Courses> class_items) {
        this.courses = class_items;
        this.context = context;
    }

    @Override
    public StudentClassesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_master_batch_class, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull StudentClassesAdapter.ViewHolder holder, int position) {
        MasterClassPkt.Courses item = courses.get(position);
        holder.tvClassName.setText(item.class_name);
        float classProgress=0;
        try {
            classProgress= item.stats.class_progress;
        }catch (ArithmeticException e){}
        // Float concatenation always prints a decimal, so 45 becomes "45.0%" and 0 becomes "0.0%".
        holder.tvClassProgress.setText(classProgress + "%");
        holder.tvStartDate.setText(StaticHelperFunctions.ddmm_day_str(item.class_start_date, false));
        holder.tvEndDate.setText(StaticHelperFunctions.ddmm_day_str(item.class_end_date, false));
        // The cast truncates toward zero, so 99.9 fills the bar to 99.
        holder.pbClassProgress.setProgress((int)classProgress);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows.
        return courses != null ? courses.size() : 0;
    }
}
