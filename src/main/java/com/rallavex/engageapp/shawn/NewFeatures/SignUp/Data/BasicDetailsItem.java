/*
 * Gson model of a student's basic details; without @SerializedName the JSON keys are the field
 * names, and birthday is a long.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.Expose;

public class BasicDetailsItem {
    @Expose
    public int exam_id;

    @Expose
    public String graduation_stream;

    @Expose
    public long birthday;

    @Expose
    public String graduation_year;

    @Expose
    public String post_graduation_year;

    @Expose
    public String post_graduation_stream;

    @Expose
    public String tenth_passing;

    @Expose
    public String twelfth_passing;

}
