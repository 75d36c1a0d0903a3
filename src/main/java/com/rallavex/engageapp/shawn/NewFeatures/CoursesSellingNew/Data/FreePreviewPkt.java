/*
 * Response packet whose "bundle" object gives a payment id, an enrollment id and a list of part
 * ids; part_ids uses boxed Integer, so it can hold JSON nulls and stays null when absent.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FreePreviewPkt extends BasePacket {
    public class Bundle {
        @Expose
        @SerializedName("payment_id")
        public int payment_id;

        @Expose
        @SerializedName("enrollment_id")
        public int enrollment_id;

        @Expose
        @SerializedName("part_ids")
        public ArrayList<Integer> part_ids;

    }

    @Expose
    @SerializedName("bundle")
    public Bundle bundle;
}
