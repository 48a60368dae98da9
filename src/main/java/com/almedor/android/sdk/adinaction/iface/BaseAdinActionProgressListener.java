/*
 * Default listener whose callbacks do nothing except log on close; onAdInfoRetrieved returns
 * false. It can be subclassed to override only the callbacks of interest.
 */
package com.almedor.android.sdk.adinaction.iface;

import android.content.Context;
import android.util.Log;

import com.almedor.android.sdk.adinaction.domain.AdParameters;

import java.io.Serializable;
import java.util.List;

public class BaseAdinActionProgressListener implements IAdinActionProgressListener, Serializable {
	private static final long serialVersionUID = -5702192350200267721L;
	/**
	 * Set only by the one-argument constructor; it is null after the no-argument one.
	 */
	Context context;

	public BaseAdinActionProgressListener() {
	}

	public BaseAdinActionProgressListener(Context ctx) {
		this.context = ctx;
	}

	@Override
	public void onUiContstructed() {

	}

	@Override
	public boolean onAdInfoRetrieved(IAdView adView, List<AdParameters> result) {
		return false;
	}

	@Override
	public void onClose(IAdView adView) {
		Log.i("BaseAdinActionProgressListener", "OnClose");
	}
}
