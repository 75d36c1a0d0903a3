/*
 * Gson model of one department and its bundles. department_id is a boxed Integer, so a missing or
 * null value stays null, and unboxing it would throw.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InstituteCourses implements Serializable {
    @Expose
    @SerializedName("department_name")
    public String department_name;

    @Expose
    @SerializedName("department_id")
    public Integer department_id;

    @Expose
    @SerializedName("course_bundles")
    public ArrayList<CourseBundles> course_bundles;

}
