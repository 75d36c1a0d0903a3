/*
 * Builds the materials list for a package detail screen from data held by the hosting
 * PackageDetailAct. onCreateView reads the curriculum, the course list and the canShowTab flag
 * from the host activity and keeps only the curriculum sections that are neither quizzes nor
 * assignments. It then shows an empty-state message or sets one of two adapters: a per-course list
 * or a flat section list. The fragment must be hosted by PackageDetailAct, because each read casts
 * getActivity() to that class.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter.PackageCoursesDetailsAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter.PackageSectionDetailsAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.CoursesPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.CurriculumPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackageDetailAct;
import com.rallavex.engageapp.util.Constants;

import java.util.ArrayList;

public class PackageMaterialsDetailsFrag extends Fragment {
    /**
     * Copied from the host activity on each onCreateView, so it reflects the activity's value at
     * the time the view is built.
     */
    private CurriculumPkt.CourseCurriculum curriculumItem;
    private ArrayList<CoursesPkt.CoursesItem> coursesItem;
    /**
     * Filtered copy of the curriculum sections, rebuilt from an empty list on every onCreateView
     * so a recreated view never holds duplicates.
     */
    ArrayList<CurriculumPkt.CourseCurriculum.SectionItem> sectionItem;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_package_materials_details, container, false);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // PackageDetailAct.
        curriculumItem = ((PackageDetailAct)getActivity()).curriculumItem;
        coursesItem = ((PackageDetailAct)getActivity()).coursesItem;
        sectionItem = new ArrayList<>();
        Boolean canShowTab = ((PackageDetailAct)getActivity()).canShowTab;

        TextView tvNoCurriculum = view.findViewById(R.id.tvNoCurriculum);
        RecyclerView rvMaterialDetails = view.findViewById(R.id.rvMaterialDetails);



        // To Stop Blink While Using Notify Data change
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rvMaterialDetails.getItemAnimator();
        // The cast assumes the RecyclerView still has its default item animator, which is a
        // SimpleItemAnimator subclass.
        itemAnimator.setSupportsChangeAnimations(false);

        rvMaterialDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Declares that the list's own size does not change with adapter contents, which lets
        // RecyclerView skip relayout of the list on item changes.
        rvMaterialDetails.setHasFixedSize(true);

        // Quizzes and assignments are not listed as materials
        if(curriculumItem != null){
            // Walks every curriculum section and keeps it only when its resource_type matches
            // neither the quiz nor the assignment constant.
            for (int i = 0; i < curriculumItem.sectionItem.size(); i++) {
                if (curriculumItem.sectionItem.get(i).resource_type != Constants.TYPE_QUIZ && curriculumItem.sectionItem.get(i).resource_type != Constants.TYPE_ASSIGNMENT) {
                    sectionItem.add(curriculumItem.sectionItem.get(i));
                }

            }
        }


        // A null course list alone does not show the empty message; only an empty filtered section
        // list or a non-null but empty course list does.
        if (sectionItem.size()== 0 || (coursesItem!= null && coursesItem.size()== 0)) {
            tvNoCurriculum.setVisibility(View.VISIBLE);
        } else {
            // Example: canShowTab true with 3 courses uses the per-course adapter; exactly 1
            // course, or canShowTab false, falls through to the flat section adapter.
            if(canShowTab && (coursesItem== null || coursesItem.size() != 1) ){
                 rvMaterialDetails.setAdapter(new PackageCoursesDetailsAdapter(coursesItem, ((PackageDetailAct)getActivity()).institution_bundle_id,getContext()));
            }else{
                rvMaterialDetails.setAdapter(new PackageSectionDetailsAdapter(sectionItem, getContext()));
            }


        }



        return view;
    }

}
