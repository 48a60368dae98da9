package com.almedor.android.sdk.adinaction.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.almedor.android.sdk.adinaction.domain.OperatorInfo;

public class NetworkUtil {

	/**
	 * The mobile network the device is on, from its MCC+MNC code (e.g. "28601" gives 286 and 01);
	 * null when there is none.
	 */
	public static OperatorInfo getOperatorCode(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String code = telephony == null ? null : telephony.getNetworkOperator();
		if (code == null || code.length() < 5) {
			return null;
		}
		return new OperatorInfo(code.substring(0, 3), code.substring(3));
	}
}
