/*
 * Reads its booking from the "booking" key, not "payload" as the other packets do; booking is null
 * when that key is missing.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of institution/bookings/{id}: the one booking asked for.
 */
public class TransactionSuccessPkt extends BasePacket {

	@Expose
	@SerializedName("booking")
	public TransactionItem booking;
}
