package com.rallavex.engageapp.shawn.NewFeatures.Utils;

import android.view.animation.Interpolator;

public class SineInterpolator implements Interpolator {
	private float cycles;
	private float startRadians;

	/**
	 * @param start_in_degrees  starting position in degrees.
	 * @param cycles            number of cycles to make around.
	 */
	public SineInterpolator(int start_in_degrees, int cycles) {
		this.cycles = cycles;
		this.startRadians = start_in_degrees * (float) (Math.PI / 180);
	}

	@Override
	public float getInterpolation(float input) {
		// Output stays within -0.85 and 0.85, with cycles full waves across the animation.
		return (float) Math.sin((2.0f * cycles * Math.PI * input) + startRadians)*0.85f;
	}
}
