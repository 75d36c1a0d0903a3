/*
 * Turns a TypedArray of drawables into equal-width icon buttons for a RecyclerView bottom bar. The
 * constructor splits the given width across the entries, each new row is inflated from
 * bottom_nav_button and shifted down, and binding sets the row's icon and that fixed width.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base.Adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;

public class BottomNavAdapter extends RecyclerView.Adapter<BottomNavAdapter.ViewHolder> {

    private Context context;
    private final TypedArray image_res;
    private int itemWidth;

    public BottomNavAdapter(Context context, TypedArray image_res, int rv_width, RecyclerView recyclerBottomNav) {
        this.image_res = image_res;
        this.context = context;
        // Integer division drops the remainder, so 1080 px over 5 icons gives 216 px each. An
        // empty array would divide by zero, so it must hold at least one entry.
        this.itemWidth = rv_width/image_res.length();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_nav_button, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.ivIcon.setImageDrawable(image_res.getDrawable(position));
        holder.view.getLayoutParams().width = itemWidth;
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        try{
            // A null array, or any exception thrown while reading its length, counts as an empty
            // list instead of crashing the RecyclerView.
            if (image_res==null) return 0;
            return image_res.length();
        }catch (Exception ignored){
            return 0;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        View view;

        private ViewHolder(View view) {
            super(view);
            this.view = view;
            ivIcon = view.findViewById(R.id.ivIcon);
            // Each new row starts 200 pixels below its laid-out position, and binding leaves that
            // offset unchanged.
            this.view.setTranslationY(200);
        }
    }
}
