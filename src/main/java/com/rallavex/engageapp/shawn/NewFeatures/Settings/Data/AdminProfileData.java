/*
 * Gson fills user from the response's "user" key; the other fields of the answer come from
 * BasePacket.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of user/details: the profile of one user.
 */
public class AdminProfileData extends BasePacket {

    @SerializedName("user")@Expose
    private User user;

    public User getUser() {
        return user;
    }
}
