package com.almedor.android.sdk.adinaction.iface;

import com.almedor.android.sdk.adinaction.domain.AdParameters;
import com.almedor.android.sdk.adinaction.domain.AdViewAttributes;
import com.almedor.android.sdk.adinaction.types.AdContentType;

import java.util.List;

/**
 * Contract between an ad view and GetAdTask, which fetches the parameters and reports back through
 * onAdParametersRetrieved.
 */
public interface IAdView {

	/**
	 * Control if that ad request contains any of the specified contentType.
	 * 
	 * @param contentType
	 * @return boolean(true or false)
	 */
	public boolean containsContentType(AdContentType contentType);

	/**
	 * Get ad parameters that returns from ad request.
	 * 
	 * @return AdParameters
	 */
	public AdParameters getAdParameters();

	public void getAdParametersAsync();

	/**
	 * GetAdTask calls this on the main thread. When the task was given attributes, the list has at
	 * least one entry.
	 */
	public void onAdParametersRetrieved(List<AdParameters> result) throws InterruptedException;

	/**
	 * Returns ad parameters that have the specified {@link AdContentType} from
	 * ad request.
	 * 
	 * @param contentType
	 * @return AdParameters
	 */
	public AdParameters getAdParametersByContentType(AdContentType contentType);

	public AdViewAttributes getAdViewAttributes();

	public void setProgressListener(IAdinActionProgressListener listener);

	public IAdinActionProgressListener getProgressListener();
}
