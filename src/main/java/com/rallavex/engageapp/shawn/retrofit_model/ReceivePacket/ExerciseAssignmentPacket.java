/*
 * Gson data model that wraps a single exercise or assignment item under the "exercise" key. Unlike
 * the other reply packets, it does not extend BasePacket.
 */
package com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket;

import com.rallavex.engageapp.shawn.DataObjects.CSEAT.ExerciseAssignmentItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExerciseAssignmentPacket {

    @SerializedName("exercise")
    @Expose
    public ExerciseAssignmentItem exerciseAssignmentItem;
}
