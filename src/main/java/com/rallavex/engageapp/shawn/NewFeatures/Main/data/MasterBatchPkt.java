/*
 * Gson model of a response holding a list of master batches and several related fields. Each batch
 * has tutor, organisation, bundle, image and start/end fields, plus a nested Stats block of
 * progress, grade and count values. Alongside the list are two integer lists and two loosely typed
 * payment fields. Gson fills the fields by their @SerializedName keys; @Expose matters only when
 * the Gson instance excludes fields that lack it.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main.data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MasterBatchPkt extends BasePacket {

    /**
     * A key missing from the JSON leaves the list null, so readers must check before iterating.
     */
    @SerializedName("batches")
    @Expose
    public ArrayList<Batches> batches=null;
    /**
     * Declared as Object, so Gson fills it with its generic tree: a LinkedTreeMap for a JSON
     * object, an ArrayList for an array and a Double for every number. That is the shape
     * PaymentPendingParts' LinkedTreeMap overload reads.
     */
    @SerializedName("masterbatch_payment_ids")
    @Expose
    public Object masterbatch_payment_ids;
    @SerializedName("masterbatch_pending")
    @Expose
    public ArrayList<Integer> masterbatch_pending=null;
    @SerializedName("free_preview_masterbatch_payment")
    @Expose
    public Object free_preview_masterbatch_payment;
    @SerializedName("free_preview_masterbatch")
    @Expose
    public ArrayList<Integer> free_preview_masterbatch=null;

    /**
     * Batches and Stats are non-static inner classes; Gson can still build them while parsing, but
     * creating one by hand needs an enclosing instance.
     */
    public class Batches{
        @SerializedName("stats")
        @Expose
        public Stats stats;
        @SerializedName("attendance")
        @Expose
        public int attendance;
        @SerializedName("free_preview_allowed")
        @Expose
        public int free_preview_allowed;
        @SerializedName("mb_end_date")
        @Expose
        public long mb_end_date;
        @SerializedName("mb_start_date")
        @Expose
        public long mb_start_date;
        @SerializedName("tutor_username")
        @Expose
        public String tutor_username;
        @SerializedName("tutor_id")
        @Expose
        public int tutor_id;
        @SerializedName("class_ids")
        @Expose
        public String class_ids;
        @SerializedName("tutor_name")
        @Expose
        public String tutor_name;
        @SerializedName("organization_id")
        @Expose
        public int organization_id;
        @SerializedName("institution_bundle_id")
        @Expose
        public int institution_bundle_id;
        @SerializedName("bundle_image_url")
        @Expose
        public String bundle_image_url;
        @SerializedName("master_batch_id")
        @Expose
        public int master_batch_id;
        @SerializedName("master_batch_name")
        @Expose
        public String master_batch_name;

        public class Stats {
            @SerializedName("batch_progress")
            @Expose
            public float batch_progress;
            @SerializedName("course_num_materials")
            @Expose
            public int course_num_materials;
            @SerializedName("user_mat_uviews")
            @Expose
            public int user_mat_uviews;
            @SerializedName("course_num_exercises")
            @Expose
            public int course_num_exercises;
            @SerializedName("avg_grade")
            @Expose
            public float avg_grade;
            @SerializedName("user_uattempts")
            @Expose
            public int user_uattempts;

        }
    }
}
