/*
 * Square-root easing: fast start, slowing near t = 0.5, fast finish; t = 0.125 maps to 0.25.
 */
package org.taptwo.android.widget;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator
{
	private static double POW = 0.5;
	@Override
	public float getInterpolation(float t)
	{
		return t < 0.5 ? ((float) Math.pow(t * 2, POW) * 0.5f) : ((float) Math.pow((1 - t) * 2, POW) * (-0.5f) + 1);
	}
}
