/*
 * Gson target for one organization entry: its name, its organization and institution ids, and a
 * role string.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Login.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrgData {

	@Expose
	@SerializedName("organization_name")
	public String organizationName;

	@Expose
	@SerializedName("organization_id")
	public int organizationId;

	@Expose
	@SerializedName("institution_id")
	public int institutionId;

	@Expose
	@SerializedName("role")
	public String role;
}
