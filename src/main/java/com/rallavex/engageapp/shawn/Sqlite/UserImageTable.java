/*
 * Defines the user_img table, one row per user id holding an image URL and the image bytes, and
 * gives the handler subclasses protected insert, update and lookup helpers over it. New rows start
 * with an empty blob, which the handlers treat as an image not yet downloaded.
 */
package com.rallavex.engageapp.shawn.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;

import java.util.ArrayList;

/**
 * Owns the user_img table in Rallavex.db; each method opens and closes its own database
 * connection.
 */
public class UserImageTable extends SQLiteOpenHelper {
    public static final String TABLE = "user_img",ID = "user_id", IMG_URL ="img_url", IMG_BLOB = "img_blob";

    /**
     * onUpgrade drops and recreates the table, so raising this number discards every cached image.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Rallavex.db";

    public UserImageTable(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * addNewUser always supplies the user id explicitly, so AUTOINCREMENT never picks the key for
     * those rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String Statement = "CREATE TABLE " +
                TABLE + "(" +
                ID +" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                IMG_URL + " TEXT," +
                IMG_BLOB + " BLOB)";
        db.execSQL(Statement);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String Statement = "DROP TABLE IF EXISTS " + TABLE;
        db.execSQL(Statement);
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 when the insert fails, as it does when the user id already
     * exists.
     */
    protected long addNewUser(int user_id, String img_url){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ID, user_id);
        values.put(IMG_URL, img_url);
        values.put(IMG_BLOB, new byte[0]);

        long record = db.insert(TABLE, null, values);
        db.close();
        return record;
    }

    /**
     * Replaces both the URL and the bytes, and returns the number of rows changed, which is 0 when
     * the id is absent.
     */
    protected int updateRecord(int user_id, String img_url, byte[] img_blob){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(IMG_URL, img_url);
        values.put(IMG_BLOB, img_blob);
        int row = db.update(TABLE, values, ID +"=" + user_id, null);
        db.close();
        return row;

    }

    /**
     * Replaces only the bytes and keeps the stored URL; returns the number of rows changed.
     */
    protected int updateUserImg(int user_id, byte[] imgBytes){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(IMG_BLOB, imgBytes);
        int row = db.update(TABLE, values, ID +"=" + user_id, null);
        db.close();
        return row;
    }

    protected UserSQL searchById(int user_id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE + " WHERE " +
                UserImageTable.ID + "= '" + user_id + "'", null);
        UserSQL user;

        // The primary key allows at most one match, so any count other than 1 means the id is
        // absent and null is returned.
        if(cursor.getCount() == 1) {
            cursor.moveToFirst();
            user = new UserSQL(cursor.getInt(cursor.getColumnIndex(ID)),
                    cursor.getString(cursor.getColumnIndex(IMG_URL)),
                    cursor.getBlob(cursor.getColumnIndex(IMG_BLOB)));
        }
        else {
            cursor.close();
            return null;
        }
        cursor.close();
        db.close();
        return user;
    }

    /**
     * ids is pasted inside IN ( ) and oder_by is appended as is, so ids must be a non-empty
     * comma-separated list of integers. An id with no row just yields fewer results.
     */
    protected ArrayList<UserSQL> searchByIds(String ids, String oder_by){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE + " WHERE " +
                UserImageTable.ID + " IN (" + ids + ") " + oder_by, null);
        ArrayList<UserSQL> users = new ArrayList<>();

        if(cursor.getCount() != 0)
            while (cursor.moveToNext())
                users.add(new UserSQL(cursor.getInt(cursor.getColumnIndex(ID)),
                        cursor.getString(cursor.getColumnIndex(IMG_URL)),
                        cursor.getBlob(cursor.getColumnIndex(IMG_BLOB))));
        cursor.close();
        db.close();
        return users;
    }
}
