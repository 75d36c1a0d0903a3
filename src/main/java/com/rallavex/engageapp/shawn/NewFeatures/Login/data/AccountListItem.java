/*
 * Plain value holder for one account row. AccountListPkt.getAccountList fills it by position, and
 * LoginActAdapter shows it as the name followed by the user name in parentheses.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Login.data;

public class AccountListItem {

	public int userId;
	public String name;
	public String email;
	public String contactNo;
	public String userName;

	public AccountListItem(int userId, String name, String email, String contactNo, String userName){
		this.userId = userId;
		this.name = name;
		this.email = email;
		this.contactNo= contactNo;
		this.userName= userName;
	}
}
