/*
 * Models a curriculum response in three nested levels: CourseCurriculum holds course-wide values
 * and a list of sections, each SectionItem holds its own list of materials, and each MaterialItem
 * carries one resource's metadata. Both lists read the same JSON key "resources", one level apart,
 * so what that key holds depends on nesting depth. Every data field is marked @Expose, which
 * matters only when the Gson instance excludes unexposed fields; isExpanded, the one unannotated
 * field, is then neither read from nor written to JSON. Numeric fields missing from the JSON stay
 * 0 and object fields stay null.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CurriculumPkt extends BasePacket {
    /**
     * Top level of the curriculum; course_id, published_count and sequential_viewing are
     * course-wide ints, and sectionItem keeps the sections in the order the JSON array lists them.
     */
    public class CourseCurriculum {
        /**
         * One section of the course; display_index is carried as received and nothing here sorts
         * by it, so any ordering has to be applied by whoever reads the list.
         */
        public class SectionItem {
            /**
             * One resource inside a section; section_id repeats the parent section's key, so a
             * material can be related back to its section without holding a reference to it.
             */
            public class MaterialItem {
                @Expose
                @SerializedName("vimeo_transcoding_status")
                public String vimeo_transcoding_status;

                @Expose
                @SerializedName("type")
                public String type;

                @Expose
                @SerializedName("material_id")
                public int material_id;

                /**
                 * Declared as long, so the JSON value has to be a number or a numeric string; any
                 * other text under vimeo_url makes Gson throw and the whole parse fails.
                 */
                @Expose
                @SerializedName("vimeo_url")
                public long vimeo_url;

                @Expose
                @SerializedName("external_video_play")
                public int external_video_play;

                @Expose
                @SerializedName("test_time")
                public int test_time;

                @Expose
                @SerializedName("material_source")
                public String material_source;

                @Expose
                @SerializedName("exercise_id")
                public int exercise_id;

                @Expose
                @SerializedName("is_downloadable")
                public int is_downloadable;

                @Expose
                @SerializedName("exam_type")
                public int exam_type;

                @Expose
                @SerializedName("results_declared")
                public int results_declared;

                @Expose
                @SerializedName("status")
                public String status;

                @Expose
                @SerializedName("availability")
                public int availability;

                @Expose
                @SerializedName("section_id")
                public int section_id;

                @Expose
                @SerializedName("question_list_id")
                public String question_list_id;

                @Expose
                @SerializedName("exercise_name")
                public String exercise_name;

                @Expose
                @SerializedName("instructions")
                public String instructions;

                @Expose
                @SerializedName("perfect")
                public String perfect;

                @Expose
                @SerializedName("passed")
                public String passed;

                @Expose
                @SerializedName("num_of_questions")
                public int num_of_questions;

                @Expose
                @SerializedName("activate_at")
                public int activate_at;

                @Expose
                @SerializedName("times_taken")
                public int times_taken;

                @Expose
                @SerializedName("is_active")
                public int is_active;

                @Expose
                @SerializedName("deactivate_at")
                public int deactivate_at;

                @Expose
                @SerializedName("attempts")
                public int attempts;

                @Expose
                @SerializedName("description")
                public String description;

                @Expose
                @SerializedName("display_index")
                public int display_index;

                @Expose
                @SerializedName("view_count")
                public String view_count;

                @Expose
                @SerializedName("resource_type")
                public int resource_type;

                @Expose
                @SerializedName("material_name")
                public String material_name;

                @Expose
                @SerializedName("external_url")
                public String external_url;

                @Expose
                @SerializedName("freepreview")
                public int freepreview;

                @Expose
                @SerializedName("file_name")
                public String file_name;

            }

            @Expose
            @SerializedName("section_name")
            public String section_name;

            @Expose
            @SerializedName("section_id")
            public int section_id;

            @Expose
            @SerializedName("course_id")
            public int course_id;

            @Expose
            @SerializedName("display_index")
            public int display_index;

            @Expose
            @SerializedName("in_curriculum")
            public int in_curriculum;

            @Expose
            @SerializedName("resource_type")
            public int resource_type;

            @Expose
            @SerializedName("status")
            public String status;

            @Expose
            @SerializedName("description")
            public String description;

            @Expose
            @SerializedName("freepreview")
            public int freepreview;

            /**
             * Same JSON key as the section list one level up; here the array is parsed into
             * MaterialItem objects, and a section without the key leaves this list null, not
             * empty.
             */
            @Expose
            @SerializedName("resources")
            public ArrayList<MaterialItem> materialItem;
            public boolean isExpanded;


        }

        @Expose
        @SerializedName("course_id")
        public int course_id;

        @Expose
        @SerializedName("published_count")
        public int published_count;

        @Expose
        @SerializedName("sequential_viewing")
        public int sequential_viewing;

        /**
         * Holds the sections; a missing or null "resources" leaves this null, so readers must
         * check before iterating.
         */
        @Expose
        @SerializedName("resources")
        public ArrayList<SectionItem> sectionItem;
    }


    /**
     * Entry point to all curriculum data; null when the response lacks "course_curriculum".
     */
    @Expose
    @SerializedName("course_curriculum")
    public CourseCurriculum course_curriculum;


}
