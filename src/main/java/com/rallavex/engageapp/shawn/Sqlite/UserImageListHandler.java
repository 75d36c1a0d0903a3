/*
 * Resolves a batch of users against the image cache in one query, fills imgBytes from stored
 * images where the URL still matches, and queues downloads for the rest. Rows come back in request
 * order, so a single cursor j can walk them alongside the request list. New users are inserted and
 * changed URLs have their bytes cleared before the download list, keyed by list position, goes to
 * ImgListDownloader. Its callbacks use the users and parent fields to save the bytes and forward
 * them.
 */
package com.rallavex.engageapp.shawn.Sqlite;

import android.content.Context;

import com.rallavex.engageapp.shawn.NewUtils.ImgListDLCallback;
import com.rallavex.engageapp.shawn.NewUtils.ImgListDLItem;
import com.rallavex.engageapp.shawn.NewUtils.ImgListDownloader;
import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;

import java.util.ArrayList;

public class UserImageListHandler extends UserImageTable implements ImgListDLCallback{
    ImgListDLCallback parent;
    public UserImageListHandler(Context context) {
        super(context);
    }

    ArrayList<UserSQL> users;
    public ArrayList<UserSQL> getUsers(ArrayList<UserSQL> users, ImgListDLCallback parent){
        this.users = users;
        this.parent = parent;
        int length = users.size();
        if(length == 0){
            return new ArrayList<>();
        }
        // For ids 7 and 3 this builds "7,3" and " ORDER BY CASE user_id WHEN '7' THEN 0\nWHEN '3'
        // THEN 1\nEND", which returns stored rows in request order.
        String ids="";
        String order_by = " ORDER BY CASE user_id ";
        for(int i = 0; i < length; i++){
            if(i!=0)
                ids+=",";
            UserSQL temp = users.get(i);
            ids += String.valueOf(temp.user_id);
            order_by += "WHEN '" + temp.user_id + "' THEN " + i + "\n";
        }
        order_by+="END";
        ArrayList<UserSQL> dbUsers = searchByIds(ids, order_by);
        ArrayList<UserSQL> newUsers = new ArrayList<>();
        ArrayList<UserSQL> needUpdateUserIMgs = new ArrayList<>();
        ArrayList<ImgListDLItem> dlList = new ArrayList<>();

        int dbLength = dbUsers.size();
        int j = 0;

        for(int i = 0; i < length; i++){
            UserSQL current = users.get(i);
            // When fewer rows are stored than requested, which also happens when an id repeats in
            // the request, every entry is queued as new and downloaded, even ones already cached.
            if(dbLength < length) {
                newUsers.add(current);
                dlList.add(new ImgListDLItem(i,current.img_url));
                continue;
            }
            UserSQL currentDb = dbUsers.get(j);
            if(currentDb.user_id==current.user_id)
                if(currentDb.img_url == null)
                    if(current.img_url.isEmpty())
                        users.get(i).imgBytes = new byte[0];
                    else{
                        needUpdateUserIMgs.add(current);
                        dlList.add(new ImgListDLItem(i,current.img_url));
                    }
                else if(currentDb.img_url.equals(current.img_url) && currentDb.imgBytes.length != 0)
                    users.get(i).imgBytes = currentDb.imgBytes;
                else if(!currentDb.img_url.equals(current.img_url)) {
                    needUpdateUserIMgs.add(current);
                    dlList.add(new ImgListDLItem(i, current.img_url));
                }
                else {
                    dlList.add(new ImgListDLItem(i, current.img_url));
                    users.get(i).imgBytes = new byte[0];
                }
            else {
                newUsers.add(current);
                dlList.add(new ImgListDLItem(i,current.img_url));
                continue;
            }
            j++;
        }

        addUsersToSQLite(newUsers);

        needUpdateUsers(needUpdateUserIMgs);

        // Each item carries its list position i, which imgDLCompleteCallback uses to find the user
        // in the users field.
        new ImgListDownloader(this, 1, dlList);

        return users;
    }

    private int addUsersToSQLite(ArrayList<UserSQL> usersToBeAdded){
        int added = 0;
        int length = usersToBeAdded.size();
        for(int i = 0; i < length; i++){
            UserSQL temp = usersToBeAdded.get(i);
            if(addNewUser(temp.user_id, temp.img_url) != -1)
                added++;
        }
        return added;
    }

    private int needUpdateUsers(ArrayList<UserSQL> needUpdateUserIMgs){
        int length = needUpdateUserIMgs.size();
        for(int i = 0; i < length; i++){
            UserSQL temp = needUpdateUserIMgs.get(i);
            updateRecord(temp.user_id, temp.img_url, new byte[0]);
        }
        return 0;
    }

    @Override
    public void imgDLProgressCallback(int total, int index, int progress) {
        parent.imgDLProgressCallback(total,index, progress);
    }

    @Override
    public void imgDLCompleteCallback(int index, byte[] imgBytes) {
        UserSQL current = users.get(index);
        // Empty results are neither saved nor forwarded to the parent.
        if(imgBytes.length != 0) {
            updateUserImg(current.user_id, imgBytes);
            parent.imgDLCompleteCallback(index, imgBytes);
        }
    }
}
