/*
 * Response packet listing live classes; Gson fills the list from the JSON key in the annotation,
 * building one LiveClassItem per array element.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LiveClassPkt extends BasePacket {

    @SerializedName("live_casses")
    @Expose
    public ArrayList<LiveClassItem> liveClassItems;

    /**
     * Non-static inner class, so Java code can create one only through a LiveClassPkt instance. A
     * key missing from an element leaves its field at 0 or null.
     */
    public class LiveClassItem {
        @SerializedName("live_video_id")
        @Expose
        public int live_video_id;

        @SerializedName("class_date")
        @Expose
        public long class_date;

        @SerializedName("start_time")
        @Expose
        public int start_time;

        @SerializedName("end_time")
        @Expose
        public int end_time;

        @SerializedName("status")
        @Expose
        public int status;

        @SerializedName("taken_by_id")
        @Expose
        public int taken_by_id;

        @SerializedName("taken_by_name")
        @Expose
        public String taken_by_name;

        @SerializedName("vimeo_id")
        @Expose
        public long vimeo_id;

        @SerializedName("video_name")
        @Expose
        public String video_name;

        @SerializedName("attendance_id")
        @Expose
        public int attendance_id;
    }
}
