/*
 * Response packet holding the exercise object of a paper-based past test attempt, which
 * ViewAnswers reads to find the submitted answer links.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test.POJO;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaperPasedPastTestAttemptPkt extends BasePacket {

    @SerializedName("exercise")
    @Expose
    public PaperBasedPastTestExerciseItem paperBasedPastTestExerciseItem;

    public PaperBasedPastTestExerciseItem getExerciseObjec() {
        return paperBasedPastTestExerciseItem;
    }
}
