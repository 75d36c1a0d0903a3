/*
 * User record built from typed values, from loosely typed objects, or from a Gson LinkedTreeMap.
 * It fills the inherited UserSQL fields user_id, img_url and imgBytes as well as its own name and
 * phone.
 */
package com.rallavex.engageapp.shawn.DataObjects;

import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class User extends UserSQL {

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("phone")
    @Expose
    public String phone;

    /**
     * Expects values as Gson gives untyped JSON: numbers as Double and text as String. imgBytes
     * starts as an empty array rather than null.
     */
    public User(Object user_id, Object name, Object img_url,Object phone) {
        this.user_id = intVal(user_id);
        this.name = strVal(name);
        this.img_url = strVal(img_url);
        this.phone = strVal(phone);
        this.imgBytes = new byte[0];
    }

    public User(int user_id, String name, String img_url,String phone) {
        this.user_id = user_id;
        this.name = name;
        this.img_url = img_url;
        this.phone = phone;
        this.imgBytes = new byte[0];
    }
    public User(int user_id, String name, String img_url,String phone, byte[] imgBytes) {
        this.user_id = user_id;
        this.name = name;
        this.img_url = img_url;
        this.phone = phone;
        this.imgBytes = imgBytes;
    }

    /**
     * Only user_id and name are required. img_url is set only when its key is present, and phone
     * and imgBytes are left untouched.
     */
    public User(LinkedTreeMap obj){
        this.user_id = intVal(obj.get("user_id"));
        this.name = strVal(obj.get("name"));
        if(obj.containsKey("img_url"))
            this.img_url = strVal(obj.get("img_url"));
    }

    public int intVal(Object obj){
        // Truncates toward zero, so 42.0 becomes 42. A non-Double throws ClassCastException, and
        // null throws NullPointerException.
        return ((Double)obj).intValue();
    }

    public String strVal(Object obj){
        // A null input comes back as null, and a non-String throws ClassCastException.
        return ((String)obj);
    }

}
