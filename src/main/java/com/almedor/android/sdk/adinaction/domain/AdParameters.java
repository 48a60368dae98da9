/*
 * Holds the data for one ad: what to show (content and its type), what a tap does (action type,
 * URL, phone number, SMS text), how often to refresh, and video and browser flags. Instances come
 * from view attributes, from the no-argument defaults, or from a server response through
 * parseFromJson, which also derives the phone number, message text and media id. getActionIntent
 * turns the action fields into the Intent that the view starts on a tap.
 */
package com.almedor.android.sdk.adinaction.domain;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.almedor.android.sdk.adinaction.types.AdActionType;
import com.almedor.android.sdk.adinaction.types.AdContentType;
import com.almedor.android.sdk.adinaction.types.AdVideoRollType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AdParameters {
	protected static final String DEFAULT_LINK = "http://www.adprovider.example";
	protected static final String DEFAULT_TEXT = "Baglan hayata...";
	protected static final String TAG = "AdParameters";
	/**
	 * The placeholders are, in order, the server base, ad space id, operator and device id. The
	 * operatorless form drops the operator parameter.
	 */
	public static final String AD_REQUEST_URL_FORMAT = "%s/AdServerFrontend/GetAdUnit?format=JSON"
			+ "&adSpaceId=%s&operator=%s&did=%s";
	public static final String AD_REQUEST_URL_OPERATORLESS_FORMAT = "%s/AdServerFrontend/GetAdUnit?format=JSON"
			+ "&adSpaceId=%s&did=%s";
	protected String altContent;
	protected String altText;
	protected String phoneNumber;
	protected String messageText;
	protected String title;
	protected String admobPublisherId;
	/**
	 * These flags keep the server's text as given. parseFromJson sets them to "false" when the
	 * keys are absent.
	 */
	protected String showInApp;
	protected String transparentBrowser;
	protected String closeable;
	protected String transactionId;
	protected String mediaId;
	protected String defaultImageBase64Encoded;

	protected AdContentType contentType;
	/**
	 * Constructed instances open a browser by default, and parseFromJson always overwrites this
	 * value.
	 */
	protected AdActionType actionType = AdActionType.ACTION_BROWSE;
	protected String content;
	protected String actionUrl;
	/**
	 * The refresh interval is in seconds. The default of 0 means no periodic refresh.
	 */
	protected int refresh;
	protected AdVideoRollType videoRoll;

	public AdParameters(AdViewAttributes viewAttributes) {
		// A default image id wins over default text, and its encoded drawable becomes a PNG data
		// URI. An id with no encoded drawable falls back to the built-in text, not to the view's
		// own default text.
		if (viewAttributes.getDefaultImageId() != 0) {
			contentType = AdContentType.TYPE_IMAGE;
			defaultImageBase64Encoded = viewAttributes.getDefaultDrawable();
			if (defaultImageBase64Encoded != null) {
				content = "data:image/png;base64," + defaultImageBase64Encoded;
			} else {
				contentType = AdContentType.TYPE_TEXT;
				content = DEFAULT_TEXT;
			}
		} else if (viewAttributes.getDefaultText() != null) {
			contentType = AdContentType.TYPE_TEXT;
			content = viewAttributes.getDefaultText();
		} else {
			contentType = AdContentType.TYPE_TEXT;
			content = DEFAULT_TEXT;
		}
		// Without a default link from the view, a tap opens the built-in link.
		if (viewAttributes.getDefaultLink() != null) {
			actionUrl = viewAttributes.getDefaultLink();
		} else {
			actionUrl = DEFAULT_LINK;
		}
	}

	/**
	 * Used by parseFromJson before the response overwrites the fields.
	 */
	public AdParameters() {
		this.contentType = AdContentType.TYPE_TEXT;
		this.actionUrl = DEFAULT_LINK;
		this.content = DEFAULT_TEXT;
	}

	public String getTransactionId() {
		return this.transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		// The transaction id is read only if the content type is already pre/post video, so set
		// the type before the content. For content ".../v?transactionid=7" the id becomes 7, while
		// an absent or empty parameter keeps the old id.
		if (getContentType() == AdContentType.TYPE_PRE_POST_VIDEO) {
			String transactionId = Uri.parse(content).getQueryParameter(
					"transactionid");
			if (!"".equals(transactionId) && transactionId != null) {
				this.setTransactionId(transactionId);
			}
		}
	}

	public String getAltContent() {
		return altContent;
	}

	public void setAltContent(String altContent) {
		this.altContent = altContent;
	}

	public String getAltText() {
		return altText;
	}

	public void setAltText(String altText) {
		this.altText = altText;
	}

	public AdContentType getContentType() {
		return contentType;
	}

	public void setContentType(AdContentType contentType) {
		this.contentType = contentType;
	}

	public int getRefresh() {
		return refresh;
	}

	public void setRefresh(int refresh) {
		this.refresh = refresh;
	}

	public AdActionType getActionType() {
		return actionType;
	}

	public void setActionType(AdActionType actionType) {
		this.actionType = actionType;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getShowInApp() {
		return showInApp;
	}

	public void setShowInApp(String showInApp) {
		this.showInApp = showInApp;
	}

	public String getTransparentBrowser() {
		return transparentBrowser;
	}

	public void setTransparentBrowser(String transparentBrowser) {
		this.transparentBrowser = transparentBrowser;
	}

	public String getAdmobPublisherId() {
		return admobPublisherId;
	}

	public void setAdmobPublisherId(String admobPublisherId) {
		this.admobPublisherId = admobPublisherId;
	}

	public AdVideoRollType getVideoRoll() {
		return videoRoll;
	}

	public void setVideoRoll(AdVideoRollType videoRoll) {
		this.videoRoll = videoRoll;
	}

	public void setVideoRoll(String videoRoll) {
		// The string is mapped through AdVideoRollType.fromString.
		this.videoRoll = AdVideoRollType.fromString(videoRoll);
	}

	public String getCloseable() {
		return closeable;
	}

	public void setCloseable(String closeable) {
		this.closeable = closeable;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public static AdParameters parseFromJson(JSONObject json)
			throws JSONException {
		AdParameters params = new AdParameters();
		// The "ad" value is itself JSON text, so it is parsed a second time.
		JSONObject jObject = new JSONObject(json.getString("ad"));
		Log.i(TAG, "JSON: " + jObject.toString());
		// The flags start as "false", so keys absent from the response keep that value.
		params.setTransparentBrowser("false");
		params.setCloseable("false");
		params.setShowInApp("false");
		// content, contentType and actionType are required, and a missing one throws
		// JSONException. Content is set on the field, not through setContent, so no transaction id
		// is read here.
		params.content = jObject.getString("content");
		params.contentType = AdContentType.fromInteger(jObject
				.getInt("contentType"));
		params.actionType = AdActionType.fromInteger(jObject
				.getInt("actionType"));
		if (jObject.has("actionUrl")) {
			params.setActionUrl(jObject.getString("actionUrl"));
		}
		if (jObject.has("refresh")) {
			params.setRefresh(jObject.getInt("refresh"));
		}
		if (jObject.has("showInApp")) {
			params.setShowInApp(jObject.getString("showInApp"));
		}
		if (jObject.has("admobPublisherId")) {
			params.setAdmobPublisherId(jObject.getString("admobPublisherId"));
		}
		if (jObject.has("altContent")) {
			params.setAltContent(jObject.getString("altContent"));
		}
		if (jObject.has("altText")) {
			params.setAltText(jObject.getString("altText"));
		}
		if (jObject.has("transparentBrowser")) {
			params.setTransparentBrowser(jObject
					.getString("transparentBrowser"));
			// videoRoll, closeable and title are only read when "transparentBrowser" is present.
			if (jObject.has("videoRoll")) {
				params.setVideoRoll(jObject.getString("videoRoll"));
			}
			if (jObject.has("closeable")) {
				params.setCloseable(jObject.getString("closeable"));
			}
			if (jObject.has("title")) {
				params.setTitle(jObject.getString("title"));
			}
		}
		// For calls, the whole action URL becomes the phone number.
		if (params.getActionType() == AdActionType.ACTION_CALL) {
			params.setPhoneNumber(params.getActionUrl());
		} else if (params.getActionType() == AdActionType.ACTION_SEND_SMS) {
			// For "sms:12345?body=hello", the first pattern matches ":12345" and the number
			// becomes 12345, while the second matches "=hello" and the text becomes hello. \w
			// stops at the first non-word character, so a space or an escape ends the text.
			Pattern p = Pattern.compile(":\\d*/?");
			Pattern body = Pattern.compile("=\\w*");
			Matcher m = p.matcher(params.getActionUrl());
			if (m.find()) {
				params.setPhoneNumber(params.getActionUrl().substring(
						m.start() + 1, m.end()));
			}
			m = body.matcher(params.getActionUrl());
			if (m.find()) {
				params.setMessageText(params.getActionUrl().substring(
						m.start() + 1, m.end()));
			}
		}
		if (params.getContentType() == AdContentType.TYPE_PRE_POST_VIDEO) {
			// The media id is what follows the last slash before any query, e.g.
			// ".../media/abc123?transactionid=7" gives "abc123". Content with no slash leaves it
			// unset.
			String path = params.getContent().split("\\?")[0];
			int lastIndex = path.lastIndexOf("/");
			if (lastIndex != -1) {
				String mediaId = path.substring(lastIndex + 1);
				params.setMediaId(mediaId);
			}
		}
		return params;
	}

	public Intent getActionIntent() {
		// Each type fills this one ACTION_VIEW intent. The no-action type gives null, which the
		// view treats as no action on a tap, and a type not listed returns the intent without
		// data.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		AdActionType action = this.getActionType();
		if (action == AdActionType.ACTION_SEND_SMS) {
			intent.putExtra("sms_body", this.getMessageText());
			intent.putExtra("address", this.getPhoneNumber());
			// The SMS target travels in the address and sms_body extras, not in a data URI.
			intent.setType("vnd.android-dir/mms-sms");
		} else if (action == AdActionType.ACTION_BROWSE) {
			intent.setData(Uri.parse(this.getActionUrl()));
		} else if (action == AdActionType.ACTION_CALL) {
			// Calls use a tel: URI built from the stored phone number.
			intent.setData(Uri.parse("tel:" + this.getPhoneNumber()));
		} else if (action == AdActionType.ACTION_NO_ACTION) {
			intent = null;
		} else if (action == AdActionType.ACTION_APP_STORE) {
			intent.setData(Uri.parse(getActionUrl()));
		}
		return intent;
	}
}
