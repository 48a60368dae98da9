package com.almedor.android.sdk.adinaction.util;

import android.content.Context;
import android.provider.Settings;

public class GeneralUtils {

	/**
	 * The device's Android id, sent with ad requests as "did".
	 */
	public static String GetDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
