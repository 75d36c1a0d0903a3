/*
 * Gson fills only the @Expose fields from their server keys; final_amount keeps the server's text,
 * and a missing part_id reads as 0.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One part of a booking paid in parts.
 */
public class PartDetail {

	@Expose
	@SerializedName("part_id")
	public int partId;

	/** "pending" until this part is paid. */
	@Expose
	@SerializedName("payment_status")
	public String paymentStatus;

	@Expose
	@SerializedName("final_amount")
	public String final_amount;
}
