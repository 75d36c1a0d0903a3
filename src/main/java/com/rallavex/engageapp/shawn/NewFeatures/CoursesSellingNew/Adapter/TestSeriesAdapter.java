/*
 * Lists test-series categories, each row showing a category name above its own horizontal list of
 * package cards. For every row, the test_series JSON array of that category is handed to a new
 * PkgDispTopCoursesAdapter, so the card layout and tap handling come from that adapter. Because
 * those cards cast the context to PackagesDisplayAct on click, the context given here must be that
 * activity for taps to work.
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

public class TestSeriesAdapter extends RecyclerView.Adapter<TestSeriesAdapter.ViewHolder> {
    private ArrayList<JSONObject> streamsMap;
    Context context;


    public TestSeriesAdapter(Context context, ArrayList<JSONObject> streamsMap) {
        this.streamsMap = streamsMap;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_top_course_category_wise,
                        parent,
                        false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 final int position) {
        try{
            // The category title comes from resource_name; if it or the test_series array is
            // missing, the exception is caught and the row stays partly bound.
            holder.tvTopCourseName.setText(streamsMap.get(position).getString("resource_name"));
            // Each bind gets a new horizontal layout manager and adapter, so the nested row always
            // shows this category's array and not one left on a reused holder.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder.rvTopCourses.setLayoutManager(linearLayoutManager);

            JSONArray ja = streamsMap.get(position).getJSONArray("test_series");
            PkgDispTopCoursesAdapter pkgDispTopCoursesAdapter = new PkgDispTopCoursesAdapter(context, ja);
            holder.rvTopCourses.setAdapter(pkgDispTopCoursesAdapter);
        }catch (Exception ex){
            // Failures are only logged, so one malformed category does not stop the other rows
            // from binding.
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // The count is the list size, so the list must be non-null when the list view asks for it.
        return this.streamsMap.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTopCourseName;
        private RecyclerView rvTopCourses;

        private ViewHolder(View itemView) {
            super(itemView);
           this.tvTopCourseName = (TextView) itemView.findViewById(R.id.tvTopCourseName);
           this.rvTopCourses = (RecyclerView) itemView.findViewById(R.id.rvTopCourses);
        }
    }
}
