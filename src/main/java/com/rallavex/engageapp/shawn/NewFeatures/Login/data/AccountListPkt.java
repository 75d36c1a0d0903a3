/*
 * Packet whose "users" JSON array holds each account as a positional array, converted into
 * AccountListItem objects only when getAccountList is called.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Login.data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AccountListPkt extends BasePacket {

	@Expose
	@SerializedName("users")
	public JsonArray payload;

	public ArrayList<AccountListItem> getAccountList() {
		ArrayList<AccountListItem> accountList = new ArrayList<>();
		JsonArray accountItemJson;

		// Each call builds a fresh list, and payload must not be null. Inner order is id, name,
		// email, contact number, user name, so [[7,"n","e","c","u"]] yields one item with userId 7
		// and userName "u". An inner array shorter than five, or a JSON null in a string slot,
		// throws.
		for (int i = 0; i < payload.size(); i += 1) {
			accountItemJson = payload.get(i).getAsJsonArray();
			accountList.add(new AccountListItem(
				accountItemJson.get(0).getAsInt(),
				accountItemJson.get(1).getAsString(),
				accountItemJson.get(2).getAsString(),
				accountItemJson.get(3).getAsString(),
				accountItemJson.get(4).getAsString()
			));
		}

		return accountList;
	}
}
