/*
 * Response packet whose result object Gson maps into an attempt item, next to the fields inherited
 * from BasePacket.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test.POJO;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineTestAttemptPkt extends BasePacket {

    @SerializedName("result")
    @Expose
    public OnlineTestAttemptItem onlineTestAttemptItem;

}
