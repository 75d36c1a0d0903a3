/*
 * Plain data holder: three unset strings plus a toolbar flag and title, defaulting to hidden and
 * empty.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base.Data;

public class AndroidCmdParams
{

	public String feature;

	public String href;

	public String getParams;

	// shared components
	public boolean showToolbar = false;
	public String title = "";

}
