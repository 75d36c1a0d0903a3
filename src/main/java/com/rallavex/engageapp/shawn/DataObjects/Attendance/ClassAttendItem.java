/*
 * Holds one attendance record for a class session, filled by Gson from JSON; each @SerializedName
 * maps a JSON key onto a field whose name may differ, such as id onto attendance_id, taken_by onto
 * tutor_id and present onto present_students.
 */
package com.rallavex.engageapp.shawn.DataObjects.Attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassAttendItem {
    @Expose
    @SerializedName("id")
    public int attendance_id;

    @Expose
    @SerializedName("class_date")
    public int class_date;

    @Expose
    @SerializedName("class_number")
    public int class_number;

    @Expose
    @SerializedName("start_time")
    public int start_time;

    @Expose
    @SerializedName("end_time")
    public int end_time;

    @Expose
    @SerializedName("taken_by_name")
    public String tutor_name;

    @Expose
    @SerializedName("present")
    public int present_students;

    @Expose
    @SerializedName("total")
    public int total_students;

    @Expose
    @SerializedName("remarks")
    public String remarks;

    @Expose
    @SerializedName("status")
    public int status;

    /**
     * Read from the taken_at key; like the other time fields it is an int, so Gson rejects a
     * fractional JSON value here.
     */
    @Expose
    @SerializedName("taken_at")
    public int signin_time;

    @Expose
    @SerializedName("taken_by")
    public int tutor_id;

}
