/*
 * Keeps one cached profile image per user id in the user_img table and fetches missing ones with
 * ImgDownloader. storeUser and getUser compare the stored URL with the requested one: a changed
 * URL clears the stored bytes, and an empty byte array means the image still has to be downloaded.
 * Download results return through imgDLCompleteCallback, which saves the bytes and forwards them
 * to the parent field. Each getUser call replaces that field, so later results go to the most
 * recent caller.
 */
package com.rallavex.engageapp.shawn.Sqlite;

import android.content.Context;

import com.rallavex.engageapp.shawn.NewUtils.ImgDLCallback;
import com.rallavex.engageapp.shawn.NewUtils.ImgDownloader;
import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;

public class UserImageHandler extends UserImageTable implements ImgDLCallback {
    /**
     * Receives forwarded download results; it stays null with the one-argument constructor until
     * getUser sets it.
     */
    ImgDLCallback parent;

    public UserImageHandler(Context context) {
        super(context);
    }

    public UserImageHandler(Context context, ImgDLCallback parent) {
        super(context);
        this.parent = parent;
    }

    /**
     * Returns true when the row was inserted, when a changed URL was saved with its bytes cleared,
     * or when the URL already matched. For example, a stored "a.png" requested as "b.png" is
     * rewritten and reports true only if one row was updated.
     */
    public boolean storeUser(int user_id, String img_url){
        UserSQL temp = searchById(user_id);
        if(temp == null)
            if(addNewUser(user_id, img_url) != -1)
                return true;
            else
                return false;
        else if(!temp.img_url.equals(img_url))
            if(updateRecord(user_id, img_url, new byte[0])!= 0)
                return true;
            else
                return false;
        else
            return true;
    }

    public UserSQL getUser(int user_id, ImgDLCallback parent, int index){
        this.parent = parent;
        UserSQL temp = searchById(user_id);
        if(temp == null)
            return null;
        else if(temp.imgBytes.length == 0)
            new ImgDownloader(this, index ,temp).execute(temp.img_url);
        // Reports the row with status 1 straight away, even when a download was just started, so
        // the same index can be reported again once it finishes.
        parent.imgDLCompleteCallback(index, temp, 1);
        return temp;
    }

    public UserSQL getUser(int user_id, String img_url, ImgDLCallback parent, int index){
        this.parent = parent;
        UserSQL temp = searchById(user_id);
        if(temp == null)
            if(addNewUser(user_id, img_url) != -1) {
                new ImgDownloader(this, index, new UserSQL(user_id, img_url)).execute(img_url);
                return new UserSQL(user_id, img_url);
            }
            else
                return null;
        else if(!temp.img_url.equals(img_url)){
            if(updateRecord(user_id, img_url, new byte[0]) == 0)
                return null;
            new ImgDownloader(this, index, temp).execute(img_url);
            return new UserSQL(user_id, img_url);
        }
        else if(temp.imgBytes.length == 0) {
            new ImgDownloader(this, index ,temp).execute(img_url);
            temp = new UserSQL(user_id, img_url);
        }
        return temp;
    }

    @Override
    public void imgDLCompleteCallback(int index, UserSQL user, int bool) {
        if(bool == 1 && user.imgBytes.length > 0)
            if(updateUserImg(user.user_id, user.imgBytes) == 0)
                parent.imgDLCompleteCallback(index, user, 0);
        parent.imgDLCompleteCallback(index, user, bool);
    }
}
