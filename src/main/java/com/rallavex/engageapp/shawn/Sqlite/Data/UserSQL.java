/*
 * Holds one user's id, image URL and anonymity flag as Gson-mapped JSON fields, plus raw image
 * bytes that have no Gson annotations.
 */
package com.rallavex.engageapp.shawn.Sqlite.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSQL {
    @SerializedName("user_id")
    @Expose
    public int user_id;
    @SerializedName("img_url")
    @Expose
    public String img_url;
    @SerializedName("is_anon")
    @Expose
    public int is_anon = 0;

    public byte[] imgBytes;

    public UserSQL(){}

    public UserSQL(int user_id, String img_url){
        this.user_id = user_id;
        this.img_url = img_url;
        // An empty array rather than null, so code reading imgBytes after this constructor sees
        // length 0.
        this.imgBytes = new byte[0];
    }

    public UserSQL(int user_id, String img_url, byte[] imgBytes){
        this.user_id = user_id;
        this.img_url = img_url;
        this.imgBytes = imgBytes;
    }
}
