/*
 * Compares the activity's screen dpi with the hdpi bucket, 240: a 320 dpi screen counts, 160 does
 * not.
 */
package com.almedor.android.sdk.adinaction.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {

	/**
	 * True on hdpi screens and denser.
	 */
	public static boolean isHighDensity(Activity activity) {
		return activity.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH;
	}
}
