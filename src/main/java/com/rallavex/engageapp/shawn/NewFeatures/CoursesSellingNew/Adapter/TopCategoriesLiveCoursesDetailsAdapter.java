/*
 * Shows live course bundles as horizontal cards and opens a package screen when one is tapped.
 * Each bind takes the list entry at the row position, reads its "live_courses" array, and uses the
 * element at that same position to fill the name, prices, delivery type and a Glide-loaded image.
 * The tap handler keeps that array and position, picks PackageDetailsInfoAct or PackageDetailAct
 * from the host's support settings, copies bundle fields into the intent and starts it for a
 * result. The host TopCategoriesDetailsAct is reached through the context, and its sharedPrefs are
 * both read and written.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackageDetailAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackageDetailsInfoAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.TopCategoriesDetailsAct;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.facebook.FacebookSdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopCategoriesLiveCoursesDetailsAdapter extends RecyclerView.Adapter<TopCategoriesLiveCoursesDetailsAdapter.ViewHolder> {
    /**
     * Used for Glide and as the host screen; a tap casts it to TopCategoriesDetailsAct, so any
     * other Context type throws ClassCastException there.
     */
    Context context;
    private final ArrayList<JSONObject> dataMap;


    public TopCategoriesLiveCoursesDetailsAdapter(ArrayList<JSONObject> dataMap, Context context) {
        this.dataMap = dataMap;
        this.context = context;
    }

    @Override
    public TopCategoriesLiveCoursesDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_top_course_horixontal, parent, false);

        return new TopCategoriesLiveCoursesDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TopCategoriesLiveCoursesDetailsAdapter.ViewHolder holder, final int position) {
        try {
            // The entry at this position needs a "live_courses" array with at least position + 1
            // items. A missing key or a short array throws JSONException, and the empty catch at
            // the end stops binding, so the row keeps whatever the holder showed before.
            final JSONArray courseArr = dataMap.get(position).getJSONArray("live_courses");
            final JSONObject jsonObject = courseArr.getJSONObject(position);

            holder.tvCourseName.setText(jsonObject.getString("bundle_name"));
            holder.tvCourseDesc.setText(jsonObject.getString("bundle_description"));
            holder.tvOldPrice.setVisibility(View.GONE);
            holder.tvOldPrice.setPaintFlags(holder.tvOldPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // The old price shows only when actual_cost is non-zero and above cost. For example,
            // actual_cost 999 with cost 499 shows a struck "₹999" beside "₹499", while actual_cost
            // 0 or 499 hides it.
            if (jsonObject.getInt("actual_cost") != 0) {
                if (jsonObject.getInt("actual_cost") > jsonObject.getInt("cost")) {
                    // The old price and strike flag are reset above, so recycled views do not
                    // keep them.
                    holder.tvOldPrice.setVisibility(View.VISIBLE);
                    holder.tvOldPrice.setText("₹" + jsonObject.getInt("actual_cost"));
                    holder.tvOldPrice.setPaintFlags(holder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }

            // A cost of 0 prints "FREE" instead of "₹0".
            if (jsonObject.getInt("cost") == 0) {
                holder.tvNewPrice.setText("FREE");
            } else {
                holder.tvNewPrice.setText("₹" + jsonObject.getInt("cost"));
            }

            // Only 1 counts as online; any other number shows "Classroom Program".
            if (jsonObject.getInt("is_online_package") == 1) {
                holder.tvOnlineCourse.setText("Online Course");
            } else {
                holder.tvOnlineCourse.setText("Classroom Program");
            }

            holder.tvCourseDesc.setText(jsonObject.getString("bundle_name"));
            // If loading img_url fails, error_download is shown. DiskCacheStrategy.RESULT stores
            // the resized image on disk for later binds.
            Glide.with(context)
                    .load(jsonObject.getString("img_url"))
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Both callbacks return false, so Glide still applies the image or the
                        // error drawable itself; the listener only hides the spinner.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            holder.pbProgress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.pbProgress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.RESULT) // caching
                    .error(R.drawable.error_download)
                    .into(holder.ivCourseImg);

            // The handler runs later, outside the bind try block, so the bind catch does not cover
            // it. It starts the screen with request code 1, so the result returns to the host
            // activity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    if (StaticHelperFunctions.isDoubleClick(holder.itemView.getId()))
                        return;

                    Intent intent;
                    // A course_info_buy_blocked value of 1 opens PackageDetailsInfoAct; any other
                    // value opens PackageDetailAct.
                    if (((TopCategoriesDetailsAct) context).sharedPrefs.getSupportItem().course_info_buy_blocked == 1) {
                        intent = new Intent(FacebookSdk.getApplicationContext(),
                                PackageDetailsInfoAct.class);
                    } else {
                        intent = new Intent(FacebookSdk.getApplicationContext(),
                                PackageDetailAct.class);
                    }

                    // If a field is missing, the later extras and the org id save are skipped, but
                    // the activity still starts with the extras already added.
                    try {
                        JSONObject jsonObject = courseArr.getJSONObject(position);

                        intent.putExtra("bundle_name", jsonObject.getString("bundle_name"));
                        intent.putExtra("institution_bundle_id", jsonObject.getInt("institution_bundle_id"));
                        intent.putExtra("free_preview_allowed", jsonObject.getInt("free_preview_allowed"));
                        intent.putExtra("fees_template_ids", jsonObject.getString("fees_template_ids"));
                        ((TopCategoriesDetailsAct) context).sharedPrefs.setFreePreviewPkgOrgId(jsonObject.getInt("org_id"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    ((TopCategoriesDetailsAct) context).startActivityForResult(intent, 1);

                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // One row per list entry, though each row reads its data from that entry's nested array.
        return dataMap.size();
    }

    /**
     * Finds the card's views once per inflated layout. pbProgress is private, but the outer
     * adapter can still read it because this class is nested inside it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvBestGrade;
        public ImageView ivCourseImg;
        public TextView tvCourseName;
        public TextView tvCourseDesc;
        public TextView tvOldPrice;
        public TextView tvNewPrice;
        private ProgressBar pbProgress;
        public TextView tvOnlineCourse;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCourseImg = (ImageView) itemView.findViewById(R.id.ivCourseImg);
            tvCourseName = (TextView) itemView.findViewById(R.id.tvCourseName);
            tvCourseDesc = (TextView) itemView.findViewById(R.id.tvCourseDesc);
            tvOldPrice = (TextView) itemView.findViewById(R.id.tvOldPrice);
            tvNewPrice = (TextView) itemView.findViewById(R.id.tvNewPrice);
            pbProgress = (ProgressBar) itemView.findViewById(R.id.pbProgress);
            tvOnlineCourse = (TextView) itemView.findViewById(R.id.tvOnlineCourse);
        }
    }



}
