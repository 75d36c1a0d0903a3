/*
 * Converts a Gson-parsed "users" response, in which each user arrives as an untyped JSON array,
 * into a list of UserPicture objects.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassUsersPkt extends BasePacket {
	@Expose
	@SerializedName("users")
	public ArrayList<ArrayList<Object>> classes;

	public ArrayList<UserPicture> getUserList(){
		ArrayList<UserPicture> userPictures = new ArrayList<>();
		// classes must be non-null; an empty array yields an empty list.
		final int len = classes.size();
		for(int i = 0; i<len; ++i){
			ArrayList<Object> user = classes.get(i);
			userPictures.add(new UserPicture(
					((Double) user.get(0)).intValue(),
					(String) user.get(1),
					(String) user.get(2),
					(String) user.get(3)
			));
		}
		return userPictures;
	}
}
