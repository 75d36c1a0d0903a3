/*
 * Response packet built on BasePacket whose nested key object is parsed into zoomKeysItem; that
 * field stays null when the reply lacks it.
 */
package com.rallavex.engageapp.shawn.NewFeatures.LiveClass.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZoomKeysPkt extends BasePacket {

	@Expose
	@SerializedName("zoom_keys")
	public ZoomKeysItem zoomKeysItem;
}
