/*
 * Lists downloaded videos in a RecyclerView, one row per item. Each row shows an optional class
 * name, the material name, a position number capped at "999+", and a description made of the
 * formatted file size followed by a resolution label. The label is derived from an integer
 * resolution code.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos.OfflineVideoItem;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.util.ArrayList;

public class OfflineVideoListAdapter extends RecyclerView.Adapter<OfflineVideoListAdapter.ViewHolder> {

    /**
     * Held as given by the caller; each position reads its item from here.
     */
    private final ArrayList<OfflineVideoItem> downloadItem;
    Context context;
    public OfflineVideoListAdapter(ArrayList<OfflineVideoItem> items, Context context) {
        downloadItem = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_offline_video_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final OfflineVideoItem offlineVideoItem = downloadItem.get(position);
        // Starts empty, so a resolution code outside 1–5 leaves no label after the size.
        String resValue="";
        // An empty className hides the view entirely instead of leaving a blank line, and a
        // non-empty one is shown again on reused rows.
        if (offlineVideoItem.className.equals("")){
            holder.tvClassName.setVisibility(View.GONE);
        }
        else {
            holder.tvClassName.setVisibility(View.VISIBLE);
            holder.tvClassName.setText(offlineVideoItem.className);
        }
        holder.tvMaterialName.setText(offlineVideoItem.name);
        // Rows past the 999th show "999+", for example position 999 gives 1000, which is above
        // 999, so the text becomes "999+".
        if (position+1 > 999){
            holder.tvNum.setText("999+");
        }
        else {
            holder.tvNum.setText(position+1+"");
        }

        // Maps codes 1 through 5 to the labels "240p", "360p", "480p", "720p" and "1040p".
        if (offlineVideoItem.resolution == 1){
            resValue = "240p";
        }
        else if (offlineVideoItem.resolution == 2){
            resValue = "360p";
        }
        else if (offlineVideoItem.resolution == 3){
            resValue = "480p";
        }
        else if (offlineVideoItem.resolution == 4){
            resValue = "720p";
        }
        else if (offlineVideoItem.resolution == 5){
            resValue = "1040p";
        }

        // Size and label are joined by a single space, for example a size string followed by "
        // 480p" for code 3.
        holder.tvFileDesc.setText(StaticHelperFunctions.getFileSizeStr(offlineVideoItem.fileSize)+" "+resValue);
    }


    @Override
    public int getItemCount() {
        return downloadItem.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNum, tvClassName, tvMaterialName, tvFileDesc;


        public ViewHolder(View view) {
            super(view);
            tvNum = view.findViewById(R.id.tvNum);
            tvClassName = view.findViewById(R.id.tvClassName);
            tvMaterialName = view.findViewById(R.id.tvMaterialName);
            tvFileDesc = view.findViewById(R.id.tvFileDesc);

        }
    }


}
