/*
 * Binds class records to RecyclerView rows, each showing the class name, the teacher name and a
 * picture-required value in the R.layout.class_capture_img layout.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data.ClassListCaptureImgItem;

import java.util.ArrayList;

public class ClassCaptureImgAdptr extends RecyclerView.Adapter<ClassCaptureImgAdptr.ViewHolder>{

    private ArrayList<ClassListCaptureImgItem> classes;
    private Context mContext;

    /**
     * The adapter keeps the caller's list itself, not a copy. Later changes to that list show only
     * after the caller notifies the adapter.
     */
    public ClassCaptureImgAdptr(Context ctxt, ArrayList<ClassListCaptureImgItem> data){
        classes = data;
        mContext = ctxt;
    }

    @Override
    public ClassCaptureImgAdptr.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the constructor's context. Passing parent with false sizes the
        // row from the parent without attaching it, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.class_capture_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassCaptureImgAdptr.ViewHolder holder, int position) {
        ClassListCaptureImgItem cl = classes.get(position);
        holder.tvClassName.setText(cl.class_name);

        holder.tvTeacherName.setText(cl.teacher_name);
        // Appending an empty string turns the value into text, so 3 shows as "3".
        holder.tvPicReqd.setText(cl.tvPicReqd+"");
    }

    @Override
    public void onViewDetachedFromWindow(final ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    /**
     * Caches the row's three text views so that each bind does not look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvClassName;
        TextView tvTeacherName;
        TextView tvPicReqd;

        private ViewHolder(View itemView) {
            super(itemView);
            tvClassName = (TextView) itemView.findViewById(R.id.tvName);
            tvTeacherName = (TextView) itemView.findViewById(R.id.tvTeacherName);
            tvPicReqd = (TextView) itemView.findViewById(R.id.tvPicReqd);
        }
    }

}
