/*
 * Holds the server's reply to a video duration report and builds it from the raw JSON text.
 * parseFromJson expects a top-level "response" object holding six fields and copies each into a
 * new instance. Null input, malformed JSON or any missing field gives null, with JSON errors
 * logged.
 */
package com.almedor.android.sdk.adinaction.domain;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDurationReportResult {
	private static final String TAG = "VideoDurationReportResult";
	private Integer status;
	private String description;
	private String mediaId;
	private String mediaSourceUrl;
	private String mediaStatus;
	private String mscScreenWidth;

	public String getMediaStatus() {
		return mediaStatus;
	}

	public void setMediaStatus(String mediaStatus) {
		this.mediaStatus = mediaStatus;
	}

	public String getMscScreenWidth() {
		return mscScreenWidth;
	}

	public void setMscScreenWidth(String mscScreenWidth) {
		this.mscScreenWidth = mscScreenWidth;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getMediaSourceUrl() {
		return mediaSourceUrl;
	}

	public void setMediaSourceUrl(String mediaSourceUrl) {
		this.mediaSourceUrl = mediaSourceUrl;
	}

	public VideoDurationReportResult(Integer status, String description, String mediaId, String mediaSourceUrl, String mediaStatus,
									 String mscScreenWidth) {
		super();
		this.status = status;
		this.description = description;
		this.mediaId = mediaId;
		this.mediaSourceUrl = mediaSourceUrl;
		this.mediaStatus = mediaStatus;
		this.mscScreenWidth = mscScreenWidth;
	}

	public VideoDurationReportResult() {
	}

	public static VideoDurationReportResult parseFromJson(String jsonResponse) {
		// Stays null for null input, so callers must check for null rather than catch an
		// exception.
		VideoDurationReportResult result = null;
		if (jsonResponse != null) {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(jsonResponse);
				// Throws JSONException when "response" is absent, which ends in the catch block.
				jsonObj = jsonObj.getJSONObject("response");
				if (jsonObj != null) {
					result = new VideoDurationReportResult();
					// Each get call throws when its key is missing or of the wrong type, so one
					// absent field discards the whole result.
					result.setDescription(jsonObj.getString("description"));
					result.setMediaId(jsonObj.getString("mediaId"));
					result.setMediaSourceUrl(jsonObj.getString("mediaSourceUrl"));
					result.setMediaStatus(jsonObj.getString("mediaStatus"));
					// The JSON key is spelled "mcsScreenWidth" while the field is mscScreenWidth.
					result.setMscScreenWidth(jsonObj.getString("mcsScreenWidth"));
					// getInt also accepts a numeric string, so "status":"0" and "status":0 both
					// give 0.
					result.setStatus(jsonObj.getInt("status"));
				}
			} catch (JSONException ex) {
				Log.e(TAG, String.format("Error while parsing from json: %s", ex.getMessage()));
				// Discards the partly filled object so callers never see half-parsed data.
				result = null;
			}
		}

		return result;
	}
}
