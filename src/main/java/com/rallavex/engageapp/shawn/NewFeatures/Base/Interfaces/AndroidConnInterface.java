/*
 * Declares what an implementer must supply: back handling with or without a string, URL loading,
 * feature setup, finishing, an exit animation by step, branch selection, logout and access to App.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base.Interfaces;

import android.content.Context;

import com.rallavex.engageapp.App;

public interface AndroidConnInterface
{

	public void callback_onBackClicked();

	public void loadUrl(String url);

	void setFeature(Context con, String jsCallback, String s4, String s3);
	public void finishActivity();
	public void callback_onBackClicked(String s);

	public void animateActivityOut(int step);
	public void setBranch(int branch);
	public void logout();

	public App getApp();
}
