/*
 * Gson model of a stream entry in ResourcesItem.stream; it is Serializable, and missing keys leave
 * its fields null or 0.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreamItem implements Serializable {
    @SerializedName("resource_name")
    public String resource_name;

    @SerializedName("resource_id")
    public int resource_id;

    @SerializedName("is_active")
    public int is_active;

    @SerializedName("is_public")
    public int is_public;

}
