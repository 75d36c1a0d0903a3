/*
 * Profile record that Gson fills from a user JSON object, including its list of OrganizationData
 * entries.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Login.data;

import com.rallavex.engageapp.shawn.DataObjects.OrganizationData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserData {

	@Expose
	@SerializedName("number_verified")
	public int number_verified;

	@Expose
	@SerializedName("birthday")
	public long birthday;

	@Expose
	@SerializedName("user_id")
	public int userId;

	@Expose
	@SerializedName("name")
	public String name;

	@Expose
	@SerializedName("username")
	public String username;

	@Expose
	@SerializedName("email")
	public String email;

	@Expose
	@SerializedName("language")
	public String language;

	@Expose
	@SerializedName("country")
	public String country;

	@Expose
	@SerializedName("img_url")
	public String imgUrl;

	@Expose
	@SerializedName("course_onboarding")
	public int courseOnboarding;

	@Expose
	@SerializedName("org_data")
	public ArrayList<OrganizationData> orgData;

	@Expose
	@SerializedName("contact_number")
	public String contact_number;

	@Expose
	@SerializedName("custom_form_filled")
	public int customFormFilled;

	/**
	 * Gson builds this object through the no-argument constructor, so any field missing from the
	 * JSON keeps these values: -1 for numbers, an empty string for text and an empty org list.
	 * imgUrl has no default and stays null when absent.
	 */
	public UserData() {
		number_verified = -1;
		birthday = -1;
		userId = -1;
		name = "";
		username = "";
		email = "";
		language = "";
		country = "";
		courseOnboarding = -1;
		orgData = new ArrayList<>();
		contact_number = "";
		customFormFilled = -1;
	}
}
