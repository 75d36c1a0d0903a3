/*
 * Response packet whose payload array carries two numbers; getMainData copies index 0 into msgCnt
 * and index 1 into notifCnt of a new MainData.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main.data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainPkt extends BasePacket {
    @SerializedName("payload")
    @Expose
    public JsonArray payload;

    public MainData getMainData(){
        MainData data=new MainData();
        // A payload shorter than two elements makes get throw, and a non-numeric element makes
        // getAsInt throw.
        data.msgCnt=payload.get(0).getAsInt();
        data.notifCnt=payload.get(1).getAsInt();
        return data;

    }

}
