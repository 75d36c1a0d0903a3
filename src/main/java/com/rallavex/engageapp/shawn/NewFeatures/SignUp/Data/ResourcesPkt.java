/*
 * Top-level response wrapping one ResourcesItem under "resources".
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResourcesPkt{
    @Expose
    @SerializedName("resources")
    public ResourcesItem resources;
}
