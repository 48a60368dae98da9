package com.almedor.android.sdk.adinaction.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ResourceUtil {

	/**
	 * Id of the app's drawable with that name, or 0 when the name is null or no such drawable
	 * exists.
	 */
	public static int getIdFromDrawableName(Context context, String name) {
		if (name == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Decodes an image the SDK ships on its class path, e.g. "close_ad_button.png"; null when it is
	 * missing.
	 */
	public static Bitmap loadBitmapFromClasspath(Context context, String name) {
		InputStream in = ResourceUtil.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to do with the stream
			}
		}
	}
}
