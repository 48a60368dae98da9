/*
 * Static entry points that start ad loading on a view and, when it is finished, tell the view's
 * progress listener through onClose.
 */
package com.almedor.android.sdk.adinaction;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.almedor.android.sdk.adinaction.iface.IAdView;
import com.almedor.android.sdk.adinaction.iface.IAdinActionProgressListener;

public class AdManager {
	
	private static final String TAG = "AdManager"; //$NON-NLS-1$
	private static String tag = "AdinActionView"; //$NON-NLS-1$
	
	/**
	 * The context argument is ignored; the call only starts the view's load.
	 */
	@Deprecated
	public static void showAd(AdinActionView view, Context ctx) {
		view.getAdParametersAsync();
	}

	@Deprecated
	public static void showAd(AdinActionView view, Context ctx,
			TextView textView) {
		view.getAdParametersAsync();
	}

	public static void showAd(IAdView adView, String userVideoUrl) {
        // Stored on the view's attributes before loading begins.
        adView.getAdViewAttributes().setUserVideoUrl(userVideoUrl);
        Log.i(TAG, "userVideoUrl:" + adView.getAdViewAttributes().getUserVideoUrl());
        adView.getAdParametersAsync();
	}

	public static void showAd(IAdView adView) {
        adView.getAdParametersAsync();
	}

    public static void finished(IAdView view) {
        IAdinActionProgressListener progressListener = view.getProgressListener();
        // With no listener set, the finish is not reported anywhere.
        if (progressListener != null) progressListener.onClose(view);
    }

}
