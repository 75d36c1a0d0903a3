/*
 * Live-class counterpart of the courses tab: same frag_courses layout and same host data, but
 * filtered with getLiveCoursesByStream and shown through TopCategoriesLiveCoursesDetailsAdapter.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter.TopCategoriesLiveCoursesDetailsAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.FilterCoursesData;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.TopCategoriesDetailsAct;

import java.util.ArrayList;

import org.json.JSONObject;

public class LiveClassesFrag extends Fragment {
    RecyclerView rvCourses;
    Fragment parent;
    /**
     * Named like the adapter field in CoursesFragment but typed for the live-courses adapter.
     */
    TopCategoriesLiveCoursesDetailsAdapter topCategoriesCoursesDetailsAdapter;
    int stream_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_courses, container, false);
        rvCourses = view.findViewById(R.id.rvCourses);
        parent = this;
        // Requires a TopCategoriesDetailsAct host; stream_id and coursesObj are read from it on
        // every view creation, so a recreated view picks up their current values.
        stream_id = ((TopCategoriesDetailsAct)getActivity()).stream_id;
        ArrayList<JSONObject> arrayList = FilterCoursesData.getLiveCoursesByStream(((TopCategoriesDetailsAct)getActivity()).coursesObj,stream_id);
        // Empty results leave tvNoCourses as the layout defines it; any match hides it.
        if(arrayList.size()>0){
            view.findViewById(R.id.tvNoCourses).setVisibility(View.GONE);
        }
        rvCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        topCategoriesCoursesDetailsAdapter = new TopCategoriesLiveCoursesDetailsAdapter(arrayList,(TopCategoriesDetailsAct)getActivity());
        rvCourses.setAdapter(topCategoriesCoursesDetailsAdapter);
        return view;
    }
}
