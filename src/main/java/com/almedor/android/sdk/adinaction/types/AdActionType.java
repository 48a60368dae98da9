package com.almedor.android.sdk.adinaction.types;

/**
 * What a click on an ad does. The ad server sends it as the number in parentheses.
 */
public enum AdActionType {
	ACTION_BROWSE(0), ACTION_CALL(1), ACTION_SEND_SMS(2), ACTION_NO_ACTION(3), ACTION_APP_STORE(4);

	private final int code;

	AdActionType(int code) {
		this.code = code;
	}

	/**
	 * The action sent as the given number, or null for a number the SDK does not know.
	 */
	public static AdActionType fromInteger(int code) {
		for (AdActionType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}
}
