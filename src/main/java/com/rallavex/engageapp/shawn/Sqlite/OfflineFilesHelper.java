/*
 * Defines the SQLite file that backs the offline video list and the download queue. It creates the
 * offline_videos and downloads tables from the protected column-name constants, which OfflineFiles
 * also uses to build its queries. SQLiteOpenHelper calls onCreate when the file is first opened.
 * Both onUpgrade and reCreateDB drop the two tables and rebuild them, so all stored rows are lost.
 * getDownloadItem maps the current cursor row to a DownloadItem.
 */
package com.rallavex.engageapp.shawn.Sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload.DownloadItem;

/**
 * Base class that owns the schema; OfflineFiles extends it to add the queries.
 */
public class OfflineFilesHelper extends SQLiteOpenHelper{
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade, which deletes every stored video
     * and download row.
     */
    private static final int DATABASE_VERSION = 1 ;
    private static final String DATABASE_NAME = "filesDownload.db" ;

    //downloadTable
    protected final String DL_TABLE ="downloads";
    /**
     * Autoincrement key of a download row; video rows store it in their download_id column.
     */
    protected final String DL_ID ="download_id";
    protected final String DL_NAME ="name";
    protected final String DL_FILENAME ="filename";
    protected final String DL_TYPE ="type";
    protected final String DL_TYPE_DAT ="type_dat";
    /**
     * Holds the id of the video row that created this download.
     */
    protected final String DL_ITEM_ID ="item_id";
    protected final String DL_URL ="url";
    /**
     * 0 marks a pending entry; getNextDownload selects on that value.
     */
    protected final String DL_STATUS ="status";
    protected final String DL_LENGTH ="file_length";
    /**
     * Set equal to the row's own id right after insert.
     */
    protected final String DL_DOWNLOAD_ORDER ="dl_queue_order";
    protected final String DL_DOWNLOAD_TIME ="time";
    /**
     * Epoch milliseconds of enqueueing; used to sort the queue.
     */
    protected final String DL_START_DATE ="start_date";
    protected final String DL_FINISH_DATE ="finish_date";

    //video table
    protected final String VIDEO_TABLE = "offline_videos";
    protected final String VIDEO_ID = "video_id";
    protected final String VIDEO_MATERIAL_ID = "material_id";
    /**
     * Index into OfflineFiles.RES_NAMES.
     */
    protected final String VIDEO_RESOLUTION = "resolution";
    protected final String VIDEO_NAME = "name";
    protected final String VIDEO_FILENAME = "filename";
    protected final String VIDEO_DESC = "desc";
    protected final String VIDEO_CLASS_ID = "class_id";
    protected final String VIDEO_CLASS_NAME = "class_name";
    protected final String VIDEO_DISPLAY_INDEX = "display_index";
    protected final String VIDEO_URL = "url";
    protected final String VIDEO_FILESIZE = "filesize";
    /**
     * Shares the column name download_id with DL_ID, but the two live in different tables and no
     * query here joins them.
     */
    protected final String VIDEO_DOWNLOAD_ID = "download_id";


    /**
     * Opening is lazy: onCreate or onUpgrade runs on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public OfflineFilesHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Runs once when the database file does not yet exist. It creates both tables, and their
     * column types set how the cursor getters in OfflineFiles read the values.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder create_videos_sb = new StringBuilder()
                .append("CREATE TABLE ").append(VIDEO_TABLE).append("(")
                .append(VIDEO_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append(VIDEO_MATERIAL_ID).append(" INTEGER,")
                .append(VIDEO_RESOLUTION).append(" INTEGER,")
                .append(VIDEO_NAME).append(" TEXT,")
                .append(VIDEO_FILENAME).append(" TEXT,")
                .append(VIDEO_DESC).append(" TEXT,")
                .append(VIDEO_CLASS_ID).append(" INTEGER,")
                .append(VIDEO_CLASS_NAME).append(" TEXT,")
                .append(VIDEO_DISPLAY_INDEX).append(" INTEGER,")
                .append(VIDEO_URL).append(" TEXT,")
                .append(VIDEO_FILESIZE).append(" INTEGER,")
                .append(VIDEO_DOWNLOAD_ID).append(" INTEGER)");

        db.execSQL(create_videos_sb.toString());

        StringBuilder create_dl_sb = new StringBuilder()
                .append("CREATE TABLE ").append(DL_TABLE).append("(")
                .append(DL_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append(DL_NAME).append(" TEXT,")
                .append(DL_FILENAME).append(" TEXT,")
                .append(DL_TYPE).append(" INTEGER,")
                .append(DL_TYPE_DAT).append(" TEXT,")
                .append(DL_ITEM_ID).append(" INTEGER,")
                .append(DL_URL).append(" TEXT,")
                .append(DL_STATUS).append(" INTEGER,")
                .append(DL_LENGTH).append(" INTEGER,")
                .append(DL_DOWNLOAD_ORDER).append(" INTEGER,")
                .append(DL_DOWNLOAD_TIME).append(" INTEGER,")
                .append(DL_START_DATE).append(" INTEGER,")
                .append(DL_FINISH_DATE).append(" INTEGER)");

        db.execSQL(create_dl_sb.toString());

    }
    /**
     * Drops and recreates both tables, clearing every video and queue row. It does not touch
     * downloaded files on disk.
     */
    public void reCreateDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + VIDEO_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DL_TABLE);

        // Create tables again
        onCreate(db);
        db.close();
    }
    /**
     * Ignores both version numbers and rebuilds both tables from scratch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + VIDEO_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DL_TABLE);

        // Create tables again
        onCreate(db);
    }


    /**
     * Maps the row the cursor is currently on. The caller must position the cursor first and close
     * it afterwards. The downloaded field is left for the caller to set.
     */
    public DownloadItem getDownloadItem(Cursor cursor) {
        DownloadItem tmpItem =  new DownloadItem(cursor.getInt(cursor.getColumnIndex(DL_ID)), cursor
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
        return tmpItem;
    }

}
