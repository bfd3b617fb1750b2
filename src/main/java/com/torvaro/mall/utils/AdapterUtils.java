/*
 * Multiplies a design size by a scale rate, and both methods compute the same thing: rate 1.5 with
 * 100 gives 150.0.
 */
package com.torvaro.mall.utils;

/**
 * Scales a size from the 640 px design to the screen (rate from SPHelper.getScaleRate_W()).
 */
public class AdapterUtils {

	public static float getImageHeight(float scaleRate, int designHeight) {
		return scaleRate * designHeight;
	}

	public static float getImageWidth(float scaleRate, int designWidth) {
		return scaleRate * designWidth;
	}
}
