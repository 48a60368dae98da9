package com.almedor.android.sdk.adinaction.iface;

import com.almedor.android.sdk.adinaction.domain.AdParameters;
import com.almedor.android.sdk.adinaction.types.AdVideoRollType;

/**
 * Video variant of IAdView, adding lookups by roll type and accessors for the user video URL.
 */
public interface IVideoAdView extends IAdView {

	/**
	 * Control if that ad request contains any of the specified
	 * AdVideoRollType.
	 * 
	 * @param adVideoRollType
	 * @return boolean(true or false)
	 */
	public boolean containsVideoRollType(AdVideoRollType adVideoRollType);

	/**
	 * Returns ad parameters that have the specified {@link AdVideoRollType}
	 * from ad request.
	 * 
	 * @param adVideoRollType
	 * @return AdParameters
	 */
	public AdParameters getAdParamsByRollType(AdVideoRollType adVideoRollType);

	public String getUserVideoUrl();

	public void setUserVideoUrl(String userVideoUrl);
}
