/*
 * One student's row in a class ranking. The constructor sets only the eight values RankListPkt
 * reads from each student array; the badge, attempt, material and exercise counts stay at Java's
 * default 0 and must be assigned separately if used.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

public class StudentStatsItem {
    public int id;
    public String name;
    public int userAttempts;
    public int progress;
    public int rank;
    public String registrationNumber;
    public String contactNumber;
    public String email;
    public int ties;
    public int numBadges;
    public int totalBadges;
    public int perfectionist;
    public int speedRun;
    public int hardworker;
    public int uAttempts;
    public int uMatsViewed;
    public int passed;
    public int perfect;
    public int totalExercises;
    public int totalMaterials;
    public int totalTestTime;

    public StudentStatsItem(int id, String name, int user_attempts, int progress, int rank, String registration_number, String contact_number, String email) {
        this.id = id;
        this.name = name;
        this.userAttempts = user_attempts;
        this.progress = progress;
        this.rank = rank;
        this.registrationNumber = registration_number;
        this.contactNumber = contact_number;
        this.email = email;
    }
}
