/*
 * Turns the "classes" field of a received packet, an array of positional arrays, into
 * ClassAttendListItem objects.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassAttendListPkt extends BasePacket {

    @SerializedName("classes")
    private JsonArray classes;

    /**
     * Builds a new list on each call, in the same order as the JSON array.
     */
    public ArrayList<ClassAttendListItem> getStudentAttendClassList() {
        ArrayList<ClassAttendListItem> classAttendlistItems = new ArrayList<ClassAttendListItem>();
        int size = this.classes.size();
        for (int i = 0; i < size; i++) {
            // Each inner array needs at least seven entries, with ints at 0, 3, 4, 5 and 6 and
            // strings at 1 and 2, or Gson's accessors throw.
            JsonArray cls = this.classes.get(i).getAsJsonArray();
            classAttendlistItems.add(new ClassAttendListItem(cls.get(0).getAsInt(),
                    cls.get(1).getAsString(),
                    cls.get(2).getAsString(),
                    cls.get(3).getAsInt(),
                    cls.get(4).getAsInt(),
                    cls.get(5).getAsInt(),
                    cls.get(6).getAsInt()));
        }
        return classAttendlistItems;
    }
}
