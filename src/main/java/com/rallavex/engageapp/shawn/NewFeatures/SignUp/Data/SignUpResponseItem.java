/*
 * User record returned after sign-up or sign-in, on top of the BasePacket fields. Here role is a
 * String, while SignUpNoOtpItem sends an int.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpResponseItem extends BasePacket{
    @Expose
    @SerializedName("apikey")
    public String apikey;

    @Expose
    @SerializedName("user_id")
    public int user_id;

    @Expose
    @SerializedName("username")
    public String username;

    @Expose
    @SerializedName("role")
    public String role;

}
