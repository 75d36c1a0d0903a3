package com.rallavex.engageapp.shawn.NewFeatures.Settings.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.SerializedName;

/**
 * BasePacket subclass whose single field is read from the JSON key "template".
 */
public class IdCardPkt extends BasePacket {

    @SerializedName("template")
    public String template;
}
