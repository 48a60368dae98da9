/*
 * Holds the settings an ad view needs, read once from the view's XML layout attributes and
 * adjustable afterwards through setters. The constructor parses the ad space id list, the test,
 * proxy, default-content, self-loader and timeout attributes, looks up the network operator, and
 * picks the ad host from the test flag. GetAdTask reads the host, space ids, operator, device id
 * and timeout to build and send one request per space id. getDefaultDrawable turns the configured
 * default image into a Base64 JPEG string.
 */
package com.almedor.android.sdk.adinaction.domain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Base64;

import com.almedor.android.sdk.adinaction.util.NetworkUtil;
import com.almedor.android.sdk.adinaction.util.ResourceUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AdViewAttributes {
	public final int DEFAULT_REQUEST_TIMEOUT = 5000; // 5 seconds

	protected String adHost;
	protected List<Integer> adSpaceIds;
	protected boolean test;
	protected String proxyHost;
	protected String proxyPort;
	protected String defaultText;
	/**
	 * Zero means no default image, and getDefaultDrawable returns null in that case.
	 */
	protected int defaultImageId = 0;
	protected String defaultLink;
	protected String userVideoUrl;
	protected boolean selfLoader;
	protected OperatorInfo operator;

	/**
	 * ad request timeout in milliseconds.
	 * <p/>
	 * Defaults to 5 seconds.
	 */
	protected int adRequestTimeout;
	protected String deviceId;

	/**
	 * Needed later by getDefaultDrawable to load the image resource.
	 */
	protected Context context;

	public AdViewAttributes(Context context, AttributeSet attrs) {

		this.context = context;
		adSpaceIds = new ArrayList<Integer>();
		// The ad_space_id attribute must be present and hold comma-separated integers with no
		// spaces, because Integer.valueOf rejects blanks; for example "12,34" yields [12, 34].
		String[] adIds = attrs.getAttributeValue(null, "ad_space_id").split(",");
		for (String string : adIds) {
			Integer value = Integer.valueOf(string);
			adSpaceIds.add(value);
		}

		test = attrs.getAttributeBooleanValue(null, "ad_test", false);
		proxyHost = attrs.getAttributeValue(null, "ad_proxy_host");
		proxyPort = attrs.getAttributeValue(null, "ad_proxy_port");

		defaultText = attrs.getAttributeValue(null, "ad_default_text");

		String image = attrs.getAttributeValue(null, "ad_default_image");
		defaultImageId = ResourceUtil.getIdFromDrawableName(context, image);

		defaultLink = attrs.getAttributeValue(null, "ad_default_link");
		userVideoUrl = attrs.getAttributeValue(null, "ad_video_url");
		selfLoader = attrs.getAttributeBooleanValue(null, "ad_self_loader", false);
		// Read as milliseconds; falls back to 5000 when the attribute is absent.
		adRequestTimeout = attrs.getAttributeIntValue(null, "ad_request_timeout", DEFAULT_REQUEST_TIMEOUT);

		operator = NetworkUtil.getOperatorCode(context);
		// The host is fixed here from the test flag; calling setTest later leaves adHost
		// unchanged, so setAdHost is needed to switch servers.
		if (test) {
			adHost = "https://adstest.adserver.example";
		} else {
			adHost = "https://ads.adserver.example";
		}
	}

	public boolean isSelfLoader() {
		return selfLoader;
	}

	/**
	 * Returns null when no image id is set. Otherwise the resource must be a bitmap drawable for
	 * the cast to succeed; it is compressed as JPEG at quality 100 and Base64-encoded with DEFAULT
	 * flags, which wrap the output into lines.
	 */
	public String getDefaultDrawable() {
		String result = null;

		int id = getDefaultImageId();

		if (id != 0) {
			Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(id)).getBitmap();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			result = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
		}

		return result;
	}

	public String getAdHost() {
		return adHost;
	}

	public void setAdHost(String adHost) {
		this.adHost = adHost;
	}

	public List<Integer> getAdSpaceIds() {
		return adSpaceIds;
	}

	/**
	 * Stores the given list itself, so later changes by the caller show up in requests.
	 */
	public void setAdSpaceIds(List<Integer> adSpaceId) {
		this.adSpaceIds = adSpaceId;
	}

	/**
	 * Empties and refills the current list in place, so any list previously returned by
	 * getAdSpaceIds also ends up holding only this id.
	 */
	public void setAdSpaceId(Integer id) {
		adSpaceIds.clear();
		adSpaceIds.add(id);
	}

	/**
	 * Gives the first id, or 0 when the list is empty.
	 */
	public Integer getAdSpaceId() {
		return adSpaceIds.size() > 0 ? adSpaceIds.get(0) : Integer.valueOf(0);
	}

	public boolean isTest() {
		return test;
	}

	public void setTest(boolean test) {
		this.test = test;
	}

	public String getDefaultText() {
		return defaultText;
	}

	public void setDefaultText(String defaultText) {
		this.defaultText = defaultText;
	}

	public int getDefaultImageId() {
		return defaultImageId;
	}

	public void setDefaultImageId(int defaultImage) {
		this.defaultImageId = defaultImage;
	}

	public String getDefaultLink() {
		return defaultLink;
	}

	public void setDefaultLink(String defaultLink) {
		this.defaultLink = defaultLink;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public String getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}

	public String getUserVideoUrl() {
		return userVideoUrl;
	}

	public void setUserVideoUrl(String userVideoUrl) {
		this.userVideoUrl = userVideoUrl;
	}

	public OperatorInfo getOperator() {
		return operator;
	}

	public void setOperator(OperatorInfo operator) {
		this.operator = operator;
	}

	public int getAdRequestTimeout() {
		return adRequestTimeout;
	}

	/**
	 * Value in milliseconds, passed by GetAdTask to each HTTP request.
	 */
	public void setAdRequestTimeout(int adRequestTimeout) {
		this.adRequestTimeout = adRequestTimeout;
	}

	/**
	 * The constructor leaves this null; GetAdTask formats whatever is held here into the did query
	 * parameter.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

}
