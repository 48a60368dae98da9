package com.almedor.android.sdk.adinaction;

/**
 * Field class for general public API.
 * 
 */
public class Info {
	/**
	 * SDK Version
	 */
	public final static String SDK_VERSION = "3.1.0.0";
}
