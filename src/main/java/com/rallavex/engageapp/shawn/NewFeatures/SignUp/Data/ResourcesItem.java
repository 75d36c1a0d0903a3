/*
 * Groups the standard, stream and exam lists. It and every element type are Serializable, so the
 * whole object fits in an Intent extra.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResourcesItem implements Serializable{
    @Expose
    @SerializedName("standard")
    public ArrayList<StandardItem> standard;

    @Expose
    @SerializedName("stream")
    public ArrayList<StreamItem> stream;

    @Expose
    @SerializedName("exam")
    public ArrayList<ExamItem> exam;

}
