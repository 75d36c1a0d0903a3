/*
 * Gson data model for a list of past attempts at one exercise. Attempts come split into two lists
 * of the same item type, one from "exercises" and one from "quizzes". Each list stays null when
 * its key is absent.
 */
package com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT;

import com.rallavex.engageapp.shawn.DataObjects.CSEAT.PastTestItem;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PastTestListPacket extends BasePacket{

    @SerializedName("exercise_name")
    @Expose
    public String exercise_name;

    /**
     * Defaults to 0 when absent, which looks the same as a real grade of zero.
     */
    @SerializedName("best_grade")
    @Expose
    public float best_grade;

    @SerializedName("results_declared")
    @Expose
    public int results_declared;

    @SerializedName("instructions")
    @Expose
    public String instructions;

    @SerializedName("exercises")
    @Expose
    public ArrayList<PastTestItem> pastTestItems;

    @SerializedName("quizzes")
    @Expose
    public ArrayList<PastTestItem> pastQuizTestItems;

}
