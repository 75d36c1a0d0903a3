package com.rallavex.engageapp.shawn.NewFeatures.Utils;

import android.view.animation.Interpolator;

public class IncreaseCosineInterpolator implements Interpolator {
	private float cycles;
	private float startRadians;

	/**
	 * @param start_in_degrees  starting position in degrees.
	 * @param cycles            number of cycles to make around.
	 */
	public IncreaseCosineInterpolator(int start_in_degrees, int cycles) {
		this.cycles = cycles;
		this.startRadians = start_in_degrees * (float) (Math.PI / 180);
	}

	@Override
	public float getInterpolation(float input) {
		// Multiplying by input makes the swing grow from zero at the start to 0.8 at the end.
		return (float) (input * Math.cos((2.0f * cycles * Math.PI * input) + startRadians))*0.8f;
	}
}
