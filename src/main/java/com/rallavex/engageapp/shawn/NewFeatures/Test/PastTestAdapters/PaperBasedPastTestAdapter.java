/*
 * Binds a list of page bitmaps to image rows: each position shows its bitmap, or the
 * error_download drawable when the entry is null. A tap on a real page stores that bitmap in
 * Constants.submission_bitmap_image and starts UserSubmissionAnswerDetail with the adapter's
 * context. The list is kept by reference, so changes to it show after a notify call on this
 * adapter.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test.PastTestAdapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Test.UserSubmissionAnswerDetail;
import com.rallavex.engageapp.util.Constants;

import java.util.ArrayList;

/**
 * Lists the answer sheet pages of a paper-based attempt, one image per row. A page whose download
 * failed is null in the list and shows the download-error image. Tapping a page opens it on its
 * own screen.
 */
public class PaperBasedPastTestAdapter extends RecyclerView.Adapter<PaperBasedPastTestAdapter.ViewHolder> {

    private final ArrayList<Bitmap> bitmaps;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAnswerSheet;

        private ViewHolder(View itemView) {
            super(itemView);
            ivAnswerSheet = (ImageView) itemView.findViewById(R.id.ivAnswerSheet);
        }
    }

    /**
     * context must be able to start activities; a non-Activity context would need
     * FLAG_ACTIVITY_NEW_TASK, which this adapter does not add.
     */
    public PaperBasedPastTestAdapter(ArrayList<Bitmap> bitmaps, Context context) {
        this.bitmaps = bitmaps;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_paper_based_past_test, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Bitmap bitmap = bitmaps.get(position);
        if (bitmap == null) {
            holder.ivAnswerSheet.setImageResource(R.drawable.error_download);
            // Clearing the listener matters because holders are recycled: without it, a failed
            // page could still open the bitmap of a row bound earlier.
            holder.ivAnswerSheet.setOnClickListener(null);
            return;
        }
        holder.ivAnswerSheet.setImageBitmap(bitmap);
        holder.ivAnswerSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UserSubmissionAnswerDetail shows the page kept in this static.
                Constants.submission_bitmap_image = bitmap;
                context.startActivity(new Intent(context, UserSubmissionAnswerDetail.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is then not called.
        return bitmaps != null ? bitmaps.size() : 0;
    }
}
