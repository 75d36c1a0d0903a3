/*
 * Keeps offline video records and a download queue in one SQLite database, whose schema and column
 * names come from OfflineFilesHelper. Adding a video takes three steps in order: insert the video
 * row, insert a pending download row that points back at it, then write that download's id into
 * the video row, so each table holds the other's key. Reads rebuild OfflineVideoItem or
 * DownloadItem objects from cursor rows. Some reads also fill in the bytes already on disk through
 * FileHandler. Each call opens its own database handle rather than holding one open across calls.
 */
package com.rallavex.engageapp.shawn.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.VideoItem;
import com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos.OfflineVideoItem;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload.DownloadItem;
import com.rallavex.engageapp.shawn.Utils.FileHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds the video and download reads and writes on top of the helper's schema, so both tables live
 * in the same database file.
 */
public class OfflineFiles extends OfflineFilesHelper {
    /**
     * Label lookup indexed by a video row's resolution value, used as the download row's type_dat.
     * For example, resolution 3 gives "480P" and 0 gives "General Quality". A resolution outside 0
     * to 5 throws ArrayIndexOutOfBoundsException in addNewOfflineVideo after the video row has
     * already been inserted.
     */
    private final String[] RES_NAMES = { "General Quality",
            "240P", "360P", "480P", "720P", "1080P" };

    /**
     * Used to read the current on-disk size of a file by its stored filename and to delete files
     * in deleteDownload.
     */
    FileHandler fHandle;
    /**
     * Kept only for the Toast messages shown by deleteDownload.
     */
    Context context;

    public OfflineFiles(Context context) {
        super(context);
        this.context = context;
        fHandle = new FileHandler(context);
    }

    /**
     * Returns the new video_id. The video row is written first because its autoincrement id
     * becomes the download row's item_id. The download id is then stored back on the video row.
     * Per SQLiteDatabase.insert, a failed insert yields -1, and that value is what gets passed on
     * as item_id and returned.
     */
    public long addNewOfflineVideo(int material_id, int resolution, String name,String filename,String desc, int class_id, String class_name,
                                   int display_index, String url, long filesize) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cValues = new ContentValues();
        cValues.put(VIDEO_NAME, name);
        cValues.put(VIDEO_MATERIAL_ID, material_id);
        cValues.put(VIDEO_RESOLUTION, resolution);
        cValues.put(VIDEO_FILENAME, filename);
        cValues.put(VIDEO_DESC, desc);
        cValues.put(VIDEO_CLASS_ID, class_id);
        cValues.put(VIDEO_CLASS_NAME, class_name);
        cValues.put(VIDEO_DISPLAY_INDEX, display_index);
        cValues.put(VIDEO_URL, url);
        cValues.put(VIDEO_FILESIZE, filesize);

        long new_id = db.insert(VIDEO_TABLE, null, cValues);

        // The handle is closed here because addNewDownload and updateDownloadIdForOfflineVideo
        // each open and close their own writable handle.
        db.close();

        // getting resolution name
        String resName = RES_NAMES[resolution];

        // Adding to Download Queue
        long video_id = new_id;
        // Type 0 is the value this method writes for downloads created from a video row; type_dat
        // carries the resolution label from RES_NAMES.
        int type = 0;
        long downloadId = addNewDownload(name, filename, type, resName,
                video_id, url, filesize);

        // Completes the cross-link: the video row gets download_id, and the download row already
        // holds the video's id as item_id.
        updateDownloadIdForOfflineVideo(video_id, downloadId);

        return new_id;
    }



    /**
     * Returns the number of rows changed. Because video_id is the primary key, this is 1 when the
     * video exists and 0 otherwise.
     */
    public int updateDownloadIdForOfflineVideo(long video_id, long download_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(VIDEO_DOWNLOAD_ID, download_id);

        int affRows = db.update(VIDEO_TABLE, values, VIDEO_ID + "=" + video_id,
                null);
        db.close();

        return affRows;
    }

    /**
     * Videos of one class, sorted by class and then display_index. Unlike
     * searchVideosByMaterialId, it does not fill in the downloaded size.
     */
    public ArrayList<OfflineVideoItem> getVideoList(int class_id) {
        return searchVideos(class_id);
    }

    /**
     * Passing -1 makes searchVideos drop the WHERE clause, so every class is returned in the same
     * order.
     */
    public ArrayList<OfflineVideoItem> getVideoList() {
        return searchVideos(-1);
    }


    /**
     * Returns null when no row has this id. Otherwise it builds the item from the single matching
     * row. The downloaded field is not filled in here.
     */
    public OfflineVideoItem getVideoItem(long video_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + VIDEO_TABLE + " WHERE "
                + VIDEO_ID + " = " + video_id +";";

        Cursor cursor = db.rawQuery(query, null);

        OfflineVideoItem item = null;

        // video_id is the primary key, so the count is 0 or 1, and moveToNext lands on that one
        // row.
        if (cursor.getCount() != 0) {
            //if cursor have data
            cursor.moveToNext();
            item = new OfflineVideoItem(cursor.getInt(cursor
                    .getColumnIndex(VIDEO_ID)), cursor.getString(cursor
                    .getColumnIndex(VIDEO_NAME)), cursor.getInt(cursor
                    .getColumnIndex(VIDEO_MATERIAL_ID)), cursor.getInt(cursor
                    .getColumnIndex(VIDEO_RESOLUTION)),
                    cursor.getString(cursor
                            .getColumnIndex(VIDEO_FILENAME)),
                    cursor.getString(cursor
                            .getColumnIndex(VIDEO_DESC)), cursor.getInt(cursor
                    .getColumnIndex(VIDEO_CLASS_ID)),
                    cursor.getString(cursor
                            .getColumnIndex(VIDEO_CLASS_NAME)), cursor.getInt(cursor
                    .getColumnIndex(VIDEO_DISPLAY_INDEX)),
                    cursor.getString(cursor
                            .getColumnIndex(VIDEO_URL)),
                    cursor.getLong(cursor
                            .getColumnIndex(VIDEO_FILESIZE)), cursor.getInt(cursor
                    .getColumnIndex(VIDEO_DOWNLOAD_ID)));

        }

        cursor.close();
        db.close();
        return item;
    }

    /**
     * Returns every video of the class in whatever order SQLite yields, since the query has no
     * ORDER BY. An unknown class gives an empty list, never null.
     */
    public ArrayList<OfflineVideoItem> getVideoItemBatchWise(int class_id){
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = "SELECT * FROM " + VIDEO_TABLE + " WHERE "
                + VIDEO_CLASS_ID + " = " + class_id +";";
        Cursor cursor =db.rawQuery(selection,null);
        ArrayList<OfflineVideoItem> breakItemList = new ArrayList<>();
        if(cursor.getCount() != 0){
            while (cursor.moveToNext()){
                breakItemList.add(new OfflineVideoItem(cursor.getInt(cursor.getColumnIndex(VIDEO_ID)), cursor.getString(cursor
                        .getColumnIndex(VIDEO_NAME)), cursor.getInt(cursor
                        .getColumnIndex(VIDEO_MATERIAL_ID)), cursor.getInt(cursor
                        .getColumnIndex(VIDEO_RESOLUTION)),
                        cursor.getString(cursor
                                .getColumnIndex(VIDEO_FILENAME)),
                        cursor.getString(cursor
                                .getColumnIndex(VIDEO_DESC)), cursor.getInt(cursor
                        .getColumnIndex(VIDEO_CLASS_ID)),
                        cursor.getString(cursor
                                .getColumnIndex(VIDEO_CLASS_NAME)), cursor.getInt(cursor
                        .getColumnIndex(VIDEO_DISPLAY_INDEX)),
                        cursor.getString(cursor
                                .getColumnIndex(VIDEO_URL)),
                        cursor.getLong(cursor
                                .getColumnIndex(VIDEO_FILESIZE)), cursor.getInt(cursor
                        .getColumnIndex(VIDEO_DOWNLOAD_ID))));
            }
        }
        cursor.close();
        db.close();
        return breakItemList;
    }



    /**
     * Removes only the video row. The linked download row and the file on disk are left as they
     * are; deleteDownload handles those.
     */
    public boolean deleteVideo(long video_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = db.delete(VIDEO_TABLE, VIDEO_ID + "=" + video_id, null);

        db.close();
        return (deletedRows > 0) ? true : false;
    }



    /**
     * Looks up the stored copy of one material at one resolution and returns null when there is
     * none. If several rows match, only the first one returned is used. The downloaded field is
     * set from the current file size on disk.
     */
    public OfflineVideoItem findOfflineVideo(int material_id, int resolution) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selection = "SELECT * FROM " + VIDEO_TABLE + " WHERE "
                + VIDEO_MATERIAL_ID + "=" + material_id + " AND "
                + VIDEO_RESOLUTION + "=" + resolution + ";";

        Cursor cursor = db.rawQuery(selection, null);

        if (cursor.getCount() == 0) {
            return null;
        }

        // Positions the cursor on the first matching row before any column is read.
        cursor.moveToNext();

        OfflineVideoItem itemVideo = new OfflineVideoItem(
                cursor.getInt(cursor.getColumnIndex(VIDEO_ID)),
                cursor.getString(cursor.getColumnIndex(VIDEO_NAME)),
                cursor.getInt(cursor.getColumnIndex(VIDEO_MATERIAL_ID)),
                cursor.getInt(cursor.getColumnIndex(VIDEO_RESOLUTION)),
                cursor.getString(cursor.getColumnIndex(VIDEO_FILENAME)),
                cursor.getString(cursor.getColumnIndex(VIDEO_DESC)),
                cursor.getInt(cursor.getColumnIndex(VIDEO_CLASS_ID)),
                cursor.getString(cursor.getColumnIndex(VIDEO_CLASS_NAME)),
                cursor.getInt(cursor.getColumnIndex(VIDEO_DISPLAY_INDEX)),
                cursor.getString(cursor.getColumnIndex(VIDEO_URL)),
                cursor.getLong(cursor.getColumnIndex(VIDEO_FILESIZE)),
                cursor.getInt(cursor.getColumnIndex(VIDEO_DOWNLOAD_ID)));

        // temproary set downloaded file size here. This should be efficiently
        // made better
        itemVideo.downloaded = fHandle.getFileSize(itemVideo.filename);

        db.close();
        return itemVideo;
    }

    /**
     * Builds one query for both the single-class and the all-classes case. For example, with
     * class_id 7 and the column names from the helper, the query is "SELECT * FROM offline_videos
     * WHERE class_id = 7 ORDER BY class_id ASC, display_index ASC;". With -1 the WHERE part is
     * empty and the same ordering applies.
     */
    private ArrayList<OfflineVideoItem> searchVideos(int class_id) {
        // -1 selects the videos of all classes
        String whereClass = (class_id != -1) ? "WHERE " + VIDEO_CLASS_ID + " = "
                + class_id : "";
        // The space appended after the table name keeps the optional WHERE clause from running
        // into it.
        final String selection = "SELECT * FROM " + VIDEO_TABLE + " "
                + whereClass + " ORDER BY " + VIDEO_CLASS_ID + " ASC, "
                + VIDEO_DISPLAY_INDEX + " ASC;";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selection, null);

        ArrayList<OfflineVideoItem> videoList = new ArrayList<>();

        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                OfflineVideoItem tmpVideoItem = new OfflineVideoItem(
                        cursor.getInt(cursor.getColumnIndex(VIDEO_ID)),
                        cursor.getString(cursor.getColumnIndex(VIDEO_NAME)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_MATERIAL_ID)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_RESOLUTION)),
                        cursor.getString(cursor.getColumnIndex(VIDEO_FILENAME)),
                        cursor.getString(cursor.getColumnIndex(VIDEO_DESC)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_CLASS_ID)), cursor
                        .getString(cursor.getColumnIndex(VIDEO_CLASS_NAME)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_DISPLAY_INDEX)),
                        cursor.getString(cursor.getColumnIndex(VIDEO_URL)),
                        cursor.getLong(cursor.getColumnIndex(VIDEO_FILESIZE)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_DOWNLOAD_ID)));

                videoList.add(tmpVideoItem);
            }
        }

        cursor.close();
        db.close();

        return videoList;
    }
    /**
     * Returns one VideoItem per video row with only material_id set. A material stored at two
     * resolutions therefore appears twice, and the list is empty when no videos are stored.
     */
    public ArrayList<VideoItem> searchVideoExistsByMaterialId(){
        final String selection = "SELECT " + VIDEO_MATERIAL_ID + " FROM " + VIDEO_TABLE;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selection, null);

        ArrayList<VideoItem> videoList = new ArrayList<>();

        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                VideoItem videoItem = new VideoItem();


                videoItem.material_id = cursor.getInt(cursor.getColumnIndex(VIDEO_MATERIAL_ID));

                videoList.add(videoItem);
            }
        }

        cursor.close();
        db.close();

        return videoList;
    }



    /**
     * Maps resolution to the stored copy of one material. Rows come in ascending resolution order,
     * and if two rows share a resolution the later one replaces the earlier one in the map. Each
     * item gets its on-disk downloaded size.
     */
    public HashMap<Integer, OfflineVideoItem> searchVideosByMaterialId(int material_id) {
        final String selection = "SELECT * FROM " + VIDEO_TABLE + " WHERE "
                + VIDEO_MATERIAL_ID + "=" + material_id + " ORDER BY " + VIDEO_RESOLUTION + " ASC;";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selection, null);

        HashMap<Integer, OfflineVideoItem> videoList = new HashMap<>();

        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                OfflineVideoItem tmpVideoItem = new OfflineVideoItem(
                        cursor.getInt(cursor.getColumnIndex(VIDEO_ID)),
                        cursor.getString(cursor.getColumnIndex(VIDEO_NAME)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_MATERIAL_ID)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_RESOLUTION)),
                        cursor.getString(cursor.getColumnIndex(VIDEO_FILENAME)),
                        cursor.getString(cursor.getColumnIndex(VIDEO_DESC)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_CLASS_ID)), cursor
                        .getString(cursor.getColumnIndex(VIDEO_CLASS_NAME)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_DISPLAY_INDEX)),
                        cursor.getString(cursor.getColumnIndex(VIDEO_URL)),
                        cursor.getLong(cursor.getColumnIndex(VIDEO_FILESIZE)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_DOWNLOAD_ID)));

                // temproary set downloaded file size here. This should be efficiently
                // made better
                tmpVideoItem.downloaded = fHandle.getFileSize(tmpVideoItem.filename);

                // Keyed by resolution, so callers can check whether a given quality is already
                // stored with containsKey.
                videoList.put(tmpVideoItem.resolution, tmpVideoItem);
            }
        }

        cursor.close();
        db.close();

        return videoList;
    }

    /**
     * Creates a pending queue entry and returns its download_id. Status 0 is the value
     * getNextDownload selects on, and the download time starts at 0. start_date is set to the
     * current epoch milliseconds, which is what getNextDownload and getDownloadList sort by.
     */
    public long addNewDownload(String name, String filename, int type,
                               String type_dat, long item_id, String url, long file_size) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cValues = new ContentValues();
        cValues.put(DL_NAME, name);
        cValues.put(DL_FILENAME, filename);
        cValues.put(DL_URL, url);
        cValues.put(DL_TYPE, type);
        cValues.put(DL_TYPE_DAT, type_dat);
        cValues.put(DL_ITEM_ID, item_id);
        cValues.put(DL_LENGTH, file_size);
        cValues.put(DL_STATUS, 0);
        cValues.put(DL_DOWNLOAD_TIME, 0);

        // enqueue at last
        cValues.put(DL_START_DATE, System.currentTimeMillis());

        long new_id = db.insert(DL_TABLE, null, cValues);

        // first insert new_id as enqueue
        cValues.clear();
        // The queue order can only be written after the insert because it equals the autoincrement
        // id. For example, the row that gets id 12 ends up with dl_queue_order 12, so queue order
        // follows insertion order.
        cValues.put(DL_DOWNLOAD_ORDER, new_id);
        db.update(DL_TABLE, cValues, DL_ID + "=" + new_id, null);

        db.close();

        return new_id;
    }

    /**
     * Overwrites the status of one download row and returns the number of rows changed, which is 0
     * if the id is unknown. Any status other than 0 takes the row out of getNextDownload's
     * selection.
     */
    public int updateDownloadStatus(long download_id, int status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DL_STATUS, status);

        int affected_rows = db.update(DL_TABLE, values, DL_ID + "="
                + download_id, null);

        db.close();

        return affected_rows;
    }

    /**
     * Returns null for an unknown id. download_id is the primary key, so the ORDER BY cannot
     * change which row is returned. The row is mapped through getDownloadItem, and the downloaded
     * field is then set from the file on disk.
     */
    public DownloadItem getDownload(long download_id) {
        String select = "SELECT * FROM " + DL_TABLE + " WHERE " + DL_ID + " = "
                + download_id + " ORDER BY " + DL_DOWNLOAD_ORDER
                + " ASC";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(select, null);

        if (cursor.getCount() == 0) {
            return null;
        }

        cursor.moveToNext();
        DownloadItem dl = getDownloadItem(cursor);

        // temproary set downloaded file size here. This should be efficiently
        // made better
        dl.downloaded = fHandle.getFileSize(dl.filename);

        cursor.close();
        db.close();

        return dl;
    }

    /**
     * Deletes the file named in the download row, then the row itself, and returns whether a row
     * was removed. The row must be read first because the filename comes from it. With
     * silent_delete false, the outcome of the file deletion is reported through a Toast, so that
     * path needs a thread with a Looper, such as the main thread.
     */
    public boolean deleteDownload(long download_id, boolean silent_delete) {
        DownloadItem dItem = getDownload(download_id);
        if (!silent_delete) {
            if (fHandle.deleteFile(dItem.filename)) {
                Toast.makeText(context, "File Deleted", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context,"Error Deleting File", Toast.LENGTH_LONG).show();
            }
        } else {
            fHandle.deleteFile(dItem.filename);
        }

        SQLiteDatabase db = this.getWritableDatabase();
        // Only the download row is removed; any video row still holds this id in its download_id
        // column.
        int deletedRows = db.delete(DL_TABLE, DL_ID + "=" + download_id, null);

        db.close();

        return (deletedRows > 0) ? true : false;
    }

    /**
     * Returns every queue entry, oldest start_date first, each with its current on-disk downloaded
     * size. The list is empty when the queue is empty.
     */
    public ArrayList<DownloadItem> getDownloadList() {
        final String selection = "SELECT * FROM " + DL_TABLE + " ORDER BY "
                + DL_START_DATE + " ASC;";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selection, null);

        ArrayList<DownloadItem> dlList = new ArrayList<>();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Builds the item column by column in the same order as getDownloadItem.
                DownloadItem newItem = new DownloadItem(cursor
                        .getInt(cursor.getColumnIndex(DL_ID)), cursor
                        .getString(cursor.getColumnIndex(DL_NAME)), cursor
                        .getString(cursor.getColumnIndex(DL_FILENAME)), cursor
                        .getString(cursor.getColumnIndex(DL_URL)), cursor
                        .getInt(cursor.getColumnIndex(DL_TYPE)), cursor
                        .getString(cursor.getColumnIndex(DL_TYPE_DAT)), cursor
                        .getInt(cursor.getColumnIndex(DL_ITEM_ID)), cursor
                        .getInt(cursor.getColumnIndex(DL_STATUS)), cursor
                        .getLong(cursor.getColumnIndex(DL_LENGTH)), cursor
                        .getInt(cursor.getColumnIndex(DL_DOWNLOAD_TIME)), cursor
                        .getLong(cursor.getColumnIndex(DL_START_DATE)), cursor
                        .getLong(cursor.getColumnIndex(DL_FINISH_DATE)));

                // temproary set downloaded file size here. This should be efficiently
                // made better
                newItem.downloaded = fHandle.getFileSize(newItem.filename);
                dlList.add(newItem);
            }
        }

        cursor.close();
        db.close();
        return dlList;
    }

    /**
     * Reads the video table rather than the download table and returns every stored video. The
     * trailing ASC applies only to display_index, but SQLite's default ascending order for
     * class_id gives the same ordering as getVideoList(). The downloaded field is not filled in.
     */
    public ArrayList<OfflineVideoItem> getDownloadListByClass() {
        final String selection = "SELECT * FROM " + VIDEO_TABLE + " ORDER BY "
                + VIDEO_CLASS_ID + "," + VIDEO_DISPLAY_INDEX + " ASC;";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selection, null);

        ArrayList<OfflineVideoItem> videoList = new ArrayList<>();

        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                OfflineVideoItem tmpVideoItem = new OfflineVideoItem(
                        cursor.getInt(cursor.getColumnIndex(VIDEO_ID)),
                        cursor.getString(cursor.getColumnIndex(VIDEO_NAME)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_MATERIAL_ID)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_RESOLUTION)),
                        cursor.getString(cursor.getColumnIndex(VIDEO_FILENAME)),
                        cursor.getString(cursor.getColumnIndex(VIDEO_DESC)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_CLASS_ID)),
                        cursor.getString(cursor.getColumnIndex(VIDEO_CLASS_NAME)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_DISPLAY_INDEX)),
                        cursor.getString(cursor.getColumnIndex(VIDEO_URL)),
                        cursor.getLong(cursor.getColumnIndex(VIDEO_FILESIZE)),
                        cursor.getInt(cursor.getColumnIndex(VIDEO_DOWNLOAD_ID)));

                videoList.add(tmpVideoItem);
            }
        }

        cursor.close();
        db.close();
        return videoList;
    }

    /**
     * Picks the pending entry (status 0) with the earliest start_date and returns null when none
     * is pending. It sorts by start_date, not by dl_queue_order.
     */
    public DownloadItem getNextDownload() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = "SELECT * FROM " + DL_TABLE + " WHERE " + DL_STATUS
                + " = " + 0 + " ORDER BY " + DL_START_DATE
                + " ASC LIMIT 1;";

        Cursor cursor = db.rawQuery(selection, null);

        DownloadItem dl = null;

        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            dl = new DownloadItem(
                    cursor.getInt(cursor.getColumnIndex(DL_ID)),
                    cursor.getString(cursor.getColumnIndex(DL_NAME)),
                    cursor.getString(cursor.getColumnIndex(DL_FILENAME)),
                    cursor.getString(cursor.getColumnIndex(DL_URL)),
                    cursor.getInt(cursor.getColumnIndex(DL_TYPE)),
                    cursor.getString(cursor.getColumnIndex(DL_TYPE_DAT)),
                    cursor.getInt(cursor.getColumnIndex(DL_ITEM_ID)),
                    cursor.getInt(cursor.getColumnIndex(DL_STATUS)),
                    cursor.getLong(cursor.getColumnIndex(DL_LENGTH)),
                    cursor.getInt(cursor.getColumnIndex(DL_DOWNLOAD_TIME)),
                    cursor.getLong(cursor.getColumnIndex(DL_START_DATE)),
                    cursor.getLong(cursor.getColumnIndex(DL_FINISH_DATE)));

            // temproary set downloaded file size here. This should be efficiently
            // made better
            dl.downloaded = fHandle.getFileSize(dl.filename);
        }

        cursor.close();
        db.close();

        return dl;
    }
}
