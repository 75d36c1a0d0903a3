/*
 * Response packet carrying a single material's details, read by Gson from the key material into a
 * MaterialItem.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentMaterialPkt extends BasePacket {
    @SerializedName("material")
    @Expose
    public MaterialItem material;
}
