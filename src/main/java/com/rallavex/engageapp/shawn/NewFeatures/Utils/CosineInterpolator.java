package com.rallavex.engageapp.shawn.NewFeatures.Utils;

import android.view.animation.Interpolator;

public class CosineInterpolator implements Interpolator {
	private float cycles;
	private float startRadians;

	/**
	 * @param start_in_degrees  starting position in degrees.
	 * @param cycles            number of cycles to make around.
	 */
	public CosineInterpolator(int start_in_degrees, int cycles) {
		this.cycles = cycles;
		// Converts degrees to radians, e.g. 90 becomes about 1.5708.
		this.startRadians = start_in_degrees * (float) (Math.PI / 180);
	}

	@Override
	public float getInterpolation(float input) {
		// Output swings between -0.8 and 0.8, so the animated value never reaches the full end
		// value.
		return (float) Math.cos((2.0f * cycles * Math.PI * input) + startRadians) * 0.80f;
	}
}
