/*
 * Lists feature entries by name, caption and image using the rv_timetable layout. Binding links
 * each row and its entry both ways: the holder stores the entry, and the entry stores the row's
 * view. Code that holds an entry can therefore reach its current row, and code that holds a holder
 * can reach its entry.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainStudentAct;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.MyFeaturesClass;

import java.util.ArrayList;

public class StudentFeaturesAdptr extends RecyclerView.Adapter<StudentFeaturesAdptr.ViewHolder> {
	
	private ArrayList<MyFeaturesClass> mFeatureList;
	MainStudentAct parent;
	/**
	 * Only the first view this adapter creates stays fully opaque, and every later one is created
	 * at half alpha. Recycled views keep their alpha, so the opaque view can end up bound to any
	 * position.
	 */
	boolean isFirst = true;

	public StudentFeaturesAdptr(ArrayList<MyFeaturesClass> mFeatureList2) {
		this.mFeatureList = mFeatureList2;

	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public MyFeaturesClass item;
		
        public TextView tvFeatureName ;
        public TextView tvCaption;
        public ImageView ivImg;
        
        private ViewHolder(View v) 
        {
            super(v);
            tvFeatureName = (TextView) v.findViewById(R.id.tvFeatureName);
            tvCaption = (TextView) v.findViewById(R.id.tvCaption);
            ivImg = (ImageView) v.findViewById(R.id.ivImg);
        }
    }
 
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_timetable, parent, false);
        if(isFirst)
        {
        	isFirst = false;
        }
        else
        {
        	v.setAlpha(0.5f);
        }
        ViewHolder vi = new ViewHolder(v);
        return vi;
    }

   
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        
       // The entry's image is applied as a bitmap, so img must already be loaded when binding
       // happens.
       MyFeaturesClass course = mFeatureList.get(position);
       holder.tvFeatureName.setText(course.name);
       holder.tvCaption.setText(course.caption);
       holder.ivImg.setImageBitmap(course.img);
       holder.item = course;
       // The back-reference is overwritten each time this entry is bound. An entry whose view was
       // recycled for another item still points at that view.
       course.holder = holder.itemView;
    }

	@Override
	public void onViewDetachedFromWindow(ViewHolder holder) 
	{
		super.onViewDetachedFromWindow(holder); 
	}
	
	@Override
	  public int getItemCount() {
	    return mFeatureList.size();
	  }
	
	
}
