/*
 * Adds one "payload" object to the shared BasePacket envelope; paymentResponse stays null when the
 * answer carries no payload.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of paytm/response: how the server recorded the payment.
 */
public class PaytmTransactionResponsePkt extends BasePacket {

	@Expose
	@SerializedName("payload")
	public PaytmTransactionResponse paymentResponse;
}
