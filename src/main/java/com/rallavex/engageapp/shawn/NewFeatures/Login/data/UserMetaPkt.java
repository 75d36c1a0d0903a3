/*
 * User metadata response: the UserData profile, a list of channel strings, a package count and a
 * list of integer ids under delete_offline_class_ids.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Login.data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserMetaPkt extends BasePacket {

	@Expose
	@SerializedName("user")
	public UserData user;

	@Expose
	@SerializedName("channels")
	public ArrayList<String> mChannels;

	@Expose
	@SerializedName("num_packages")
	public int num_packages;

	@Expose
	@SerializedName("delete_offline_class_ids")
	public ArrayList<Integer> delete_offline_class_ids;

	/**
	 * num_packages reads -1 when the reply omits it, while user and both lists stay null in that
	 * case.
	 */
	public UserMetaPkt() {
		num_packages = -1;
	}
}
