/*
 * Response packet mapping the JSON "institution" array, despite its singular key, onto a list of
 * InstitutionItem.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InstitutionPkt extends BasePacket {
    @SerializedName("institution")
    public ArrayList<InstitutionItem> institution;

}
