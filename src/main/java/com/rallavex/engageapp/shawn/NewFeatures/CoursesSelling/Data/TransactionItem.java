/*
 * Gson model of the booking inside TransactionSuccessPkt; partDetails holds one PartDetail per
 * instalment and is null when the answer omits that key.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One booking with its payment parts. Amounts are kept as the server writes them, since they are
 * only shown after the currency sign.
 */
public class TransactionItem {

	@Expose
	@SerializedName("package_name")
	public String packageName;

	/** "pending" until the booking is paid. */
	@Expose
	@SerializedName("payment_status")
	public String paymentStatus;

	@Expose
	@SerializedName("total_amount")
	public String totalAmount;

	/**
	 * Each part carries its own payment_status, separate from the booking's.
	 */
	@Expose
	@SerializedName("part_details")
	public ArrayList<PartDetail> partDetails;
}
