/*
 * Response packet whose "bookings" array becomes a list of BookingsItem; the list is null, not
 * empty, when the key is missing.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InstitutionBookingPkt extends BasePacket {


    @Expose
    @SerializedName("bookings")
    public ArrayList<BookingsItem> bookings;


}
