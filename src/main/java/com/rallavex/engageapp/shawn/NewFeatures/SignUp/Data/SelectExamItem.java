/*
 * Gson model of a selectable exam, mapping snake_case JSON keys to camelCase fields.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectExamItem {
    @Expose
    @SerializedName("exam_name")
    public String examName;

    @Expose
    @SerializedName("exam_stream_id")
    public int examStreamId;

    @Expose
    @SerializedName("exam_id")
    public int examId;

}
