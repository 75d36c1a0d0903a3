/*
 * Turns the "attendance" entry of a server packet's payload into ClassAttendance objects.
 * getClassAttendance reads that entry as a single positional row. getStudentMonthlyAttendance
 * reads it as an array of such rows. Both hand each row to JsonToClassAttendance, which maps array
 * indexes to constructor arguments.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassAttendancePkt extends BasePacket
{
    @SerializedName("payload")
    @Expose
    public JsonObject payload;

    public ClassAttendance getClassAttendance() throws Exception
    {
        // Here "attendance" itself is one row; a packet whose "attendance" holds an array of rows
        // needs getStudentMonthlyAttendance instead.
        return JsonToClassAttendance(payload.getAsJsonArray("attendance"));
    }

    public ArrayList<ClassAttendance> getStudentMonthlyAttendance() throws Exception
    {
        ArrayList<ClassAttendance> classAttendances = new ArrayList<>();
        JsonArray ja = payload.getAsJsonArray("attendance");
        // Rows are converted in array order, and the first malformed row throws, so no partial
        // list is returned.
        for(int i = 0, c = ja.size(); i < c; i++){
            classAttendances.add(JsonToClassAttendance(ja.get(i).getAsJsonArray()));
        }
        return classAttendances;
    }

    /**
     * Index i maps to the i-th constructor parameter, so a row needs at least 29 elements (0 to
     * 28). Elements 14 and 15 must be nested arrays (settings, ratings), and element 21 is a
     * string holding topic JSON. Any element of the wrong type makes its getAs call throw.
     */
    private ClassAttendance JsonToClassAttendance(JsonArray ja){
        return new ClassAttendance(ja.get(0).getAsInt(),
                ja.get(1).getAsInt(),
                ja.get(2).getAsString(),
                ja.get(3).getAsLong(),
                ja.get(4).getAsInt(),
                ja.get(5).getAsInt(),
                ja.get(6).getAsInt(),
                ja.get(7).getAsLong(),
                ja.get(8).getAsInt(),
                ja.get(9).getAsString(),
                ja.get(10).getAsString(),
                ja.get(11).getAsInt(),
                ja.get(12).getAsInt(),
                ja.get(13).getAsInt(),
                ja.get(14).getAsJsonArray(),
                ja.get(15).getAsJsonArray(),
                ja.get(16).getAsInt(),
                ja.get(17).getAsInt(),
                ja.get(18).getAsString(),
                ja.get(19).getAsString(),
                ja.get(20).getAsString(),
                ja.get(21).getAsString(),
                ja.get(22).getAsInt(),
                ja.get(23).getAsInt(),
                ja.get(24).getAsString(),
                ja.get(25).getAsInt(),
                ja.get(26).getAsInt(),
                ja.get(27).getAsInt(),
                ja.get(28).getAsInt());
    }

}
