/*
 * Binds one section's materials and exercises as numbered rows, each with an icon, a badge or
 * lock, and a tap action. Materials get an icon picked from their type string and tinted with the
 * main color; exercises always get the tinted document icon. The free-preview flag and the
 * vimeo_url value together decide the badge and whether a tap opens MaterialViewerFreePreviewAct
 * or only shows an enrol toast. The context must be a PackageDetailAct, because that cast is used
 * to start the viewer.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.CurriculumPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.MaterialViewerFreePreviewAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackageDetailAct;
import com.rallavex.engageapp.util.Constants;

import java.util.ArrayList;

public class PackageMaterialDetailsAdapter extends RecyclerView.Adapter<PackageMaterialDetailsAdapter.ViewHolder> {

    /**
     * Backing list, shared with the caller and not copied here; when it is null, getItemCount
     * reports 0 and no row is bound.
     */
    ArrayList<CurriculumPkt.CourseCurriculum.SectionItem.MaterialItem> materialItem;
    Context context;

    public PackageMaterialDetailsAdapter(Context context, ArrayList<CurriculumPkt.CourseCurriculum.SectionItem.MaterialItem> materialItem) {
        this.materialItem = materialItem;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_material_detail_item,
                        parent,
                        false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 final int position) {
        final CurriculumPkt.CourseCurriculum.SectionItem.MaterialItem item = materialItem.get(position);
        // Rows are numbered from one by adapter position, so position 0 shows "1" and position 4
        // shows "5".
        holder.tvNum.setText(String.valueOf(position+1));
        // Only rows whose resource_type equals Constants.TYPE_MATERIALS use material_name and the
        // type-based icon; every other resource type takes the exercise branch below.
        if (item.resource_type ==  Constants.TYPE_MATERIALS) {
            holder.tvMaterialTitle.setText(item.material_name);
            // The type string is compared with equals on the item, so a material row needs a
            // non-null type; any value not matched below falls through to the document icon.
            if (item.type.equals("video/mp4")) {
                holder.ivMaterialtype.setImageDrawable(context.getResources().getDrawable(R.drawable.video));
                // Passing mainColor as both the multiply and the add color of the
                // LightingColorFilter pushes the icon toward that color, so the drawables share
                // one tint.
                holder.ivMaterialtype.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.mainColor),
                        context.getResources().getColor(R.color.mainColor)));

            } else if (item.type.equals("audio/mpeg")) {
                holder.ivMaterialtype.setImageDrawable(context.getResources().getDrawable(R.drawable.audio));
                holder.ivMaterialtype.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.mainColor),
                        context.getResources().getColor(R.color.mainColor)));
            } else if (item.type.equals("image/png")) {
                holder.ivMaterialtype.setImageDrawable(context.getResources().getDrawable(R.drawable.image));
                holder.ivMaterialtype.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.mainColor),
                        context.getResources().getColor(R.color.mainColor)));
            } else if (item.type.equals("youtube")) {
                // This branch sets the drawable but no color filter.
                holder.ivMaterialtype.setImageDrawable(context.getResources().getDrawable(R.drawable.youtube_icon));
            } else {
                holder.ivMaterialtype.setImageDrawable(context.getResources().getDrawable(R.drawable.document));
                holder.ivMaterialtype.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.mainColor),
                        context.getResources().getColor(R.color.mainColor)));
            }

        } else {
            // Non-material rows use exercise_name as the title and always get the tinted document
            // icon.
            holder.tvMaterialTitle.setText(item.exercise_name);
            holder.ivMaterialtype.setImageDrawable(context.getResources().getDrawable(R.drawable.document));
            holder.ivMaterialtype.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.mainColor),
                    context.getResources().getColor(R.color.mainColor)));
        }


        // The badge depends on two fields: freepreview 1 with a non-zero vimeo_url shows
        // "Preview", freepreview 1 with vimeo_url 0 shows "Free", and any other freepreview value
        // hides the badge and shows the lock.
        if (item.freepreview == 1) {
            if(item.vimeo_url != 0){
                holder.tvFree.setVisibility(View.VISIBLE);
                holder.tvFree.setText("Preview");
                holder.ivPreview.setVisibility(View.GONE);
            }else {
                holder.tvFree.setVisibility(View.VISIBLE);
                holder.tvFree.setText("Free");
                holder.ivPreview.setVisibility(View.GONE);
            }

        } else {
            holder.tvFree.setVisibility(View.GONE);
            holder.ivPreview.setVisibility(View.VISIBLE);
            holder.ivPreview.setImageResource(R.drawable.lock);
        }

        // The listener captures this bind's item and position, and a rebind replaces it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if( item.resource_type ==  Constants.TYPE_MATERIALS) {
                    // Only a material row that has both a non-zero vimeo_url and freepreview 1
                    // opens the viewer; the same pair drives the "Preview" badge, so only rows
                    // showing that badge open it.
                    if(item.vimeo_url != 0 && item.freepreview == 1) {
                        // The extras carry the material id, vimeo and external URLs, type and
                        // external_video_play flag, with currPage fixed at 1; the activity is
                        // started for result with request code 1 through a PackageDetailAct cast,
                        // so any other context type throws ClassCastException.
                        final Intent intent = new Intent(
                                context.getApplicationContext(),
                                MaterialViewerFreePreviewAct.class);
                        intent.putExtra("material_id",item.material_id);
                        intent.putExtra("vimeoUrl",item.vimeo_url);
                        intent.putExtra("externalUrl",item.external_url);
                        intent.putExtra("type",item.type);
                        intent.putExtra("external_video_play",item.external_video_play);
                        intent.putExtra("currPage", 1);
                        ((PackageDetailAct)context).startActivityForResult(intent,1);
                    } else {
                        // Rows that cannot open here only show a toast, and freepreview 1 picks
                        // the wording about a free-preview enrolment.
                        if(item.freepreview == 1){
                            Toast.makeText(context, "To view this content for free, kindly enrol the course for free preview.", Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(context, "To view this content, kindly enrol the course.", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Exercise rows never open anything from this list; the toast wording depends
                    // only on freepreview.
                    if(item.freepreview == 1){
                        Toast.makeText(context, "To view this content for free, kindly enrol the course for free preview.", Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(context, "To view this content, kindly enrol the course.", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
    }



    @Override
    public int getItemCount() {
        // Null-safe count, so the adapter can be built before its list exists.
        return (this.materialItem == null) ? 0 : this.materialItem.size();
    }

    /**
     * Looks up the five row views once per inflated row so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMaterialTitle,tvNum,tvFree;
        private ImageView ivMaterialtype,ivPreview;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvMaterialTitle = (TextView) itemView.findViewById(R.id.tvMaterialTitle);
            this.tvNum = (TextView) itemView.findViewById(R.id.tvNum);
            this.ivMaterialtype = (ImageView) itemView.findViewById(R.id.ivMaterialtype);
            this.tvFree = (TextView) itemView.findViewById(R.id.tvFree);
            this.ivPreview = (ImageView) itemView.findViewById(R.id.ivPreview);
        }
    }
}
