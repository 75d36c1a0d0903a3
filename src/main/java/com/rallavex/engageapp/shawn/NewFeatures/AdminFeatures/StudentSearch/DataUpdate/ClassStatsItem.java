/*
 * Plain holder for one class's statistics row, filled field by field from the 23 positional values
 * that ClassRecords reads out of its stats array.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.StudentSearch.DataUpdate;

public class ClassStatsItem {
    public int classId;
    public String className;
    public int courseNumExercise;
    public int courseNumQuizzes;
    public int courseNumAssignment;
    public int courseNumMaterials;
    public int courseNumSections;
    public int totalItems;
    public int userUattempts;
    public int userPassed;
    public int userUsubmissions;
    public int userMatUviews;
    public int userUattemptsQuiz;
    public int userPassesQuiz;
    public String studentName;
    public String studentUserName;
    public int numStudents;
    public int cAttempts;
    public int avgGrade;
    public int userAttempts;
    public int userPerfect;
    public int rank;
    public int rankTies;

    /**
     * Parameters map to stats indexes 0 to 22 in order, with strings only at 1, 14 and 15; for
     * example index 14 becomes studentName and index 22 becomes rankTies.
     */
    public ClassStatsItem(int classid, String classname, int ce, int cq, int ca, int cm, int cs, int ti, int uu,
                          int up, int uus, int umu, int uuq, int upq, String studentName, String studentusername,
                          int numstud, int ca1, int avg, int ua, int up1, int rank1, int rt)
    {
        this.classId = classid;
        this.className = classname;
        this.courseNumExercise = ce;
        this.courseNumQuizzes = cq;
        this.courseNumAssignment = ca;
        this.courseNumMaterials = cm;
        this.courseNumSections = cs;
        this.totalItems = ti;
        this.userUattempts = uu;
        this.userPassed = up;
        this.userUsubmissions = uus;
        this.userMatUviews = umu;
        this.userUattemptsQuiz = uuq;
        this.userPassesQuiz = upq;
        this.studentName = studentName;
        this.studentUserName = studentusername;
        this.numStudents = numstud;
        // ca1 (index 17) feeds cAttempts, while ca (index 4) feeds courseNumAssignment, so the two
        // similar names must not be swapped.
        this.cAttempts = ca1;
        this.avgGrade = avg;
        this.userAttempts = ua;
        // up1 (index 20) fills userPerfect, while up (index 9) fills userPassed.
        this.userPerfect = up1;
        this.rank = rank1;
        this.rankTies = rt;

    }
}
