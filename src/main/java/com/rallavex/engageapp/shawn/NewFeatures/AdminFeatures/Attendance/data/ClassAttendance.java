/*
 * Holds one class session's attendance record, built from positional values sent by the server.
 * The constructor copies the plain values as given. It unpacks an optional settings array into
 * three flag fields and turns each nested rating array into a UserAttendanceRating. It also parses
 * the taught-topics list from a JSON text string into ClassTopicItemReceived objects. Instances
 * are filled once in the constructor and then read through public fields.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data;

import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassAttendance
{
    public int attendanceId;
    public int teacherId;
    public String teacherName;
    public int signinStatus;
    public long signinTimestamp;
    public int signinId;
    public String signinName;
    public long classDate;
    public int startTime;
    public int endTime;
    public String className;
    public int classId;
    public int numStudents;
    public int numPresent;
    public int missingAttendance;

    /**
     * These three keep 0 when the settings array is empty, because the constructor then skips
     * assigning them.
     */
    public int canChangeTime = 0;
    public int canChangeDate = 0;
    public int pay = 0;

    /**
     * One entry per element of the ratings array, in the same order; empty but not null when no
     * ratings arrive.
     */
    public ArrayList<UserAttendanceRating> userAttendanceRatings;

    public int class_type;
    public String topics_taught;
    public String pages_taught;
    public String homework;
    /**
     * Holds the parsed topics, not the raw JSON text passed to the constructor; stays empty when
     * that text cannot be parsed.
     */
    public ArrayList<ClassTopicItemReceived> topic_taught_id;
    public int signout_at;
    public int signout_by;
    public String signout_by_name;
    public long teacher_class_date;
    public int teacher_start_time;
    public int teacher_end_time;
    public int signout_status;

    public ClassAttendance(int attendanceId,
                           int teacherId,
                           String teacherName,
                           long classDate,
                           int startTime,
                           int endTime,
                           int signinStatus,
                           long signinTimestamp,
                           int signinId,
                           String signinName,
                           String className,
                           int classId,
                           int numStudents,
                           int numPresent,
                           JsonArray settings,
                           JsonArray ratings,
                           int missingAttendance,
                           int class_type,
                           String topics_taught,
                           String pages_taught,
                           String homework,
                           String topic_taught_id,
                           int signout_at,
                           int signout_by,
                           String signout_by_name,
                           int teacher_class_date,
                           int teacher_start_time,
                           int teacher_end_time,
                           int signout_status
    )
    {
        this.attendanceId = attendanceId;
        this.teacherId = teacherId;
        this.teacherName = teacherName;
        this.classDate = classDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.signinStatus = signinStatus;
        this.signinTimestamp = signinTimestamp;
        this.signinId = signinId;
        this.signinName = signinName;
        this.className = className;
        this.classId = classId;
        this.numStudents = numStudents;
        this.numPresent = numPresent;
        this.missingAttendance = missingAttendance;

        // A non-empty settings array must hold at least three numbers, read in fixed order: index
        // 0 to canChangeTime, 1 to canChangeDate, 2 to pay; fewer makes get throw out of the
        // constructor.
        if(settings.size() != 0)
        {
            canChangeTime = settings.get(0).getAsInt();
            canChangeDate = settings.get(1).getAsInt();
            pay = settings.get(2).getAsInt();
        }

        userAttendanceRatings = new ArrayList<>();
        // Each element of ratings must itself be a JSON array in the layout read by
        // getUserAttendanceRating; a bad element throws out of the constructor.
        for(int i = 0, c = ratings.size(); i < c; i++){
            userAttendanceRatings.add(UserAttendanceRating.getUserAttendanceRating(ratings.get(i).getAsJsonArray()));
        }


        this.class_type = class_type;
        this.topics_taught = topics_taught;
        this.pages_taught = pages_taught;
        this.homework = homework;
        // The list is created before parsing, so it is never null even when the parse below fails.
        this.topic_taught_id = new ArrayList<>();

        // topic_taught_id arrives as a JSON string; malformed content is ignored
        try
        {
            // Each element needs an int "topic_id" and a string "topic_name", e.g.
            // [{"topic_id":3,"topic_name":"Fractions"}] yields one item (3, "Fractions"). The
            // catch sits outside the loop, so items parsed before a bad element stay in the list
            // and the rest are skipped.
            JSONArray jsonArray = new JSONArray(topic_taught_id);
            JSONObject jsonObject;
            for(int i = 0; i < jsonArray.length(); i++)
            {
                jsonObject = jsonArray.getJSONObject(i);
                this.topic_taught_id.add(new ClassTopicItemReceived(
                        jsonObject.getInt("topic_id"),
                        jsonObject.getString("topic_name"))
                );
            }
        }catch (Exception e)
        {

        }

        // The sign-out fields are assigned after the topic parse, but that parse cannot stop them,
        // since its exceptions are caught above.
        this.signout_at = signout_at;
        this.signout_by = signout_by;
        this.signout_by_name = signout_by_name;
        this.teacher_class_date = teacher_class_date;
        this.teacher_start_time = teacher_start_time;
        this.teacher_end_time = teacher_end_time;
        this.signout_status = signout_status;
    }
}
