/*
 * Records one earlier test attempt as Gson reads it from JSON: the allowed and used time, the
 * marks earned out of the total, the pass and perfect flags, the attempt id and the attached
 * files. Every field takes its JSON key name unchanged.
 */
package com.rallavex.engageapp.shawn.DataObjects.CSEAT;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PastTestItem {

    @Expose
    @SerializedName("test_time")
    public int test_time;

    @Expose
    @SerializedName("user_test_time")
    public int user_test_time;

    @Expose
    @SerializedName("attempts")
    public int attempts;

    /**
     * grade, mark and total_mark are doubles so fractional scores survive; the counts and times
     * around them are ints.
     */
    @Expose
    @SerializedName("grade")
    public double grade;

    @Expose
    @SerializedName("mark")
    public double mark;

    @Expose
    @SerializedName("total_mark")
    public double total_mark;

    @Expose
    @SerializedName("passed")
    public int passed;

    @Expose
    @SerializedName("exp")
    public int exp;

    @Expose
    @SerializedName("test_date")
    public int test_date;

    @Expose
    @SerializedName("attempt_id")
    public int attempt_id;

    @Expose
    @SerializedName("is_assignment")
    public int is_assignment;

    @Expose
    @SerializedName("activate_at")
    public int activate_at;

    @Expose
    @SerializedName("perfect")
    public int perfect;

    @Expose
    @SerializedName("deactivate_at")
    public int deactivate_at;

    @Expose
    @SerializedName("availability")
    public int availability;

    /**
     * The same FileDetailsItem list as in ExerciseAssignmentItem; null when the JSON omits the
     * key.
     */
    @Expose
    @SerializedName("file_details")
    public ArrayList<FileDetailsItem> file_details;

    @Expose
    @SerializedName("section_id")
    public int section_id;

    @Expose
    @SerializedName("test_id")
    public int test_id;

}
