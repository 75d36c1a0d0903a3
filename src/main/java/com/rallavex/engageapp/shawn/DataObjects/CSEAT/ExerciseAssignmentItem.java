/*
 * Describes one exercise or assignment as Gson reads it from JSON: its instructions, test time,
 * attempts, activation window and attached files, plus the section, test and exercise ids that
 * place it.
 */
package com.rallavex.engageapp.shawn.DataObjects.CSEAT;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExerciseAssignmentItem {

    @Expose
    @SerializedName("instructions")
    public String instructions;

    @Expose
    @SerializedName("test_time")
    public int test_time;

    @Expose
    @SerializedName("attempts")
    public int attempts;

    @Expose
    @SerializedName("exercise_name")
    public String exercise_name;

    @Expose
    @SerializedName("activate_at")
    public int activate_at;

    @Expose
    @SerializedName("deactivate_at")
    public int deactivate_at;

    @Expose
    @SerializedName("is_assignment")
    public int is_assignment;

    @Expose
    @SerializedName("availability")
    public int availability;

    /**
     * Filled from a JSON array of objects with name and file_path keys; when the key is absent
     * Gson leaves this null, not empty.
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

    @Expose
    @SerializedName("exercise_id")
    public int exercise_id;
}
