/*
 * Carries one exercise entry together with the user's standing on it, mapped by Gson from JSON
 * keys of the same names; AptitudeMockItem extends it with a class id. Flags such as passed,
 * perfect and freepreview are ints rather than booleans, so they hold whatever integer the JSON
 * sends.
 */
package com.rallavex.engageapp.shawn.DataObjects.CSEAT;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExerciseItem {
    
    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("resource_type")
    public int resource_type;

    @Expose
    @SerializedName("max_attempts")
    public int max_attempts;

    @Expose
    @SerializedName("exam_type")
    public int exam_type;

    @Expose
    @SerializedName("perfect")
    public int perfect;

    @Expose
    @SerializedName("availability")
    public int availability;

    @Expose
    @SerializedName("freepreview")
    public int freepreview;

    @Expose
    @SerializedName("in_curriculum")
    public int in_curriculum;

    @Expose
    @SerializedName("passed")
    public int passed;

    @Expose
    @SerializedName("user_attempts")
    public int user_attempts;

    /**
     * A float rather than an int, so a fractional best grade is kept.
     */
    @Expose
    @SerializedName("best_grade")
    public float best_grade;

    @Expose
    @SerializedName("results_declared")
    public int results_declared;

    @Expose
    @SerializedName("activate_at")
    public int activate_at;

    @Expose
    @SerializedName("deactivate_at")
    public int deactivate_at;

    @Expose
    @SerializedName("total_test_time")
    public int total_test_time;

}
