/*
 * Gson target for the "user" object of a login reply, carrying only its "apikey" string.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Login.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginData {

	@Expose
	@SerializedName("apikey")
	public String apikey;
}
