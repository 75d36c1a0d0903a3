/*
 * Binds a list of exercises to the shared test row layout, giving each row its number, name, pass
 * and perfect icons, attempts and best grade, and a lock icon. Row dimming follows availability,
 * grade coloring follows attempts, passed and perfect, and lock visibility depends on payment_id
 * and enrolledAsFreePreview, both set once in the constructor. It styles rows the same way as test
 * rows in LessonPlanAdapter, but has no prerequisite label and no results-declared override.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.ExerciseItem;

import java.util.ArrayList;

public class SectionExerciseAdptr extends RecyclerView.Adapter<SectionExerciseAdptr.ViewHolder> {

    private final ArrayList<ExerciseItem> exercises;
    Context context;
    /**
     * Only its zero or nonzero value affects the lock decision.
     */
    int payment_id;
    boolean enrolledAsFreePreview;

    public SectionExerciseAdptr(ArrayList<ExerciseItem> items, int payment_id, boolean enrolledAsFreePreview, Context context) {
        this.exercises = items;
        this.context = context;
        this.payment_id = payment_id;
        this.enrolledAsFreePreview = enrolledAsFreePreview;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reuses rv_test_item, the same layout LessonPlanAdapter inflates for test entries, with a
        // single view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_test_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ExerciseItem exercise = exercises.get(position);
        holder.tvExerName.setText(exercise.name);
        // Position plus one is computed before string concatenation, so position 0 shows "1".
        holder.tvNumber.setText(position + 1 + "");

        // A passed value of at least 1 tints the icon green and a perfect value of at least 1
        // tints it gold; otherwise both are light grey.
        if (exercise.passed >= 1) {
            holder.ivPassed.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.CSEgreen),
                    context.getResources().getColor(R.color.CSEgreen)));
        } else {
            holder.ivPassed.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.CSElightGrey),
                    context.getResources().getColor(R.color.CSElightGrey)));
        }
        if (exercise.perfect >= 1) {
            holder.ivPerfect.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.CSEgold),
                    context.getResources().getColor(R.color.CSEgold)));
        } else {
            holder.ivPerfect.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.CSElightGrey),
                    context.getResources().getColor(R.color.CSElightGrey)));
        }
        // The milestone icon is always tinted light grey.
        holder.ivMilestone.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.CSElightGrey),
                context.getResources().getColor(R.color.CSElightGrey)));

        // Availability 0 dims the row to half opacity; both branches set alpha so a reused row
        // does not keep a stale value.
        if (exercise.availability == 0) {
            holder.llItem.setAlpha(0.5f);
        } else {
            holder.llItem.setAlpha(1.0f);
        }
        // With zero attempts both counters show "-" in grey. Otherwise they show, for example,
        // user_attempts 4 and best_grade 70 as "4" and "70%".
        if (exercise.user_attempts == 0) {
            holder.tvExerAttempts.setText("-");
            holder.tvBestGrade.setText("-");
            holder.tvExerAttempts.setTextColor(context.getResources().getColor(R.color.CSEgrey));
            holder.tvBestGrade.setTextColor(context.getResources().getColor(R.color.CSEgrey));
        } else {
            holder.tvExerAttempts.setText(exercise.user_attempts + "");
            holder.tvBestGrade.setText(exercise.best_grade + "%");
            // A failed exercise colors only the grade red. A passed one makes the name and
            // attempts black with a green grade, and a perfect one greys the name and attempts
            // instead.
            if (exercise.passed == 0) {
                holder.tvBestGrade.setTextColor(context.getResources().getColor(R.color.CSEred));
            } else {
                holder.tvExerName.setTextColor(context.getResources().getColor(R.color.black));
                holder.tvExerAttempts.setTextColor(context.getResources().getColor(R.color.black));
                if (exercise.perfect == 0) {
                    holder.tvBestGrade.setTextColor(context.getResources().getColor(R.color.CSEgreen));
                } else {
                    holder.tvBestGrade.setTextColor(context.getResources().getColor(R.color.CSEgreen));
                    holder.tvExerName.setTextColor(context.getResources().getColor(R.color.CSEgrey));
                    holder.tvExerAttempts.setTextColor(context.getResources().getColor(R.color.CSEgrey));
                }
            }
        }

        // The lock ends up hidden when payment_id is 0 or freepreview is 1, and visible only for a
        // nonzero payment_id with freepreview not equal to 1. For example, payment_id 5 with
        // freepreview 0 shows the lock.
        if ((payment_id != 0 && exercise.freepreview == 1) || (payment_id == 0)) {
            if (enrolledAsFreePreview && exercise.freepreview == 1) {
                holder.ivLock.setVisibility(View.GONE);
            } else if (payment_id != 0 && exercise.freepreview == 1) {
                holder.ivLock.setVisibility(View.GONE);
            } else if (payment_id != 0) {
                holder.ivLock.setVisibility(View.VISIBLE);
            } else {
                holder.ivLock.setVisibility(View.GONE);
            }
        } else {
            holder.ivLock.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        return exercises.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvExerAttempts, tvBestGrade, tvExerName, tvNumber;
        public ImageView ivPassed, ivPerfect, ivMilestone, ivLock;
        public LinearLayout llItem;

        public ViewHolder(View view) {
            super(view);
            tvExerAttempts = view.findViewById(R.id.tvExerAttempts);
            tvBestGrade = view.findViewById(R.id.tvBestGrade);
            tvExerName = view.findViewById(R.id.tvExerName);
            tvNumber = view.findViewById(R.id.tvNum);
            ivPassed = view.findViewById(R.id.ivPassed);
            ivPerfect = view.findViewById(R.id.ivPerfect);
            ivMilestone = view.findViewById(R.id.ivMilestone);
            // The row container is looked up by R.id.llProgress, not the llTestItem id that
            // LessonPlanAdapter uses for the same layout.
            llItem = view.findViewById(R.id.llProgress);
            ivLock = view.findViewById(R.id.ivLock);
        }
    }
}
