/*
 * Carries the media id, transaction id and duration for a video duration report, plus a test flag.
 * VideoDurationReporterTask keeps this object and shows the server's description as a toast only
 * when the flag is true.
 */
package com.almedor.android.sdk.adinaction.domain;

public class VideoDurationReportParameters {
	/**
	 * Not set by the constructor, so it stays false unless setTest is called.
	 */
	private boolean test;
	private String mediaId;
	private String transactionId;
	private Integer duration;

	public boolean isTest() {
		return test;
	}

	public void setTest(boolean test) {
		this.test = test;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public VideoDurationReportParameters(String mediaId, String transactionId, Integer duration) {
		this.mediaId = mediaId;
		this.transactionId = transactionId;
		this.duration = duration;
	}
}
