/*
 * Holds one course section with its exercise and material counts, activation window and the user's
 * standing in it, read by Gson from JSON keys of the same names.
 */
package com.rallavex.engageapp.shawn.DataObjects.CSEAT;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionItem {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("num_exercises")
    public int num_exercises;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("availability")
    public int availability;

    @Expose
    @SerializedName("user_passed")
    public int user_passed;

    @Expose
    @SerializedName("is_prerequisite")
    public int is_prerequisite;

    @Expose
    @SerializedName("user_attempts")
    public int user_attempts;

    @Expose
    @SerializedName("num_materials")
    public int num_materials;

    /**
     * freepreview and in_curriculum are ints, as in ExerciseItem, not booleans.
     */
    @Expose
    @SerializedName("freepreview")
    public int freepreview;

    @Expose
    @SerializedName("activate_at")
    public int activate_at;

    @Expose
    @SerializedName("user_perfect")
    public int user_perfect;

    @Expose
    @SerializedName("deactivate_at")
    public int deactivate_at;

    @Expose
    @SerializedName("in_curriculum")
    public int in_curriculum;

    /**
     * avg_grade and progress are floats so fractional values are kept; the counts, flags and
     * activation times are ints.
     */
    @Expose
    @SerializedName("avg_grade")
    public float avg_grade;

    @Expose
    @SerializedName("user_uattempts")
    public int user_uattempts;

    @Expose
    @SerializedName("user_mat_uviews")
    public int user_mat_uviews;

    @Expose
    @SerializedName("progress")
    public float progress;

}
