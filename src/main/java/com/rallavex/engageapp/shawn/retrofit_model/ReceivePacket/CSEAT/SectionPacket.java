/*
 * Gson data model for the sections of one class. It also carries the class details, through the
 * reused ClassPacket course type, and several payment and free-preview lists. The payment-id
 * fields are untyped Object because their JSON shape is left open. Callers must check their
 * runtime type before use.
 */
package com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT;

import com.rallavex.engageapp.shawn.DataObjects.CSEAT.SectionItem;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SectionPacket extends BasePacket{

    @SerializedName("class")
    @Expose
    public ClassPacket.Organization.Class_old classItem;

    @SerializedName("sections")
    @Expose
    public ArrayList<SectionItem> sections;

    @SerializedName("courses_payment_ids")
    @Expose
    public Object courses_payment_ids;;

    @SerializedName("free_preview_courses_payments")
    @Expose
    public Object free_preview_courses_payments;;

    /**
     * Stays null when the key is absent, not an empty list.
     */
    @SerializedName("courses_payments_pending")
    @Expose
    public ArrayList<Integer> courses_payments_pending;

    @SerializedName("free_preview_courses")
    @Expose
    public ArrayList<Integer> free_preview_courses;
}
