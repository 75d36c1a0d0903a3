/*
 * Holds the key and secret pair that Gson reads from the "key" and "secret" JSON fields.
 */
package com.rallavex.engageapp.shawn.NewFeatures.LiveClass.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZoomKeysItem {

	@Expose
	@SerializedName("key")
	public String key;

	@Expose
	@SerializedName("secret")
	public String secret;
}
