/*
 * Gson model of an exam entry in ResourcesItem.exam. It shares the standard fields and adds
 * exam_stream_id, a list that stays null when the key is absent.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamItem implements Serializable {
    @SerializedName("resource_name")
    public String resource_name;

    @SerializedName("resource_id")
    public int resource_id;

    @SerializedName("is_active")
    public int is_active;

    @SerializedName("is_public")
    public int is_public;

    @SerializedName("exam_stream_id")
    public ArrayList<Integer> exam_stream_id;

}
