/*
 * Gson model of a standard entry in ResourcesItem.standard. It is Serializable so that its
 * container can be passed in an Intent, and missing keys leave its ints at 0.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable standard resource, with the same fields as StreamItem.
 */
public class StandardItem implements Serializable {
    @Expose
    @SerializedName("resource_name")
    public String resource_name;

    @Expose
    @SerializedName("resource_id")
    public int resource_id;

    @Expose
    @SerializedName("is_active")
    public int is_active;

    @Expose
    @SerializedName("is_public")
    public int is_public;

}
