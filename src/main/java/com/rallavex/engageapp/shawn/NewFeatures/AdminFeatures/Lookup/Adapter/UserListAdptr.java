/*
 * Lists users in a RecyclerView with row number, name, phone and profile picture. The constructor
 * adds the same UserPicture objects to a UserSQL list and passes it to UserImageListHandler, with
 * this adapter as the download callback. Rows and download callbacks share the UserPicture
 * objects. Binding links an item to its holder, detaching unlinks them, and a finished download
 * stores the bytes and redraws only a linked row. Callback positions index userPictures, so that
 * list's order must match what was passed to the handler.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Data.UserPicture;
import com.rallavex.engageapp.shawn.NewUtils.ImgListDLCallback;
import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;
import com.rallavex.engageapp.shawn.Sqlite.UserImageListHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class UserListAdptr extends RecyclerView.Adapter<UserListAdptr.ViewHolder> implements ImgListDLCallback
{
    private ArrayList<UserPicture> userPictures;
    private ArrayList<UserSQL> users;

    private Context context;

    private Activity parent;

    public UserListAdptr(Activity parent, ArrayList<UserPicture> userPictures, RecyclerView recyclerView)
    {
        this.parent = parent;
        this.userPictures = userPictures;
        users = new ArrayList<>();
        // Adds the same objects, not copies, so image bytes set later through userPictures are the
        // ones the row shows.
        for(int i = 0, a = userPictures.size(); i < a; i++){
            users.add(userPictures.get(i));
        }
        // The handler's return value replaces the list built above.
        users = new UserImageListHandler(parent).getUsers(users, this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvNumber;
        public ImageView ivProfilePic;
        public TextView tvUserName;
        public TextView tvPhone;

        public UserPicture item;

        private ViewHolder(View view)
        {
            super(view);

            tvNumber = view.findViewById(R.id.tvNum);
            ivProfilePic = view.findViewById(R.id.ivProfilePic);
            tvUserName = view.findViewById(R.id.tvName);
            tvPhone = view.findViewById(R.id.tvPhone);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create a new view
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.user_capture_img, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        UserPicture userPicture = userPictures.get(position);

        // Null or empty bytes show the default picture. Otherwise the bytes are decoded. Bytes
        // BitmapFactory cannot decode give a null bitmap, which leaves the image empty.
        if(userPicture.imgBytes == null || userPicture.imgBytes.length == 0)
        {
            holder.ivProfilePic.setImageResource(R.drawable.default_picture);
        }else {
            ByteArrayInputStream imageStream = new ByteArrayInputStream(userPicture.imgBytes);
            holder.ivProfilePic.setImageBitmap(BitmapFactory.decodeStream(imageStream));
        }

        try
        {
            // The number shown is one-based, e.g. position 0 shows "1".
            holder.tvNumber.setText("" + (position + 1));
            holder.tvUserName.setText(userPicture.name);
            // The "-" placeholder is written into the model, so it persists for later binds. A
            // null phone throws inside this try, which skips the linking below.
            if(userPicture.phone.isEmpty()) userPicture.phone = "-";
            holder.tvPhone.setText(userPicture.phone);

            // link item and holder so a finished image download can update the visible row
            userPicture.holder = holder;
            // The back-link lets onViewDetachedFromWindow find the item to unlink.
            holder.item = userPicture;
        }catch(Exception e){}
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        try
        {
            // Clears both links so a download that finishes after the row leaves the screen does
            // not draw into this holder. If item is null, the exception is swallowed.
            holder.item.holder = null;
            holder.item = null;
        }
        catch(Exception e)
        {

        }
    }

    @Override
    public int getItemCount()
    {
        return userPictures.size();
    }

    @Override
    public void imgDLProgressCallback(int pos, int prog, int total){
    }

    @Override
    public void imgDLCompleteCallback(int pos, byte[] imgBytes){
        // The bytes are stored even when no row is linked, so a later onBindViewHolder shows them
        // without another download.
        UserPicture userPicture = userPictures.get(pos);
        userPicture.imgBytes = imgBytes;
        ViewHolder holder = (ViewHolder)userPicture.holder;
        // A null holder means the row is not currently linked, so only the model is updated.
        if(holder != null)
        {
            ByteArrayInputStream imageStream = new ByteArrayInputStream(userPicture.imgBytes);
            holder.ivProfilePic.setImageBitmap(BitmapFactory.decodeStream(imageStream));
        }
    }

}
