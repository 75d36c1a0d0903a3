/*
 * Lists classes with a pass percentage, coloring each row by its position. The constructor builds
 * a StudentClassesAdptrAnim tied to the RecyclerView. Both holder creation and binding pass the
 * holder to it. This adapter sets the name, the icon and the colors, while the animator fills the
 * progress bar and the percentage text, either animated or set directly.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.Progress.ClassItem;

import java.util.ArrayList;

public class StudentClassesAdptr extends RecyclerView.Adapter<StudentClassesAdptr.ViewHolder> {
	
	private final ArrayList<ClassItem> classes;
	private Context context;
	StudentClassesAdptr parent;
	int resource;

	/**
	 * The animator writes the progress bar and percentage text; onBindViewHolder never sets them
	 * itself.
	 */
	private StudentClassesAdptrAnim mAnimator;

	public StudentClassesAdptr(Context context, ArrayList<ClassItem> object, RecyclerView  mRecyclerView) 
	{
        this.classes = object;
        this.context = context;
        mAnimator = new StudentClassesAdptrAnim(mRecyclerView);
        
	}

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvClassName;
        private ImageView ivClassImg;   
        private ImageView ivCircleBkg;
        public ProgressBar pbProgressBar ;
        public TextView tvPercentage;
        public RelativeLayout rl_class;

        private ViewHolder(View v) 
        {
            super(v);
            tvClassName = (TextView) v.findViewById(R.id.tvName);
            ivClassImg = (ImageView) v.findViewById(R.id.ivClassImg);
            ivCircleBkg = (ImageView) v.findViewById(R.id.ivCircleBkg);
            pbProgressBar  = (ProgressBar) v.findViewById(R.id.pbProgressBar);
            tvPercentage  = (TextView) v.findViewById(R.id.tvPercentage);
            rl_class = (RelativeLayout) v.findViewById(R.id.rl_class);
        }
    }
 
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_my_classes, parent, false);
        ViewHolder vi = new ViewHolder(v);
        mAnimator.onCreateViewHolder(vi);
        return vi;
    }

   
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
       
       ClassItem course = classes.get(position);
       holder.tvClassName.setText(course.class_name);
       int percentage;
       // A class with no exercises shows 0% so the ratio below never divides by zero.
       if(course.exercises==0)
       {
    	   percentage = 0;
       }
       else
       {
       int passed = course.passed;
       int total  = course.exercises;
       // Float division before rounding keeps the fraction. For example, 7 passed of 9 gives
       // 77.78, which rounds to 78.
       percentage = Math.round((1.0f*passed/total)*1.0f*100);
       }
       
      setColorSchema(holder.ivCircleBkg, holder.ivClassImg, holder.tvClassName, holder.tvPercentage, holder.pbProgressBar, position);
      
      // Percentage display is handed off here, so a recycled row's stale percentage is replaced
      // either at once or after the animation delay.
      mAnimator.onBindViewHolder(holder, position, percentage);
    }
    
    
    /**
     * One index, position modulo the length of classes_color, selects the circle tint, the icon
     * and the text and bar color. The icon table and classes_name_color must have at least as many
     * entries as classes_color. With 14 colors, row 15 reuses index 1.
     */
    public void setColorSchema(View v1, View v2,  TextView tv1,  TextView tv2,  ProgressBar pb, int position)
    {
    	int colors[] = context.getResources().getIntArray(R.array.classes_color);
    	int pos = position%colors.length;
    	 // SRC_ATOP tints the circle's existing background drawable in place rather than replacing
    	 // it.
    	 v1.getBackground().setColorFilter(colors[pos], PorterDuff.Mode.SRC_ATOP);
    	 int[] data = new int[] { R.drawable.math,R.drawable.physics,R.drawable.chemistry,R.drawable.computer,R.drawable.french,R.drawable.spanish,R.drawable.german,R.drawable.english,R.drawable.hindi,R.drawable.general_knowledge,R.drawable.history,R.drawable.general,R.drawable.biology,R.drawable.geography};
    	 v2.setBackgroundResource(data[pos]);
    	 int[] textCol = context.getResources().getIntArray(R.array.classes_name_color);
    	 tv1.setTextColor(textCol[pos]);
    	 tv2.setTextColor(textCol[pos]);
    	 // SRC_IN recolors the progress drawable with the same color as the two text views.
    	 pb.getProgressDrawable().setColorFilter(textCol[pos], PorterDuff.Mode.SRC_IN);
    	 
    }

	@Override
	public void onViewDetachedFromWindow(ViewHolder holder) 
	{
		super.onViewDetachedFromWindow(holder);
		// A ViewHolder is about to be removed from the RecyclerView.
	}
	
	@Override
	  public int getItemCount() {
	    return classes.size();
	  }
	
}
