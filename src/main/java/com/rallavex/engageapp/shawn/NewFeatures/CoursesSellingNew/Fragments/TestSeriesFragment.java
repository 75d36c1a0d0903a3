/*
 * Lists the test series that belong to the host activity's stream. onCreateView reads stream_id
 * and coursesObj from TopCategoriesDetailsAct, filters them through
 * FilterCoursesData.getTestSeriesByStream, and hands the resulting JSON objects to an adapter
 * together with the activity. The no-courses message stays as laid out and is hidden only when at
 * least one test series matched.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter.TopCategoriesTestSeriesDetailsAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.FilterCoursesData;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.TopCategoriesDetailsAct;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.CourseBundles;

import java.util.ArrayList;

import org.json.JSONObject;

public class TestSeriesFragment extends Fragment {

    ProgressBar progressBar;
    TextView tvPbProgress, tvTestTaken, tvAvgGrade, tvExercise;
    RecyclerView rvCourses;
    public ArrayList<CourseBundles> testSeries;
    TopCategoriesTestSeriesDetailsAdapter topCategoriesCoursesDetailsAdapter;
    /**
     * Set to this fragment itself in onCreateView.
     */
    Fragment parent;
    int stream_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_courses, container, false);
        rvCourses = view.findViewById(R.id.rvCourses);
        TextView tvNoCourses = view.findViewById(R.id.tvNoCourses);
        parent = this;
        // The host must be TopCategoriesDetailsAct; both this read and the coursesObj read cast
        // getActivity() to it.
        stream_id = ((TopCategoriesDetailsAct)getActivity()).stream_id;

        // Data Processing
        ArrayList<JSONObject> testSeriesByStream = FilterCoursesData.getTestSeriesByStream(((TopCategoriesDetailsAct)getActivity()).coursesObj, stream_id);

        rvCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the activity, not the fragment, as its second argument.
        topCategoriesCoursesDetailsAdapter = new TopCategoriesTestSeriesDetailsAdapter(testSeriesByStream, (TopCategoriesDetailsAct) getActivity());
        rvCourses.setAdapter(topCategoriesCoursesDetailsAdapter);

        // With zero matches the text view is left untouched, so its visibility is whatever the
        // frag_courses layout declares.
        if(testSeriesByStream.size() > 0){
            tvNoCourses.setVisibility(View.GONE);
        }

        return view;
    }



}
