/*
 * Lists a bundle's courses as rows that expand into their sections, with all state keyed by course
 * id so that recycled holders show the right course. A tap does one of three things: it collapses
 * an open course, expands a course from the cache, or starts a curriculum request. When the
 * request returns, quiz and assignment sections are dropped, the rest are cached and the course is
 * expanded. Expanding and collapsing call notifyItemChanged, and the rebind reads the two sets and
 * the cache to show or hide a nested PackageSectionDetailsAdapter.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.CoursesPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.CurriculumPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackageDetailAct;
import com.rallavex.engageapp.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the courses of a bundle. Tapping a course fetches its curriculum once and expands it into
 * its sections (quizzes and assignments left out, as on the curriculum tab), each of which expands
 * into its materials. The context must be the PackageDetailAct, whose API service is used and
 * which the material rows cast to open a preview.
 */
public class PackageCoursesDetailsAdapter extends RecyclerView.Adapter<PackageCoursesDetailsAdapter.RecViewHolder> {
    ArrayList<CoursesPkt.CoursesItem> coursesItem;
    int institution_bundle_id;
    Context context;
    /**
     * Sections by course id, filled as each course's curriculum arrives.
     */
    HashMap<Integer, ArrayList<CurriculumPkt.CourseCurriculum.SectionItem>> courseSections = new HashMap<>();
    /**
     * Ids of courses whose sections are open; only expand adds to it, and only after a non-empty
     * section list is cached.
     */
    HashSet<Integer> expandedCourses = new HashSet<>();
    /**
     * Ids with a curriculum request in flight, so repeated taps during a load send only one
     * request.
     */
    HashSet<Integer> loadingCourses = new HashSet<>();

    public PackageCoursesDetailsAdapter(ArrayList<CoursesPkt.CoursesItem> coursesItem, int institution_bundle_id, Context context) {
        this.coursesItem = coursesItem;
        this.institution_bundle_id = institution_bundle_id;
        this.context = context;
    }

    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_curriculum,
                        parent,
                        false);
        return new RecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecViewHolder holder, int position) {
        final CoursesPkt.CoursesItem item = coursesItem.get(position);
        // Looked up by course id rather than position, so the row's state follows the course when
        // holders are recycled.
        final boolean isExpanded = expandedCourses.contains(item.course_id);

        // The serial number is 1-based: position 0 shows "1".
        holder.tvSerialNo.setText(String.valueOf(position + 1));
        holder.tvCourseTitle.setText(item.name);
        // 0 degrees when open and 180 when closed; every bind sets it, so a recycled arrow never
        // keeps its old angle.
        holder.ivArrow.setRotation(isExpanded ? 0 : 180);
        holder.rvCoursesList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A closed or uncached course hides the nested list instead of clearing it; an open one
        // gets a new child adapter built from the cached sections.
        if (isExpanded && courseSections.containsKey(item.course_id)) {
            holder.rvCoursesList.setAdapter(new PackageSectionDetailsAdapter(courseSections.get(item.course_id), context));
            holder.rvCoursesList.setVisibility(View.VISIBLE);
        } else {
            holder.rvCoursesList.setVisibility(View.GONE);
        }

        // The listener captures this bind's item and holder and is replaced on each bind, so a tap
        // always acts on the course now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandedCourses.contains(item.course_id)) {
                    expandedCourses.remove(item.course_id);
                    notifyItemChanged(holder.getAdapterPosition());
                } else if (courseSections.containsKey(item.course_id)) {
                    // A cached course expands at once, with no new request.
                    expand(item.course_id);
                } else {
                    // The first tap on an uncached course only starts the load; the row opens
                    // later, from the response callback.
                    loadCurriculum(item.course_id);
                }
            }
        });
    }

    private void expand(int course_id) {
        // Example: a curriculum made only of quizzes filters down to an empty list, so the toast
        // shows and the row stays closed; the empty list stays cached, so later taps show the
        // toast again without fetching.
        if (courseSections.get(course_id).size() == 0) {
            Toast.makeText(context, "This course has no content published in it.", Toast.LENGTH_LONG).show();
            return;
        }
        expandedCourses.add(course_id);
        notifyItemChanged(positionOf(course_id));
    }

    /**
     * Found by id because expand can run after an asynchronous load, when the tapped position may
     * be stale; it returns NO_POSITION if the course is no longer listed.
     */
    private int positionOf(int course_id) {
        for (int i = 0; i < coursesItem.size(); i++) {
            if (coursesItem.get(i).course_id == course_id) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private void loadCurriculum(final int course_id) {
        // HashSet.add returns false when the id is already present, which turns a second tap
        // during loading into a no-op.
        if (!loadingCourses.add(course_id)) {
            return;
        }
        ((PackageDetailAct) context).apiService.getCurriculum(course_id, institution_bundle_id).enqueue(new Callback<CurriculumPkt>() {
            @Override
            public void onResponse(Call<CurriculumPkt> call, Response<CurriculumPkt> response) {
                // Cleared first, so that every outcome below, including a failed response, allows
                // a retry on the next tap.
                loadingCourses.remove(course_id);
                ArrayList<CurriculumPkt.CourseCurriculum.SectionItem> sections = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null && response.body().course_curriculum != null
                        && response.body().course_curriculum.sectionItem != null) {
                    for (CurriculumPkt.CourseCurriculum.SectionItem section : response.body().course_curriculum.sectionItem) {
                        // Sections are kept in the order the server sent them, minus the quiz and
                        // assignment types.
                        if (section.resource_type != Constants.TYPE_QUIZ && section.resource_type != Constants.TYPE_ASSIGNMENT) {
                            sections.add(section);
                        }
                    }
                    courseSections.put(course_id, sections);
                    expand(course_id);
                } else {
                    // Nothing is cached here, so the next tap on this course fetches again.
                    Toast.makeText(context, "Oops, something wrong happened!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CurriculumPkt> call, Throwable t) {
                // The context is cast to PackageDetailAct to report the failure; the course stays
                // uncached, so it can be retried.
                loadingCourses.remove(course_id);
                ((PackageDetailAct) context).connFailure(t.getMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null course list shows zero rows.
        return (this.coursesItem == null) ? 0 : this.coursesItem.size();
    }

    public class RecViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCourseTitle, tvSerialNo;
        private ImageView ivArrow;
        private RecyclerView rvCoursesList;

        public RecViewHolder(View itemView) {
            super(itemView);
            this.tvCourseTitle = (TextView) itemView.findViewById(R.id.tvCourseTitle);
            this.rvCoursesList = (RecyclerView) itemView.findViewById(R.id.rvCoursesList);
            this.tvSerialNo = (TextView) itemView.findViewById(R.id.tvSerialNo);
            this.ivArrow = (ImageView) itemView.findViewById(R.id.ivArrow);
        }
    }
}
