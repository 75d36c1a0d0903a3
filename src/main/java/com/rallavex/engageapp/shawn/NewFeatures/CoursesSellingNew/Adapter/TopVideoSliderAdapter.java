/*
 * Shows a row of thumbnails with headings, taking both from one TopVideoSliderPkt by row position.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.TopVideoSliderPkt;

public class TopVideoSliderAdapter extends RecyclerView.Adapter<TopVideoSliderAdapter.ViewHolder> {
    TopVideoSliderPkt pkt;
    Context context;


    public TopVideoSliderAdapter(Context context, TopVideoSliderPkt pkt) {
        this.pkt = pkt;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_top_video_slider, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // thumbnailImgs holds drawable resource ids. course_headings needs at least as many
        // entries as thumbnailImgs, or the get call fails for the later rows.
        Drawable myDrawable = context.getResources().getDrawable(pkt.thumbnailImgs.get(position));

            holder.ivThumbnail.setImageDrawable(myDrawable);

            holder.tvCourseHeading.setText(pkt.course_headings.get(position));

    }

    @Override
    public int getItemCount() {
        // The row count comes from thumbnailImgs alone.
        return pkt.thumbnailImgs.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumbnail;
        TextView tvCourseHeading;


        /**
         * The constructor is private, but onCreateViewHolder can still call it because the outer
         * class can reach its nested class's private members.
         */
        private ViewHolder (View v) {
            super(v);
            ivThumbnail =(ImageView)  v.findViewById(R.id.ivThumbnail);
            tvCourseHeading = (TextView)  v.findViewById(R.id.tvCourseHeading);

        }
    }

}
