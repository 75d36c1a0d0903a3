/*
 * Fills one row per stream object with its resource_name and a nested horizontal list of the cards
 * in its "courses" array. It matches the live-courses adapter except for the array key. The list
 * is read by reference, and every bind builds a fresh child adapter from the current JSON.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one row per stream (as FilterCoursesData gives them), with its resource_name and a
 * horizontal list of its "courses" cards; the twin of TestSeriesAdapter for courses.
 */
public class DispTopCoursesCategoryWiseAdapter extends RecyclerView.Adapter<DispTopCoursesCategoryWiseAdapter.ViewHolder> {
    /**
     * Kept by reference and never copied; the row count and every bind come straight from this
     * list.
     */
    private ArrayList<JSONObject> streamsList;
    Context context;

    public DispTopCoursesCategoryWiseAdapter(ArrayList<JSONObject> streamsList, Context context) {
        this.streamsList = streamsList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_top_course_category_wise, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            holder.tvTopCourseName.setText(streamsList.get(position).getString("resource_name"));
            // The horizontal layout manager is replaced on each bind, so a recycled holder never
            // keeps settings from its earlier stream.
            holder.rvTopCourses.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            // A stream with no "courses" array throws here; the exception is only printed, and the
            // row shows its title with whatever child list it held before.
            JSONArray ja = streamsList.get(position).getJSONArray("courses");
            // The cards open the package through PkgDispTopCoursesAdapter, which needs the
            // PackagesDisplayAct as its context.
            holder.rvTopCourses.setAdapter(new PkgDispTopCoursesAdapter(context, ja));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Matches the stream count exactly; a null list is not handled here.
        return this.streamsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTopCourseName;
        private RecyclerView rvTopCourses;

        private ViewHolder(View itemView) {
            super(itemView);
            this.tvTopCourseName = (TextView) itemView.findViewById(R.id.tvTopCourseName);
            // The views are found once when the holder is created and reused for every stream
            // bound to it.
            this.rvTopCourses = (RecyclerView) itemView.findViewById(R.id.rvTopCourses);
        }
    }
}
