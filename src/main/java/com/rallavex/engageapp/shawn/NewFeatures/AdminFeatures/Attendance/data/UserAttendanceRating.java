/*
 * Extends UserPicture with one student's attendance status and remarks, plus two sets of teacher
 * ratings: one from the user and one from a linked parent. getUserAttendanceRating builds an
 * instance from a 15-element positional array whose order matches the constructor parameters. The
 * id, name and phone go to the UserPicture base, so instances can also serve where user pictures
 * are listed.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data;

import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Data.UserPicture;
import com.google.gson.JsonArray;

public class UserAttendanceRating extends UserPicture {
    public int userStatus;
    public String userRemarks;
    /**
     * Starts empty and is never filled from the incoming data; userRemarks holds the received
     * remarks.
     */
    public String tempUserRemarks;
    public int uRatingTeacherArrival;
    public int uRatingTimestamp;
    public int uRatingTeacher;
    public String uRatingComments;

    public int parent_id;
    public String parent_name;
    public int pRatingTeacherArrival;
    public int pRatingTimestamp;
    public int pRatingTeacher;
    public String pRatingComments;

    /**
     * Index i feeds the i-th constructor parameter, so phone comes last at index 14 even though
     * the constructor passes it to the base first. A row shorter than 15 elements, or an element
     * of the wrong type, makes get or getAs throw.
     */
    public static UserAttendanceRating getUserAttendanceRating(JsonArray ja){
        return new UserAttendanceRating(ja.get(0).getAsInt(),
                ja.get(1).getAsString(),
                ja.get(2).getAsInt(),
                ja.get(3).getAsString(),
                ja.get(4).getAsInt(),
                ja.get(5).getAsInt(),
                ja.get(6).getAsInt(),
                ja.get(7).getAsString(),
                ja.get(8).getAsInt(),
                ja.get(9).getAsString(),
                ja.get(10).getAsInt(),
                ja.get(11).getAsInt(),
                ja.get(12).getAsInt(),
                ja.get(13).getAsString(),
                ja.get(14).getAsString()
        );
    }

    public UserAttendanceRating(int id,
                                String name,
                                int userStatus,
                                String userRemarks,
                                int uRatingTeacherArrival,
                                int uRatingTimestamp,
                                int uRatingTeacher,
                                String uRatingComments,
                                int parent_id,
                                String parent_name,
                                int pRatingTeacherArrival,
                                int pRatingTimestamp,
                                int pRatingTeacher,
                                String pRatingComments,
                                String phone
    )
    {
        // The fourth argument to the base constructor is always an empty string here; no value for
        // it comes from the array.
        super(id, name, phone, "");
        this.userStatus = userStatus;
        this.userRemarks = userRemarks;
        // Set to "" rather than copied from userRemarks, so the two differ until other code writes
        // this field.
        this.tempUserRemarks = "";
        this.uRatingTeacherArrival = uRatingTeacherArrival;
        this.uRatingTimestamp = uRatingTimestamp;
        this.uRatingTeacher = uRatingTeacher;
        this.uRatingComments = uRatingComments;

        // The parent fields are copied the same way as the user fields, with the p prefix marking
        // the parent's ratings.
        this.parent_id = parent_id;
        this.parent_name = parent_name;
        this.pRatingTeacherArrival = pRatingTeacherArrival;
        this.pRatingTimestamp = pRatingTimestamp;
        this.pRatingTeacher = pRatingTeacher;
        this.pRatingComments = pRatingComments;
    }
}
