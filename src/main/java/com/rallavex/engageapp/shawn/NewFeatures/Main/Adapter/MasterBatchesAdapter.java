/*
 * Shows a list of batch records in a RecyclerView, one card per entry, using the rv_master_class
 * layout. onCreateViewHolder inflates a card and caches its child views in ViewHolder.
 * onBindViewHolder copies one batch's name, dates, progress and attendance into those views, loads
 * its image through Glide, and picks one of three gradient backgrounds by row position. The
 * constructor keeps the caller's list reference, so getItemCount and binding read whatever that
 * list holds at call time.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.MasterBatchPkt;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.util.ArrayList;

public class MasterBatchesAdapter extends RecyclerView.Adapter<MasterBatchesAdapter.ViewHolder> {
	
	/**
	 * Indexed directly by adapter position, so its order is the on-screen order.
	 */
	private final ArrayList<MasterBatchPkt.Batches> batches;
	private Context context;
	MasterBatchesAdapter parent;
	int resource;

	public MasterBatchesAdapter(Context context, ArrayList<MasterBatchPkt.Batches> object) 
	{
        this.batches = object;
        this.context = context;
	}

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvClassName;
        private TextView tvStartDate;
        private TextView tvEndDate;
        private TextView tvClassProgress;
        public ProgressBar pbClassProgress;
        private TextView tvAttendance;
        public ProgressBar pbAttendance;
        private ImageView ivCourseImg;
        public RelativeLayout rlTopBkg;
        private ViewHolder(View v) 
        {
            super(v);
            tvClassName = (TextView) v.findViewById(R.id.tvClassName);
            tvStartDate = (TextView) v.findViewById(R.id.tvStartDate);
            tvEndDate = (TextView) v.findViewById(R.id.tvEndDate);
            tvClassProgress = (TextView) v.findViewById(R.id.tvClassProgress);
            pbClassProgress = (ProgressBar) v.findViewById(R.id.pbClassProgress);
            tvAttendance = (TextView) v.findViewById(R.id.tvAttendance);
            pbAttendance = (ProgressBar) v.findViewById(R.id.pbAttendance);
            ivCourseImg = (ImageView) v.findViewById(R.id.ivCourseImg);
            rlTopBkg = (RelativeLayout) v.findViewById(R.id.rlTopBkg);
            
        }
    }
 
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_master_class, parent, false);
        ViewHolder vi = new ViewHolder(v);
        return vi;
    }

   
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        
       MasterBatchPkt.Batches course = batches.get(position);
       holder.tvClassName.setText(course.master_batch_name);
       // A start date of 0 is shown as "-". Any other value is turned into a string and formatted
       // by the helper as a Unix time.
       if(course.mb_start_date==0)
       {
    	   holder.tvStartDate.setText("-");
       }
       else
       {
    	   holder.tvStartDate.setText(StaticHelperFunctions.toDateFromUnixTime(String.valueOf(course.mb_start_date)));
       }
       // The end date follows the same rule: 0 shows "-", and anything else is formatted as a Unix
       // time.
       if(course.mb_end_date==0)
       {
    	   holder.tvEndDate.setText("-");
       }
       else
       {
    	   holder.tvEndDate.setText(StaticHelperFunctions.toDateFromUnixTime(String.valueOf(course.mb_end_date))); 
       }
       // NaN progress shows "0%". Otherwise the value gets two decimals, so 47.456 becomes
       // "47.46%". String.format uses the default locale, so the decimal separator can vary.
       String rounded = Float.isNaN(course.stats.batch_progress) ? "0%": String.format("%.2f",course.stats.batch_progress) + "%";
       holder.tvClassProgress.setText(rounded);
       // The bar takes the value truncated toward zero, so 47.9 becomes 47. A NaN cast to int
       // gives 0, which matches the "0%" text.
       holder.pbClassProgress.setProgress((int) course.stats.batch_progress);
       holder.tvAttendance.setText(course.attendance + "%");
       holder.pbAttendance.setProgress(course.attendance);
       // A failed image load shows the error_download drawable in place of the picture.
       Glide.with(context).load(course.bundle_image_url).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.error_download).into(holder.ivCourseImg);
       
       // All three gradients are fetched from resources on every bind, even though only one is
       // used.
       Drawable[] data = new Drawable[] {
    		   context.getResources().getDrawable(R.drawable.gradient1),
    		   context.getResources().getDrawable(R.drawable.gradient2),
    		   context.getResources().getDrawable(R.drawable.gradient3)
       };
       
       // position % 3 cycles the backgrounds: rows 0, 3 and 6 get gradient1, rows 1 and 4 get
       // gradient2, and rows 2 and 5 get gradient3.
       holder.rlTopBkg.setBackground(data[position%3]);
    }

	@Override
	public void onViewDetachedFromWindow(ViewHolder holder) 
	{
		super.onViewDetachedFromWindow(holder);
		// A ViewHolder is about to be removed from the RecyclerView.
	}
	
	@Override
	  public int getItemCount() {
	    return batches.size();
	  }
}
