/*
 * Response packet for a student's class list. Gson fills a list of course entries, each with an
 * optional nested stats object, along with a list of pending integer ids and a free-form details
 * value. StudentClassesAdapter binds one Courses entry per row, reading class_name, the start and
 * end dates, and stats.class_progress.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MasterClassPkt extends BasePacket {

    @SerializedName("courses")
    @Expose
    public ArrayList<Courses> courses;

    /**
     * A JSON empty array gives an empty list, while a missing key leaves the field null.
     */
    @SerializedName("masterbatch_pending")
    @Expose
    public ArrayList<Integer> masterbatch_pending;

    /**
     * Declared as Object, so Gson builds whatever JSON shape arrives: a map for an object, a list
     * for an array, a Double for a number. Readers must check the runtime type before casting.
     */
    @SerializedName("master_batch_details")
    @Expose
    public Object master_batch_details;


    /**
     * Non-static inner class, so Java code can create one only through a MasterClassPkt instance;
     * Gson populates it while reading the courses array.
     */
    public class Courses{
        @SerializedName("category")
        @Expose
        public int category;

        @SerializedName("course_id")
        @Expose
        public int course_id;

        @SerializedName("course_name")
        @Expose
        public String course_name;

        @SerializedName("class_id")
        @Expose
        public int class_id;

        @SerializedName("class_name")
        @Expose
        public String class_name;

        @SerializedName("tutor_id")
        @Expose
        public int tutor_id;

        @SerializedName("tutor_username")
        @Expose
        public String tutor_username;

        @SerializedName("class_start_date")
        @Expose
        public long class_start_date;

        @SerializedName("class_end_date")
        @Expose
        public long class_end_date;

        @SerializedName("organization_id")
        @Expose
        public int organization_id;

        @SerializedName("name")
        @Expose
        public String name;

        @SerializedName("status")
        @Expose
        public String status;

        /**
         * Counts such as assignment_completed, total_assignments and num_of_sections are typed
         * String, so Gson stores a JSON number here as text and callers must parse it before doing
         * arithmetic.
         */
        @SerializedName("assignment_completed")
        @Expose
        public String assignment_completed;

        @SerializedName("total_assignments")
        @Expose
        public String total_assignments;

        @SerializedName("num_of_sections")
        @Expose
        public String num_of_sections;

        @SerializedName("archived")
        @Expose
        public int archived;

        @SerializedName("tutor_name")
        @Expose
        public String tutor_name;

        @SerializedName("resource_only_course")
        @Expose
        public int resource_only_course;

        /**
         * Null when the JSON has no stats key for this course.
         */
        @SerializedName("stats")
        @Expose
        public Stats stats;

        /**
         * Per-class progress figures. Most counts are strings, but class_progress is a float and
         * rank_ties an int, so a non-numeric value in either of those two makes Gson parsing fail.
         */
        public class Stats {
            @SerializedName("class_name")
            @Expose
            public String class_name;

            @SerializedName("num_students")
            @Expose
            public String num_students;

            @SerializedName("c_attempts")
            @Expose
            public String c_attempts;

            @SerializedName("user_attempts")
            @Expose
            public String user_attempts;

            @SerializedName("user_usubmissions")
            @Expose
            public String user_usubmissions;

            @SerializedName("user_uattempts")
            @Expose
            public String user_uattempts;

            @SerializedName("user_uattempts_quiz")
            @Expose
            public String user_uattempts_quiz;

            @SerializedName("user_passed")
            @Expose
            public String user_passed;

            @SerializedName("user_passed_quiz")
            @Expose
            public String user_passed_quiz;

            @SerializedName("user_perfect")
            @Expose
            public String user_perfect;

            /**
             * StudentClassesAdapter shows this as a percentage: as text with a % suffix, and
             * truncated to int for the progress bar, so 67.9 shows as 67.9% and fills the bar to
             * 67.
             */
            @SerializedName("class_progress")
            @Expose
            public float class_progress;

            @SerializedName("course_num_sections")
            @Expose
            public String course_num_sections;

            @SerializedName("course_num_exercises")
            @Expose
            public String course_num_exercises;

            @SerializedName("course_num_quizzes")
            @Expose
            public String course_num_quizzes;

            @SerializedName("course_num_materials")
            @Expose
            public String course_num_materials;

            @SerializedName("total_items")
            @Expose
            public String total_items;

            @SerializedName("user_mat_uviews")
            @Expose
            public String user_mat_uviews;

            @SerializedName("class_id")
            @Expose
            public String class_id;

            @SerializedName("rank")
            @Expose
            public String rank;

            @SerializedName("rank_ties")
            @Expose
            public int rank_ties;

            @SerializedName("avg_grade")
            @Expose
            public String avg_grade;

        }
    }

}
