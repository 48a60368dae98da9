/*
 * Fetches ad data off the main thread and hands it back to the ad view. doInBackground sends one
 * GET request per ad space id, using the attributes' host, operator, device id and timeout, and
 * parses each non-empty reply into AdParameters. A failing request or unparsable reply is logged
 * and that id is skipped. If no id succeeds, a single fallback built from the attributes is
 * returned, so a non-empty input never yields an empty list. onPostExecute then passes the list to
 * the view on the main thread.
 */
package com.almedor.android.sdk.adinaction.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.almedor.android.sdk.adinaction.domain.AdParameters;
import com.almedor.android.sdk.adinaction.domain.AdViewAttributes;
import com.almedor.android.sdk.adinaction.iface.IAdView;
import com.almedor.android.sdk.adinaction.util.HttpRequestUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAdTask extends AsyncTask<AdViewAttributes, Integer, List<AdParameters>> {
	private final String TAG = "GetAdTask";
	private final IAdView adView;

	public GetAdTask(IAdView adView) {
		this.adView = adView;
	}

	@Override
	protected List<AdParameters> doInBackground(AdViewAttributes... params) {
		List<AdParameters> list;
		// Only the first attributes object is used; with none, an empty list is returned.
		if (params.length > 0) {
			AdViewAttributes parameters = params[0];
			List<Integer> ids = parameters.getAdSpaceIds();
			list = new ArrayList<AdParameters>(2);
			for (Integer adSpaceId : ids) {
				String urlStr = prepareRequestUrl(parameters, adSpaceId);
				try {
					String response = HttpRequestUtil.makeGetRequest(urlStr, parameters.getAdRequestTimeout());
					// Null or empty replies are skipped without adding an entry.
					if (response != null && !"".equals(response)) {
						JSONObject jsonObject = new JSONObject(response);
						AdParameters result = AdParameters.parseFromJson(jsonObject);
						list.add(result);
					}
				} catch (IOException e) {
					Log.e(TAG, "Error on http request to ad server", e);
				} catch (JSONException e) {
					Log.e(TAG, "Error on parsing json response", e);
				}
			}

			// The fallback uses the attributes themselves, for example when every request failed
			// or came back empty.
			if (list.size() == 0) {
				list.add(new AdParameters(params[0]));
			}
		}

		else {
			list = new ArrayList<AdParameters>();
		}

		return list;
	}

	private String prepareRequestUrl(AdViewAttributes parameters, Integer adSpaceId) {
		String result;
		if (parameters.getOperator() != null) {
			result = String.format("%s/AdServerFrontend/GetAdUnit"
					+ "?format=JSON&adSpaceId=%s&operator=%s&did=%s",
					parameters.getAdHost(), adSpaceId,
					new StringBuilder()
							.append(parameters.getOperator().getMcc())
							.append("-").append(parameters.getOperator().getMnc())
							.toString(),
					parameters.getDeviceId());
		} else {
			result = String.format("%s/AdServerFrontend/GetAdUnit"
					+ "?format=JSON&adSpaceId=%s&did=%s",
					parameters.getAdHost(), adSpaceId,
					parameters.getDeviceId());
		}
		return result;
	}

	@Override
	protected void onPostExecute(List<AdParameters> result) {
		super.onPostExecute(result);
		// With no view there is nobody to notify, so the result is dropped.
		if (adView != null) {
			try {
				adView.onAdParametersRetrieved(result);
			} catch (InterruptedException e) {
				Log.e(TAG, "Concurrency error on onAdParametersRetrieved", e);
			}
		}
	}
}
