/*
 * Read-only user record mapped from JSON: @SerializedName links snake_case keys to the fields, so
 * "contact_number" fills contactNumber. Values are set only through a constructor or by Gson,
 * since there are no setters.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("user_id")@Expose
    private int user_id;
    @SerializedName("name")@Expose
    private String name;
    @SerializedName("email")@Expose
    private String email;
    @SerializedName("contact_number")@Expose
    private String contactNumber;

    @SerializedName("contact_number_2")@Expose
    private String contactNumber2;
    @SerializedName("user_username")@Expose
    private String userUsername;
    @SerializedName("address")@Expose
    private String address;
    @SerializedName("url")@Expose
    private String url;
   @SerializedName("user_role")@Expose
    private int user_role;


    /**
     * The no-argument constructor gives Gson a way to create the object before it fills the
     * private fields by reflection.
     */
    public User() {
    }

    public User(int user_id, String name, String email, String contactNumber, String contactNumber2, String userUsername, String address,String url,int user_role) {
        this.user_id = user_id;
        this.name = name;
        this.email = email;
        this.contactNumber = contactNumber;
        this.contactNumber2 = contactNumber2;
        this.userUsername = userUsername;
        this.address = address;
        this.url=url;

        this.user_role=user_role;
    }


    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getContactNumber2() {
        return contactNumber2;
    }

    public String getUserUsername() {
        return userUsername;
    }

    public String getAddress() {
        return address;
    }

    public String getUrl(){return url;}
    /**
     * Returns user_role from the key "user_role"; because it is an int, a missing key leaves it at
     * 0.
     */
    public int getRole(){return user_role;}

}
