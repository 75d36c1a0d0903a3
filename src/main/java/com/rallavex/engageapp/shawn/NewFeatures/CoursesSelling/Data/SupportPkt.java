/*
 * Envelope of the institute/profile answer: the BasePacket fields plus the "payload" object read
 * into a SupportItem.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupportPkt extends BasePacket {

	@Expose
	@SerializedName("payload")
	public SupportItem supportItem;
}
