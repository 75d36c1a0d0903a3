/*
 * Shows a numbered list of users with profile picture, name, phone and email, and draws each
 * picture when it arrives. The constructor passes the users to UserImageListHandler with this
 * adapter as callback, and imgDLCompleteCallback stores each picture's bytes on the item at the
 * given position. onBindViewHolder links an item to the holder that shows it, and
 * onViewDetachedFromWindow undoes that link. A finished picture is therefore drawn at once only
 * while its row is attached; otherwise the next bind draws it from the stored bytes.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Data.UserPicture;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data.UserShortDetails;
import com.rallavex.engageapp.shawn.NewUtils.ImgListDLCallback;
import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;
import com.rallavex.engageapp.shawn.Sqlite.UserImageListHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class UserShortDetailsAdptr extends RecyclerView.Adapter<UserShortDetailsAdptr.ViewHolder> implements ImgListDLCallback {

    private ArrayList<UserShortDetails> userDetails;

    private ArrayList<UserSQL> users;

    private Context context;

    public UserShortDetailsAdptr(Activity context, ArrayList<UserShortDetails> data, RecyclerView rv){
        userDetails = data;

        //Get images for user profile pic
        users = new ArrayList<>();
        // Copies the items, in the same order as data, into a UserSQL list for the image handler.
        // imgDLCompleteCallback reads the position it receives against userDetails.
        int size = data.size();
        for(int i=0;i<size;i++){
            users.add(data.get(i));
        }
        UserImageListHandler sql = new UserImageListHandler(context);
        users = sql.getUsers(users, (ImgListDLCallback) this);
    }

    @Override
    public UserShortDetailsAdptr.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.user_capture_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserShortDetailsAdptr.ViewHolder holder, int position) {
        UserShortDetails us = userDetails.get(position);

        // Null or zero-length bytes mean there is no picture yet, so the default drawable is
        // shown. This also stops a recycled row from keeping the previous user's picture.
        if(us.imgBytes!=null && us.imgBytes.length!=0) {
            ByteArrayInputStream imageStream = new ByteArrayInputStream(us.imgBytes);
            Bitmap imgBitmap = BitmapFactory.decodeStream(imageStream);
            holder.ivProfilePic.setImageBitmap(imgBitmap);
        } else {
            holder.ivProfilePic.setImageResource(R.drawable.default_picture);
        }

        // Row numbers start at 1, so position 0 shows "1".
        holder.tvNumber.setText((position+1)+"");
        holder.tvUserName.setText(us.name);
        // The empty phone is replaced in the item itself, so every later bind shows "-" as well.
        if(us.phone.isEmpty()){
            us.phone = "-";
        }
        holder.tvPhone.setText(us.phone);
        holder.tvEmail.setText(us.email);

        // Links item and holder both ways. imgDLCompleteCallback finds the visible row through
        // item.holder.
        us.holder = holder;
        holder.item = us;
    }

    @Override
    public void onViewDetachedFromWindow(final ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Unlinks the row so that a late picture is not drawn into a holder that may be reused for
        // another user. The catch covers a holder that was never bound, whose item is null.
        try {
            holder.item.holder = null;
            holder.item = null;
        } catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        return userDetails.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNumber;
        public ImageView ivProfilePic;
        public TextView tvUserName;
        public TextView tvPhone;
        public TextView tvEmail;
        public UserPicture item;

        private ViewHolder(View itemView) {
            super(itemView);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNum);
            ivProfilePic = (ImageView) itemView.findViewById(R.id.ivProfilePic);
            tvUserName = (TextView) itemView.findViewById(R.id.tvName);
            tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
            tvEmail = (TextView) itemView.findViewById(R.id.tvEmail);
        }
    }

    @Override
    public void imgDLProgressCallback(int pos, int cur, int total) {

    }

    @Override
    public void imgDLCompleteCallback(int pos, byte[] img_bytes) {
        // The bytes are always saved so the next bind shows them. They are drawn now only when the
        // item is linked to an attached holder.
        UserPicture up = userDetails.get(pos);
        up.imgBytes = img_bytes;
        ViewHolder vh = (ViewHolder) up.holder;
        if(vh!=null){
            ByteArrayInputStream imageStream = new ByteArrayInputStream(up.imgBytes);
            Bitmap imgBitmap = BitmapFactory.decodeStream(imageStream);
            vh.ivProfilePic.setImageBitmap(imgBitmap);
        }
    }
}
