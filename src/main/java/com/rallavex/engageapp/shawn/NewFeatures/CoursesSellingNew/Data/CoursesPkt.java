/*
 * Response packet that maps the JSON "courses" array onto a list of CoursesItem, each giving a
 * course's name, numeric id, description and image URL.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoursesPkt extends BasePacket {
    /**
     * Non-static inner class, so each instance belongs to an enclosing CoursesPkt.
     */
    public class CoursesItem {
        @SerializedName("name")
        public String name;

        @SerializedName("course_id")
        public int course_id;

        @SerializedName("description")
        public String description;

        @SerializedName("img_url")
        public String img_url;
    }
    @SerializedName("courses")
    public ArrayList<CoursesItem> courses;
}
