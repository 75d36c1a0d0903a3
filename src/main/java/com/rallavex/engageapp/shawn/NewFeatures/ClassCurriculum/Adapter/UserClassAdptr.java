package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.SectionItem;

import java.util.ArrayList;

/**
 * Class sections list adapter
 */

public class UserClassAdptr extends RecyclerView.Adapter<UserClassAdptr.ViewHolder> {
    /**
     * Lists the sections of a class with progress, counts and lock state.
     */
    private final ArrayList<SectionItem> sections;
    private Context context;
    private ObjectAnimator progressAnimator;
    private int payment_id;
    ArrayList<Integer> courses_payments_pending,free_preview_courses;
    private int course_id;
    private boolean enrolledAsFreePreview;

    public UserClassAdptr(ArrayList<SectionItem> profiles,int payment_id ,int course_id,ArrayList<Integer> courses_payments_pending, ArrayList<Integer> free_preview_courses, Context context) {
        sections = profiles;
        this.context = context;
        this.payment_id = payment_id ;
        this.free_preview_courses = free_preview_courses;
        this.courses_payments_pending = courses_payments_pending;
        this.course_id = course_id;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.rv_class_list_item, parent, false);
        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    // Highest position animated so far; only newly reached rows animate
    private int currPos = -1;

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final SectionItem student = sections.get(position);
        // Set item views based on your views and data model
        viewHolder.tvChapterName.setText(student.name);
        viewHolder.tvExerciseAttempt.setText(student.user_passed+"/"+student.num_exercises);
        viewHolder.tvMaterial.setText(student.user_mat_uviews+ "/"+student.num_materials);
        if(student.is_prerequisite == 1)
            viewHolder.tvPrerequisite.setVisibility(View.VISIBLE);
        else
            viewHolder.tvPrerequisite.setVisibility(View.GONE);

        final float progress = student.progress;
        // Only the first bind of a position runs the count-up animation. Rebinds after scrolling
        // set the final values directly.
        if(position > currPos) {
            currPos = position;
            // The float progress is truncated to int for the bar and the counter, so 45.7 animates
            // to 45.
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(viewHolder.progressBar, "progress", 0, (int) progress);
            progressAnimator.setDuration(1000);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.start();
            // Zero progress fades the bar to 0.3 alpha and shows a plain "0%".
            if(progress !=0) {
                animateTextView(0, (int) progress, viewHolder.tvProgress);
                viewHolder.progressBar.setAlpha((float)1.0);
            }
            else{
                viewHolder.tvProgress.setText("0%");
                viewHolder.progressBar.setAlpha((float)0.3);
            }
        }else{
            if(progress !=0) {
                // Without animation the float is printed as is, e.g. "45.7%". The animated path
                // ends at "45%".
                viewHolder.tvProgress.setText(progress + "%");
                viewHolder.progressBar.setAlpha((float)1.0);
            }
            else{
                viewHolder.tvProgress.setText("0%");
                viewHolder.progressBar.setAlpha((float)0.3);
            }
        }
        // The row number is 1-based, taken from the position rather than from the data.
        viewHolder.tvNum.setText(""+(position+1));

        // The lock shows only for sections not marked free preview, in a course that is either
        // payment-pending or free-preview. Both lists must be non-null.
        if((courses_payments_pending.contains(course_id) && student.freepreview == 0) || (free_preview_courses.contains(course_id) && student.freepreview == 0)){
            viewHolder.ivLock.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivLock.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the label from initialValue up to finalValue over one second, appending "%".
     */
    public void animateTextView(int initialValue, int finalValue, final TextView  textview) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                textview.setText(valueAnimator.getAnimatedValue().toString()+"%");
            }
        });
        valueAnimator.start();
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never reused between positions.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row

        public TextView tvChapterName;
        public TextView tvExerciseAttempt;
        public TextView tvMaterial;
        public TextView tvProgress;
        public TextView tvNum;
        public ImageView ivLock;
        public ProgressBar progressBar;
        public TextView tvPrerequisite;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            tvChapterName = itemView.findViewById(R.id.tvChapterName);
            tvExerciseAttempt = itemView.findViewById(R.id.tvExerciseAttempt);
            tvMaterial = itemView.findViewById(R.id.tvMaterial);
            tvProgress = itemView.findViewById(R.id.tvAvgProgress);
            progressBar = itemView.findViewById(R.id.progressBar);
            tvNum = itemView.findViewById(R.id.tvNum);
            ivLock = itemView.findViewById(R.id.ivLock);
            tvPrerequisite = itemView.findViewById(R.id.tvPrerequisite);
        }
    }
}
