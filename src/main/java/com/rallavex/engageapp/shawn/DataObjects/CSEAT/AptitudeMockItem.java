/*
 * Adds the class_id key to every field inherited from ExerciseItem, so one Gson read fills both.
 */
package com.rallavex.engageapp.shawn.DataObjects.CSEAT;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AptitudeMockItem extends ExerciseItem{

    @Expose
    @SerializedName("class_id")
    public int class_id;

}
