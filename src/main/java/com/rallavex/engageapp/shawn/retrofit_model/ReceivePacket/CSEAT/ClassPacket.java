/*
 * Gson data model for a server reply listing organizations, each with its course bundles and its
 * courses. Each course carries a nested block of statistics, and the reply also carries payment
 * lists. Parsing fills these nested objects directly from the JSON, keyed by each @SerializedName.
 * Keys the JSON lacks leave their fields at Java defaults: null for objects and lists, 0 for
 * numbers. Nothing here checks or post-processes the values, so callers must handle nulls
 * themselves.
 */
package com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassPacket  extends BasePacket{

    /**
     * Stays null when the reply has no "organizations" key; an empty JSON array gives an empty
     * list instead.
     */
    @SerializedName("organizations")
    @Expose
    public ArrayList<Organization> organizations ;


    /**
     * A non-static inner class, so code outside Gson can only create one with new through an
     * enclosing ClassPacket instance.
     */
    public class Organization {

        @SerializedName("org_id")
        @Expose
        public int org_id;

        @SerializedName("org_name")
        @Expose
        public String org_name;

        @SerializedName("course_bundles")
        @Expose
        public ArrayList<Course_Bundles> course_bundles;

        /**
         * The JSON key "courses" fills a field named classes, so searching the code for one name
         * will not find the other.
         */
        @SerializedName("courses")
        @Expose
        public ArrayList<Class_old> classes;

        /**
         * One course entry as the server sends it. SectionPacket reuses it for its "class" object,
         * so changing a field here changes that reply too.
         */
        public class Class_old {

            @SerializedName("class_name")
            @Expose
            public String class_name;
            @SerializedName("class_id")
            @Expose
            public int class_id;

            @SerializedName("course_name")
            @Expose
            public String course_name;
            @SerializedName("course_id")
            @Expose
            public int course_id;
            public int free_preview_allowed;
            @SerializedName("status")
            @Expose
            public String status;
            @SerializedName("tutor_name")
            @Expose
            public String tutor_name;
            @SerializedName("tutor_id")
            @Expose
            public int tutor_id;

            /**
             * A numeric flag held as int; a JSON true or false here would fail to parse.
             */
            @SerializedName("archived")
            @Expose
            public int archived;

            @SerializedName("stats")
            @Expose
            public Stats stats;

            /**
             * Most counts are declared as String, so callers must parse them before any arithmetic
             * or numeric sort. Only rank_ties and class_progress arrive as numbers.
             */
            public class Stats{

                @SerializedName("num_students")
                @Expose
                public String num_students;

                @SerializedName("course_num_sections")
                @Expose
                public String num_sections;

                @SerializedName("course_num_materials")
                @Expose
                public String num_materials;

                @SerializedName("course_num_assignments")
                @Expose
                public String num_assignments;

                @SerializedName("course_num_quizzes")
                @Expose
                public String num_quizzes;

                @SerializedName("course_num_exercises")
                @Expose
                public String num_exercises;

                @SerializedName("rank_ties")
                @Expose
                public int rank_ties;

                @SerializedName("rank")
                @Expose
                public String rank;

                @SerializedName("avg_grade")
                @Expose
                public String avg_grade;

                @SerializedName("user_mat_uviews")
                @Expose
                public String user_mat_uviews;

                @SerializedName("c_attempts")
                @Expose
                public String c_attempts;

                @SerializedName("user_passed")
                @Expose
                public String user_passed;

                @SerializedName("user_perfect")
                @Expose
                public String user_perfect;

                @SerializedName("user_attempts")
                @Expose
                public String user_attempts;

                @SerializedName("user_uattempts")
                @Expose
                public String user_uattempts;

                @SerializedName("user_usubmissions")
                @Expose
                public String user_usubmissions;

                @SerializedName("class_name")
                @Expose
                public String class_name;

                /**
                 * Held as float, so a fractional value such as 42.5 is kept intact; an int field
                 * would reject it.
                 */
                @SerializedName("class_progress")
                @Expose
                public float class_progress;
            }

        }
        public class Course_Bundles{

            @SerializedName("bundle_id")
            @Expose
            public int bundle_id;
            @SerializedName("bundle_name")
            @Expose
            public String bundle_name;
            @SerializedName("course_ids")
            @Expose
            public ArrayList<Integer> course_ids;
            @SerializedName("free_preview_allowed")
            @Expose
            public int free_preview_allowed;
            @SerializedName("bundle_description")
            @Expose
            public String bundle_description;
            @SerializedName("is_online_package")
            @Expose
            public int is_online_package;


        }

    }

    /**
     * Declared Object because its JSON shape is left open. Gson then yields an ArrayList, a map, a
     * Double, a String, a Boolean or null, so callers must check the type before use.
     */
    @SerializedName("courses_payment_ids")
    @Expose
    public Object courses_payment_ids_raw;
    @SerializedName("courses_payments_pending")
    @Expose
    private ArrayList<Integer> paymentPending = null;


    /**
     * Returns the parsed list itself, not a copy, so changes made by the caller show in this
     * packet. It is null when the key is absent.
     */
    public ArrayList<Integer> getPaymentPending() {
        return paymentPending;
    }
}
