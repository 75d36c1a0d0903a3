package com.rallavex.engageapp.shawn.NewFeatures.Utils;

import android.view.animation.Interpolator;

public class IncreaseSineInterpolator implements Interpolator {
	private float cycles;
	private float startRadians;

	/**
	 * @param start_in_degrees  starting position to start in degrees.
	 * @param cycles            number of cycles to make around.
	 */
	public IncreaseSineInterpolator(int start_in_degrees, int cycles) {
		this.cycles = cycles;
		this.startRadians = start_in_degrees * (float) (Math.PI / 180);
	}

	@Override
	public float getInterpolation(float input) {
		// Like the sine version but the amplitude grows with input, reaching 0.85 at the end.
		return (float) (input * Math.sin((2.0f * cycles * Math.PI * input) + startRadians))*0.85f;
	}
}
