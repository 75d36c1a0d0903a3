/*
 * Resolves a user list in which the same id may appear several times, looking each id up in the
 * cache once and sharing its image among all entries with that id. Entries that already carry
 * bytes are left alone. For the rest, a cached image with a matching URL is copied in; otherwise a
 * download is queued. Download items are keyed by user id rather than position, so
 * imgDLCompleteCallback saves the bytes once and reports them for every position holding that id.
 */
package com.rallavex.engageapp.shawn.Sqlite;

import android.content.Context;

import com.rallavex.engageapp.shawn.NewUtils.ImgListDLCallback;
import com.rallavex.engageapp.shawn.NewUtils.ImgListDLItem;
import com.rallavex.engageapp.shawn.NewUtils.ImgListDownloader;
import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;

import java.util.ArrayList;

public class UserImageListNonUniqueHandler extends UserImageTable implements ImgListDLCallback{
    ImgListDLCallback parent;
    public UserImageListNonUniqueHandler(Context context) {
        super(context);
    }

    ArrayList<UserSQL> users;
    public ArrayList<UserSQL> getUsersUniqueIds(ArrayList<UserSQL> users, ImgListDLCallback parent){
        this.users = users;
        this.parent = parent;
        int length = users.size();
        ArrayList<UserSQL> newUsers = new ArrayList<>();
        ArrayList<UserSQL> needUpdateUserIMgs = new ArrayList<>();
        ArrayList<ImgListDLItem> dlList = new ArrayList<>();
        ArrayList<Integer> foundIds = new ArrayList<>();
        ArrayList<Integer> notFoundIds = new ArrayList<>();

        for(int i = 0; i < length; i++){
            UserSQL current = users.get(i);
            // The do-while(false) body runs once, so each break skips straight to the next entry.
            do {
                // Only the first entry of each id is examined; later duplicates get their bytes
                // from the copy loop below or from the download callback.
                if (foundIds.contains(current.user_id))
                    break;
                foundIds.add(current.user_id);
                // The id is marked as seen before this check, so duplicates of an entry that
                // already has bytes are not looked up either.
                if(current.imgBytes == null || current.imgBytes.length == 0) {
                    UserSQL dbCopy = searchById(current.user_id);
                    if (dbCopy == null) {
                        if (!notFoundIds.contains(current.user_id)) {
                            newUsers.add(current);
                            dlList.add(new ImgListDLItem(current.user_id, current.img_url));
                            break;
                        } else
                            break;
                    }

                    if (dbCopy.img_url.equals(current.img_url)) {
                        if (dbCopy.imgBytes.length != 0) {
                            UserSQL temp = users.get(i);
                            temp.imgBytes = dbCopy.imgBytes;
                            // Copies the cached bytes to every later entry with the same id. For
                            // ids 4, 9, 4, the third entry gets the bytes found for the first.
                            for (int j = i + 1; j < length; j++) {
                                UserSQL temp1 = users.get(j);
                                if (temp1.user_id == temp.user_id)
                                    temp1.imgBytes = dbCopy.imgBytes;
                            }
                        } else
                            dlList.add(new ImgListDLItem(current.user_id, current.img_url));
                    } else {
                        // The URL changed, so the row gets the new URL and empty bytes before the
                        // fresh download is queued.
                        needUpdateUserIMgs.add(current);
                        dlList.add(new ImgListDLItem(current.user_id, current.img_url));
                    }
                }
            }while (false);
        }

        //Need to verify if addNewUser returned -1 or not.
        addUsersToSQLite(newUsers);

        //Same thing in case of verification.
        needUpdateUsers(needUpdateUserIMgs);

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
    public void imgDLCompleteCallback(int id, byte[] imgBytes) {
        int length = users.size();
        boolean stored = false;
        for(int i =0; i < length; i++){
            UserSQL u = users.get(i);
            if(u.user_id ==id){
                if(!stored){
                    updateRecord(id, u.img_url, imgBytes);
                    stored = true;
                }
                parent.imgDLCompleteCallback(i, imgBytes);
            }
        }
    }
}
