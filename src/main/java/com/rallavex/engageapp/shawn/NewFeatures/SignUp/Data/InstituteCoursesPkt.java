/*
 * Top-level response holding the department list; the list is null when "institute_courses" is
 * absent.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InstituteCoursesPkt {
    @Expose
    @SerializedName("institute_courses")
    public ArrayList<InstituteCourses> institute_courses;
}
