/*
 * Names one attached file and its path; ExerciseAssignmentItem and PastTestItem hold lists of
 * these under file_details.
 */
package com.rallavex.engageapp.shawn.DataObjects.CSEAT;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileDetailsItem {
    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("file_path")
    public String file_path;
}
