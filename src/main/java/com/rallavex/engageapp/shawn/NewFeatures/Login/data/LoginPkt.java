/*
 * Login response: the "payload" object is parsed as an AccountListPkt, whose "users" array becomes
 * account rows, and "user" is parsed as a LoginData holding the API key.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Login.data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginPkt extends BasePacket {

	@Expose
	@SerializedName("payload")
	public AccountListPkt accountListpkt;

	@Expose
	@SerializedName("user")
	public LoginData loginData;

}
