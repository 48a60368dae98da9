/*
 * Shows the page named by the "uri" intent extra in a full-screen web view, with a close button
 * pinned to the top right. Tapping the button calls onClose(null) on the listener passed as the
 * serializable "progressListener" extra, when one was given, and then finishes the activity. Each
 * time the activity stops, it sends an empty message to AdinActionView.mCloseHandler, which only
 * logs.
 */
package com.almedor.android.sdk.adinaction.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.almedor.android.sdk.adinaction.AdinActionView;
import com.almedor.android.sdk.adinaction.iface.IAdinActionProgressListener;
import com.almedor.android.sdk.adinaction.util.ResourceUtil;
import com.almedor.android.sdk.adinaction.util.ScreenUtil;

public class BrowserActivity extends Activity implements View.OnClickListener {

	WebView webView = null;
	ImageView closeAdButton = null;
	IAdinActionProgressListener progressListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		ViewGroup.LayoutParams relativeParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(relativeParams);

		closeAdButton = new ImageView(this);
		// High-density screens get the larger close-button bitmap, loaded from the classpath.
		if (ScreenUtil.isHighDensity(this)) {
			closeAdButton.setImageBitmap(ResourceUtil.loadBitmapFromClasspath(
					this, "close_ad_button_high.png"));
		} else {
			closeAdButton.setImageBitmap(ResourceUtil.loadBitmapFromClasspath(
					this, "close_ad_button.png"));
		}
		RelativeLayout.LayoutParams closeAdButtonLayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		closeAdButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		closeAdButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		closeAdButton.setLayoutParams(closeAdButtonLayout);
		closeAdButton.setClickable(true);
		closeAdButton.setOnClickListener(this);

		/**
		 * The web view gets a click listener that does nothing.
		 */
		webView = new WebView(this);
		webView.setClickable(false);
		// Taps on the page reach this empty listener, so the activity itself takes no action for
		// them.
		webView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		webView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		String uri = getIntent().getExtras().getString("uri");
		webView.loadUrl(uri);

		progressListener = (IAdinActionProgressListener) getIntent()
				.getExtras().getSerializable("progressListener");
		// The button is added after the web view so that it is drawn above the page.
		layout.addView(webView);
		layout.addView(closeAdButton);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		if (progressListener != null) {
			progressListener.onClose(null);
		}
		// The listener is told first, and then finishing the activity leads on to onStop and the
		// close message.
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStop also runs when the user only leaves the app, so this message does not prove the
		// page was closed.
		if (AdinActionView.mCloseHandler != null)
			AdinActionView.mCloseHandler.sendEmptyMessage(0);
	}
}
