/*
 * Gson model of one course bundle listed in InstituteCourses.course_bundles. It is Serializable,
 * so it can be put in an Intent extra, and its ArrayList field is Serializable too.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseBundles implements Serializable {
    @SerializedName("bundle_name")
    public String bundle_name;

    @SerializedName("is_online_package")
    public int is_online_package;

    @SerializedName("is_test_series")
    public int is_test_series;

    @SerializedName("bundle_id")
    public int bundle_id;

    @SerializedName("institution_bundle_id")
    public int institution_bundle_id;

    @SerializedName("actual_cost")
    public double actual_cost;

    @SerializedName("img_url")
    public String img_url;

    /**
     * Gson leaves this null when the key is missing, so readers must check before iterating.
     */
    @SerializedName("exam_ids")
    public ArrayList<Integer> exam_ids;

    @SerializedName("cost")
    public double cost;

    @SerializedName("academic_year")
    public int academic_year;

    @SerializedName("bundle_description")
    public String bundle_description;

}
