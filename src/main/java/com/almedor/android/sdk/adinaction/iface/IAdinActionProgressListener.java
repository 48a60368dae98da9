/*
 * Callbacks an ad view raises as its UI is built, its ad data arrives and it closes.
 */
package com.almedor.android.sdk.adinaction.iface;

import com.almedor.android.sdk.adinaction.domain.AdParameters;

import java.util.List;

public interface IAdinActionProgressListener {
	public void onUiContstructed();

	public boolean onAdInfoRetrieved(IAdView sender, List<AdParameters> result);

	public void onClose(IAdView sender);
}
