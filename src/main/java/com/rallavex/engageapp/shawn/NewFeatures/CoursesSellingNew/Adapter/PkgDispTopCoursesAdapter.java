/*
 * Shows each paid or free package in a JSON array as a card with image, title, prices and a
 * course-type label, and opens a detail screen when the card is tapped. Binding reads fields
 * straight from the JSONObject at the row's position; a missing or mistyped field stops the bind
 * at that point and is only logged. A tap picks between PackageDetailsInfoAct and PackageDetailAct
 * from a support setting in the hosting PackagesDisplayAct's sharedPrefs, passes the bundle fields
 * as extras, and records the org id there first. The context must be a PackagesDisplayAct because
 * the click path casts to it.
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
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkgDispTopCoursesAdapter extends RecyclerView.Adapter<PkgDispTopCoursesAdapter.ViewHolder> {
    JSONArray coursesMap;
    Context context;
    private HashMap<Integer, JSONObject> streamsMap;
    ArrayList<String> topCourseKey;

    public PkgDispTopCoursesAdapter(Context context,JSONArray coursesMap) {
        this.coursesMap = coursesMap;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_top_course,
                        parent,
                        false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 final int position) {
        try {
            // Any JSONException from here to the end of the bind lands in the outer catch, leaving
            // the later views of this row unset.
            final JSONObject paymentInfo = coursesMap.getJSONObject(position);
            ArrayList<Integer> addedBundleID = new ArrayList<>();

            if(!addedBundleID.contains(paymentInfo.getInt("institution_bundle_id"))){
                addedBundleID.add(paymentInfo.getInt("institution_bundle_id"));
                // The struck-through old price is shown only when actual_cost is non-zero and
                // greater than cost. Otherwise the view is hidden.
                holder.tvOldPrice.setVisibility(View.GONE);
                // The old price is struck through only for a non-zero actual_cost above cost:
                // actual_cost 500 with cost 300 shows both, while actual_cost 300 with cost 300
                // keeps the old price hidden.
                if(paymentInfo.getInt("actual_cost")!=0){
                    if(paymentInfo.getInt("actual_cost")>paymentInfo.getInt("cost")){
                        holder.tvOldPrice.setVisibility(View.VISIBLE);
                        holder.tvOldPrice.setText("\u20B9"+paymentInfo.getInt("actual_cost"));
                        holder.tvOldPrice.setPaintFlags(holder.tvOldPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
                // A cost of 0 shows "FREE" in place of a price; any other cost is shown with the
                // currency-sign prefix.
                if(paymentInfo.getInt("cost")==0){
                    holder.tvNewPrice.setText("FREE");
                }else {
                    holder.tvNewPrice.setText("\u20B9"+paymentInfo.getInt("cost"));
                }
                // is_online_package 1 means "Online Course"; any other value, including 0, is
                // labeled "Classroom Program".
                if (paymentInfo.getInt("is_online_package") == 1) {
                    holder.tvOnlineCourse.setText("Online Course");

                } else {
                    holder.tvOnlineCourse.setText("Classroom Program");

                }
                holder.tvCourseDesc.setText(paymentInfo.getString("bundle_name"));

                // The progress bar stays visible until Glide reports success or failure; both
                // callbacks hide it, and on failure the error_download drawable is shown.
                Glide.with(context)
                        .load(paymentInfo.getString("img_url"))
                        .listener(new RequestListener<String, GlideDrawable>() {

                            @Override
                            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                holder.pbProgress.setVisibility(View.GONE);
                                // Returning false lets Glide go on with its normal handling, so it
                                // still sets the image or the error drawable on the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                holder.pbProgress.setVisibility(View.GONE);
                                // As in onException, returning false leaves it to Glide to place
                                // the loaded image into ivCourseImg.
                                return false;
                            }
                        })
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.drawable.error_download)
                        .into(holder.ivCourseImg);



                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated taps that StaticHelperFunctions.isDoubleClick, keyed by this
                        // view id, counts as a double click are ignored, so one tap does not start
                        // the detail screen twice.
                        if (StaticHelperFunctions.isDoubleClick(holder.itemView.getId())) {
                            return;
                        }
                        final Intent intent;
                        // When course_info_buy_blocked is 1 the info-only screen opens; any other
                        // value opens PackageDetailAct.
                        if (((PackagesDisplayAct) context).sharedPrefs.getSupportItem().course_info_buy_blocked == 1) {

                            intent = new Intent(FacebookSdk.getApplicationContext(), PackageDetailsInfoAct.class);
                        } else {
                            intent = new Intent(FacebookSdk.getApplicationContext(), PackageDetailAct.class);
                        }
                        try {
                            // The object is read again by position, and a missing field stops the
                            // extras at that point, but the activity below is still started with
                            // whatever extras were set; org_id is saved to sharedPrefs for the
                            // free-preview flow.
                            JSONObject obj = coursesMap.getJSONObject(position);
                            intent.putExtra("bundle_name", obj.getString("bundle_name"));
                            intent.putExtra("institution_bundle_id", obj.getInt("institution_bundle_id"));
                            intent.putExtra( "free_preview_allowed", obj.getInt("free_preview_allowed"));
                            intent.putExtra("fees_template_ids",obj.getString("fees_template_ids"));
                            ((PackagesDisplayAct) context).sharedPrefs.setFreePreviewPkgOrgId(obj.getInt("org_id"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ((PackagesDisplayAct) context).startActivityForResult(intent,1);
                    }
                });

            }
        } catch (Exception ex) {
            // Bind failures are only logged, so a bad entry shows a partly filled card instead of
            // crashing the list.
            ex.printStackTrace();
        }
    }


    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }
    @Override
    public int getItemCount() {
        // The count is the array length, so the array passed in must be non-null.
        return this.coursesMap.length();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCourseImg;
        private TextView tvCourseDesc,tvOldPrice,tvNewPrice,tvOnlineCourse;
        private ProgressBar pbProgress;

        private ViewHolder(View itemView) {
            super(itemView);
            this.ivCourseImg = itemView.findViewById(R.id.ivCourseImg);
            this.tvCourseDesc = itemView.findViewById(R.id.tvCourseDesc);
            this.tvOldPrice = itemView.findViewById(R.id.tvOldPrice);
            this.tvNewPrice = itemView.findViewById(R.id.tvNewPrice);
            this.pbProgress = itemView.findViewById(R.id.pbProgress);
            this.tvOnlineCourse = itemView.findViewById(R.id.tvOnlineCourse);
        }
    }
}
