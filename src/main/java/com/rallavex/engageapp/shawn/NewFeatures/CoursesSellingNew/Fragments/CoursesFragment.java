/*
 * Shows the regular courses of one stream in a vertical list: it reads stream_id and the courses
 * data from the hosting TopCategoriesDetailsAct, filters them through FilterCoursesData, and hands
 * the result to TopCategoriesCoursesDetailsAdapter.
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
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter.TopCategoriesCoursesDetailsAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.FilterCoursesData;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.TopCategoriesDetailsAct;

import java.util.ArrayList;

import org.json.JSONObject;

public class CoursesFragment extends Fragment {

    RecyclerView rvCourses;
    Fragment parent;
    TopCategoriesCoursesDetailsAdapter topCategoriesCoursesDetailsAdapter;
    int stream_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_courses, container, false);
        rvCourses = view.findViewById(R.id.rvCourses);
        parent = this;
        // Casting getActivity() means this fragment can only be hosted by TopCategoriesDetailsAct;
        // any other host throws ClassCastException here.
        stream_id = ((TopCategoriesDetailsAct)getActivity()).stream_id;
        ArrayList<JSONObject> arrayList = FilterCoursesData.getCoursesByStream(((TopCategoriesDetailsAct)getActivity()).coursesObj,stream_id);
        // Only a non-empty result hides the empty-state text; with zero courses tvNoCourses keeps
        // whatever visibility frag_courses gives it.
        if(arrayList.size()>0){
            view.findViewById(R.id.tvNoCourses).setVisibility(View.GONE);
        }
        rvCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter also receives the host activity, passed through the same cast.
        topCategoriesCoursesDetailsAdapter = new TopCategoriesCoursesDetailsAdapter(arrayList,(TopCategoriesDetailsAct)getActivity());
        rvCourses.setAdapter(topCategoriesCoursesDetailsAdapter);
        return view;
    }
}
