/*
 * Summary of one curriculum section, read by Gson from the section object of LessonPlanPkt. Each
 * field takes the JSON key in its annotation, so a Java name such as cs_perfet can differ from its
 * key without affecting parsing.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionItemNew {
    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("num_materials")
    @Expose
    public int num_materials;

    @SerializedName("num_exercises")
    @Expose
    public int num_exercises;

    @SerializedName("cs_perfect")
    @Expose
    public int cs_perfet;

    @SerializedName("cs_passed")
    @Expose
    public int cs_passed;

    @SerializedName("cs_mat_views")
    @Expose
    public int cs_mat_views;

    @SerializedName("cs_attempts")
    @Expose
    public int cs_attempts;

    @SerializedName("c_num_users")
    @Expose
    public int c_num_users;

}
