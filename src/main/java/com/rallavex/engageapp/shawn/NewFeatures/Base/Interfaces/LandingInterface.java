/*
 * Implementers receive an integer status through each of two callbacks.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base.Interfaces;

public interface LandingInterface
{
	public void getUserMetaCallback(int stat);

	public void getSupportItemCallback(int stat);

}
