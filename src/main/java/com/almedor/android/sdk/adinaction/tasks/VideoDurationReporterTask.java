/*
 * Sends a video duration report in the background and parses the server's reply. doInBackground
 * saves its input in reportInfo so that onPostExecute, on the main thread, can check the test flag
 * and show the reply's description as a long toast. Any exception during the request or parsing is
 * logged and turns into a null result, which shows nothing.
 */
package com.almedor.android.sdk.adinaction.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.almedor.android.sdk.adinaction.domain.VideoDurationReportParameters;
import com.almedor.android.sdk.adinaction.domain.VideoDurationReportResult;
import com.almedor.android.sdk.adinaction.util.VideoReportHttpUtil;

public class VideoDurationReporterTask extends AsyncTask<VideoDurationReportParameters, Void, VideoDurationReportResult> {
	private static final String TAG = "VideoDurationReporterTask";
	private VideoDurationReportParameters reportInfo;
	private Context context;

	public VideoDurationReporterTask(Context context) {
		this.context = context;
	}

	@Override
	protected VideoDurationReportResult doInBackground(VideoDurationReportParameters... params) {
		if (params != null && params.length > 0) {
			// Kept in a field because onPostExecute receives only the result, not the input.
			this.reportInfo = params[0];
			try {
				String response = VideoReportHttpUtil.reportVideoDuration(reportInfo);
				return VideoDurationReportResult.parseFromJson(response);
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(VideoDurationReportResult result) {
		super.onPostExecute(result);
		if (result != null) {
			try {
				// The toast appears only in test mode, and reportInfo is null when no parameters
				// were given.
				if (this.reportInfo != null && this.reportInfo.isTest()) {
					Toast.makeText(this.context, result.getDescription(), Toast.LENGTH_LONG).show();
				}
			} catch (Exception ex) {
				Log.e(TAG, "Error", ex);
			}
		}

	}
}
