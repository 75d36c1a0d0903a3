/*
 * Shows the course curriculum as numbered, collapsible sections, each holding a nested vertical
 * list run by PackageMaterialDetailsAdapter. Whether a section is open is kept on the SectionItem
 * itself, so it survives recycling and rebinding. A tap on a section with materials flips that
 * flag and asks for the row to be rebound, and the rebind shows or hides the nested list; a tap on
 * an empty section only shows a toast.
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
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.CurriculumPkt;

import java.util.ArrayList;

public class PackageSectionDetailsAdapter extends RecyclerView.Adapter<PackageSectionDetailsAdapter.RecViewHolder> {
    ArrayList<CurriculumPkt.CourseCurriculum.SectionItem> sectionItem;
    Context context;
    public PackageSectionDetailsAdapter(ArrayList<CurriculumPkt.CourseCurriculum.SectionItem> sectionItem, Context context) {
        this.sectionItem = sectionItem;
        this.context=context;
    }

    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup parent,
                                            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_curriculum,
                        parent,
                        false);
        return new RecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecViewHolder holder, final int position) {
        final CurriculumPkt.CourseCurriculum.SectionItem item=sectionItem.get(position);
        // Each bind builds a new vertical layout manager and a new material adapter for the nested
        // list, so the nested rows always reflect this section's current materialItem list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.rvCoursesList.setLayoutManager(linearLayoutManager);
        PackageMaterialDetailsAdapter materialDetailsAdapter =new PackageMaterialDetailsAdapter(context,item.materialItem);
        holder.rvCoursesList.setAdapter(materialDetailsAdapter);
        final boolean isExpanded;
        // The open state is read from the model, not the holder, because holders are reused across
        // sections.
        isExpanded = item.isExpanded;

        holder.tvSerialNo.setText(String.valueOf(position + 1));
        // A collapsed section hides the nested list entirely, so it takes no space.
        holder.rvCoursesList.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.tvCourseTitle.setText(item.section_name);
        // The arrow shows only when the section has at least one material; a null or empty list
        // hides it.
        if(item.materialItem != null && item.materialItem.size() >0){
            holder.ivArrow.setVisibility(View.VISIBLE);
        }else {
            holder.ivArrow.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.materialItem != null && item.materialItem.size() >0) {
                    holder.ivArrow.setVisibility(View.VISIBLE);
                    // The rotation comes from the state before the toggle: 180 if the section was
                    // open, 0 if it was closed.
                    boolean expandedNow = item.isExpanded;
                    if (expandedNow){
                        holder.ivArrow.setRotation(180);
                    }
                    else {
                        holder.ivArrow.setRotation(0);
                    }
                    // The flag must be flipped before notifyItemChanged, because the rebind reads
                    // it to set the nested list's visibility.
                    item.isExpanded = !expandedNow;
                    notifyItemChanged(position);
                }else {
                    // A section with a null or empty material list never expands; the tap only
                    // shows this toast.
                    Toast.makeText(context,"This section has no content published in it." ,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe count for a missing section list.
        return (this.sectionItem == null) ? 0 : this.sectionItem.size();
    }

    public class RecViewHolder extends RecyclerView.ViewHolder{
        private TextView tvCourseTitle,tvSerialNo;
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
