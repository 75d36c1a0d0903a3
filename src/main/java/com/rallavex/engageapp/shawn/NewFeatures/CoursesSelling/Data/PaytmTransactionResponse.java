/*
 * Gson model of the "payload" in PaytmTransactionResponsePkt; any key the server omits leaves its
 * int at 0, so an absent status is not read as success.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The recorded payment: its id, its status (3 is a success) and the part it paid.
 */
public class PaytmTransactionResponse {

	@Expose
	@SerializedName("payment_id")
	public int paymentId;

	@Expose
	@SerializedName("status")
	public int status;

	@Expose
	@SerializedName("part_id")
	public int part_id;
}
