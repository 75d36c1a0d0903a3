/*
 * Holds one class row: course, tutor and class fields plus a ClassStatsItem built from the row's
 * nested stats array. The constructor copies its arguments straight into fields in argument order,
 * then parses the stats array by position.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.StudentSearch.DataUpdate;

import com.google.gson.JsonArray;

public class ClassRecords {
    public int courseId;
    public String name;
    public String courseName;
    public int tutorId;
    public String tutorName;
    public String tutorUserName;
    public String className;
    public int classId;
    public int category;
    public int organizationId;
    public int resourceOnlyCourse;
    public int archived;
    /**
     * Package-private, so only code in this package reads the parsed stats.
     */
    ClassStatsItem stats;

    /**
     * Arguments arrive in the same order as indexes 0 to 12 of a ClassItem row, so reordering them
     * here breaks that parsing.
     */
    public ClassRecords (int id1, String name1, String coursename, int tutorId1, String tutorname, String tutorusername,
                         String classname, int classid, int category1, int organizationid1, int resourceonlycourse,
                         int istagged, JsonArray stats1)
    {
        this.courseId = id1;
        this.name = name1;
        this.courseName = coursename;
        this.tutorId = tutorId1;
        this.tutorName = tutorname;
        this.tutorUserName = tutorusername;
        this.className = classname;
        this.classId = classid;
        this.category = category1;
        this.organizationId = organizationid1;
        this.resourceOnlyCourse = resourceonlycourse;
        // The value passed as istagged is what lands in archived; no other field receives it.
        this.archived = istagged;
        // The stats array must hold at least 23 entries (indexes 0 to 22), read in order. A null stats1 or
        // a non-array element throws here.
        this.stats = new ClassStatsItem(stats1.get(0).getAsInt(),stats1.get(1).getAsString(),stats1.get(2).getAsInt(),
                stats1.get(3).getAsInt(),stats1.get(4).getAsInt(),stats1.get(5).getAsInt(),stats1.get(6).getAsInt(),
                stats1.get(7).getAsInt(),stats1.get(8).getAsInt(),stats1.get(9).getAsInt(),stats1.get(10).getAsInt(),
                stats1.get(11).getAsInt(),stats1.get(12).getAsInt(),stats1.get(13).getAsInt(),stats1.get(14).getAsString(),
                stats1.get(15).getAsString(),stats1.get(16).getAsInt(),stats1.get(17).getAsInt(),stats1.get(18).getAsInt(),
                stats1.get(19).getAsInt(),stats1.get(20).getAsInt(),stats1.get(21).getAsInt(),stats1.get(22).getAsInt());


    }
}
