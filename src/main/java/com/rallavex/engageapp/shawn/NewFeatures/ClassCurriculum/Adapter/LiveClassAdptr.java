/*
 * Shows a list of live class recordings in a RecyclerView with a single row layout. Each row shows
 * its 1-based position, the video name, the teacher's name and the class date. The date comes from
 * the item's class_date, turned into a string and formatted by
 * StaticHelperFunctions.toDateFromUnixTime.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.LiveClassPkt;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.util.ArrayList;

public class LiveClassAdptr extends RecyclerView.Adapter<LiveClassAdptr.ViewHolder> {


    /**
     * Read by position in onBindViewHolder and sized in getItemCount, so it must not be null.
     */
    private ArrayList<LiveClassPkt.LiveClassItem> liveClassItems;
    Context context;


    public LiveClassAdptr(ArrayList<LiveClassPkt.LiveClassItem> liveClassItems, Context context) {
        this.liveClassItems = liveClassItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_live_class_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final LiveClassPkt.LiveClassItem liveClassItem = liveClassItems.get(position);
        // Numbering is position plus one, so the third row (position 2) shows "3".
        holder.tvNum.setText(position+1+"");
        holder.tvVideoName.setText(liveClassItem.video_name);
        holder.tvTeacherName.setText(liveClassItem.taken_by_name);
        // class_date is passed through String.valueOf because the helper takes a string argument.
        holder.tvDate.setText(StaticHelperFunctions.toDateFromUnixTime(String.valueOf(liveClassItem.class_date)));


    }


    @Override
    public int getItemCount() {
        return liveClassItems.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvVideoName, tvDate, tvTeacherName, tvNum;

        public ViewHolder(View view) {
            super(view);
            tvVideoName = view.findViewById(R.id.tvVideoName);
            tvDate = view.findViewById(R.id.tvDate);
            tvTeacherName = view.findViewById(R.id.tvTeacherName);
            tvNum = view.findViewById(R.id.tvNum);
        }


    }
}
