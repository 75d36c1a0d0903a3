/*
 * BasePacket whose JSON "user" object Gson maps into a VerifiedOtpResponse holding the API key and
 * user id.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifiedOtpResponsePkt extends BasePacket{
    @Expose
    @SerializedName("user")
    public VerifiedOtpResponse verifiedOtpResponse;
}
