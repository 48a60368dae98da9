package com.almedor.android.sdk.adinaction.domain;

/**
 * Mobile network of the device: its country code (MCC) and network code (MNC).
 */
public class OperatorInfo {
	private final String mcc;
	private final String mnc;

	public OperatorInfo(String mcc, String mnc) {
		this.mcc = mcc;
		this.mnc = mnc;
	}

	public String getMcc() {
		return mcc;
	}

	public String getMnc() {
		return mnc;
	}
}
