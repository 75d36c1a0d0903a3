/*
 * Response packet for a class ranking. The class summary arrives as a keyed object, while each
 * student arrives as a positional array that getStudentStats converts into StudentStatsItem
 * objects.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RankListPkt extends BasePacket {
    @SerializedName("class")
    @Expose
    public ClassStatsItem classStats;
    @SerializedName("students")
    @Expose
    JsonArray students;
    /**
     * Holds the result of the last conversion; each getStudentStats call replaces it with a fresh
     * list.
     */
    ArrayList<StudentStatsItem> studentStatsItem;

    public ArrayList<StudentStatsItem> getStudentStats() {
        studentStatsItem = new ArrayList<>();
        // Each row is read by position: 0 id, 1 name, 2 attempts, 3 progress, 4 rank, 5
        // registration number, 6 contact number, 7 email. The other StudentStatsItem fields stay
        // 0.
        for (int i = 0; i < students.size(); i++) {
            JsonArray jsonArray = students.get(i).getAsJsonArray();
            studentStatsItem.add(new StudentStatsItem(jsonArray.get(0).getAsInt(),
                    jsonArray.get(1).getAsString(),
                    jsonArray.get(2).getAsInt(),
                    jsonArray.get(3).getAsInt(),
                    jsonArray.get(4).getAsInt(),
                    jsonArray.get(5).getAsString(),
                    jsonArray.get(6).getAsString(),
                    jsonArray.get(7).getAsString()));
        }
        return studentStatsItem;
    }

}
