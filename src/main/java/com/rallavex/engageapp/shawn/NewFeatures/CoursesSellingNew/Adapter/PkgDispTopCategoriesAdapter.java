/*
 * Shows one tinted tile per stream, taking each tile's name from the resource_name field of that
 * stream's JSON object. Tile order comes from the key set of the HashMap, which is turned into a
 * list again on every bind and indexed by adapter position. The tile colors cycle through the
 * categories_color resource array by position.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PkgDispTopCategoriesAdapter extends RecyclerView.Adapter<PkgDispTopCategoriesAdapter.ViewHolder> {
    private Context context;
    HashMap<Integer, JSONObject> streamsMap;
    ArrayList<Integer> streamToShow;

    public PkgDispTopCategoriesAdapter(Context context, HashMap<Integer, JSONObject> streamsMap) {
        this.streamsMap = streamsMap;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_top_categories,
                        parent,
                        false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 final int position) {
        int[] categorycolor = context.getResources().getIntArray(R.array.categories_color);
        // The colors cycle by position: with a five-color array, position 7 uses index 2 and
        // position 5 wraps back to index 0.
        int colorPos = position%categorycolor.length;

        // The key list is rebuilt on every bind, so position-to-stream mapping follows the map's
        // current key-set order; it stays consistent only while the map is not changed between
        // binds.
        streamToShow = new ArrayList<>();
        streamToShow.clear();
        streamToShow.addAll(streamsMap.keySet());
        // A missing resource_name or key is caught and logged, and the name view keeps whatever
        // text it held before.
        try {
            holder.tvCategoryName.setText(streamsMap.get(streamToShow.get(position)).getString("resource_name"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // SRC_ATOP paints the chosen color over the background drawable's opaque pixels and keeps
        // its shape; the 0.7 alpha set next lets what lies behind show through.
        holder.viewBg.getBackground().setColorFilter(categorycolor[colorPos], PorterDuff.Mode.SRC_ATOP);

        holder.viewBg.setAlpha(0.7f);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // The count is the map size, so the map must be non-null when the list asks for it.
        return this.streamsMap.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivTopCategories;
        private TextView tvCategoryName;
        private View viewBg;

        private ViewHolder(View itemView) {
            super(itemView);
            this.ivTopCategories = (ImageView) itemView.findViewById(R.id.ivTopCategories);
            this.tvCategoryName = (TextView) itemView.findViewById(R.id.tvCategoryName);
            this.viewBg = (View) itemView.findViewById(R.id.viewBg);
        }
    }
}
