package com.almedor.android.sdk.adinaction.types;

/**
 * Kind of content an ad carries. The ad server sends it as the number in parentheses.
 */
public enum AdContentType {
	TYPE_TEXT(0), TYPE_IMAGE(1), TYPE_HTML(2), TYPE_PRE_POST_VIDEO(3), TYPE_OVERLAY(4);

	private final int code;

	AdContentType(int code) {
		this.code = code;
	}

	/**
	 * The type sent as the given number, or null for a number the SDK does not know.
	 */
	public static AdContentType fromInteger(int code) {
		for (AdContentType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}
}
