/*
 * Holds one row of a student's class attendance list as plain public fields, filled by
 * ClassAttendListPkt from a positional JSON array.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.data;

public class ClassAttendListItem {

    public int classId;
    public String className;
    public String tutorName;
    public int totalClasses;
    public int present;
    public int startTime;
    public int endTime;

    /**
     * Arguments follow the positional order of each JSON row, indexes 0 to 6.
     */
    public ClassAttendListItem(int classId, String className, String tutorName, int totalClasses, int present,
                               int startTime, int endTime) {
        this.classId = classId;
        this.className = className;
        this.tutorName = tutorName;
        this.totalClasses = totalClasses;
        this.present = present;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
