/*
 * Holds one class's summary figures, filled by Gson from a JSON object with each field bound to
 * the key in its annotation. RankListPkt carries one of these under the key "class".
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassStatsItem {
    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("name")
    @Expose
    public String className;

    @SerializedName("tutor_name")
    @Expose
    public String tutorName;

    @SerializedName("class_progress")
    @Expose
    public int classProgress;

    @SerializedName("c_attempts")
    @Expose
    public int cAttempts;

    @SerializedName("c_num_users")
    @Expose
    public int cNumUsers;
}
