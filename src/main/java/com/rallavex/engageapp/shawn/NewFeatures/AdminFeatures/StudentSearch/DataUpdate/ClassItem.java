/*
 * Turns a JSON array of positional rows into a list of ClassRecords tagged with an organization id
 * and name, reading each row's fields by index in the order the ClassRecords constructor expects.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.StudentSearch.DataUpdate;

import com.google.gson.JsonArray;

import java.util.ArrayList;

public class ClassItem {
    public int orgId;
    public String orgName;
    ArrayList<ClassRecords> classRecords;

    public ClassItem (int orgId, String orgName, JsonArray classRecords)
    {
        this.orgId = orgId;
        this.orgName = orgName;
        this.classRecords = new ArrayList<>();

        // Each element must itself be an array of at least 13 values, with index 12 holding the
        // nested stats array; an empty input array leaves the list empty.
        for(int ix=0; ix<classRecords.size(); ix++)
        {
            JsonArray test = classRecords.get(ix).getAsJsonArray();
            this.classRecords.add(
                    new ClassRecords(test.get(0).getAsInt(), test.get(1).getAsString(), test.get(2).getAsString(),
                    test.get(3).getAsInt(), test.get(4).getAsString(), test.get(5).getAsString(),
                    test.get(6).getAsString(), test.get(7).getAsInt(), test.get(8).getAsInt(),
                    test.get(9).getAsInt(), test.get(10).getAsInt(), test.get(11).getAsInt(),
                    test.get(12).getAsJsonArray()));
        }
    }
}
