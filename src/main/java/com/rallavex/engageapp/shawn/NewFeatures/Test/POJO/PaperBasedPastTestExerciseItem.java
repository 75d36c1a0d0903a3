/*
 * Gson model for an exercise whose user_submission_new array becomes a list of submission items,
 * each holding a link.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test.POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaperBasedPastTestExerciseItem {

    @SerializedName("user_submission_new")
    @Expose
    public ArrayList<UserSubmissionItem> userSubmissionItems;

}
