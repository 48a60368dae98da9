package com.almedor.android.sdk.adinaction.types;

/**
 * Whether a video ad plays before (PRE) or after (POST) the user's video.
 */
public enum AdVideoRollType {
	PRE, POST;

	/**
	 * "pre" or "post" in any case; anything else gives null.
	 */
	public static AdVideoRollType fromString(String videoRoll) {
		for (AdVideoRollType type : values()) {
			if (type.name().equalsIgnoreCase(videoRoll)) {
				return type;
			}
		}
		return null;
	}
}
