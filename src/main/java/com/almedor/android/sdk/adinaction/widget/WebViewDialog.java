/*
 * Shows an ad's content URL in a full-screen, non-cancelable dialog that holds a WebView, with a
 * close image pinned to the top-right corner. The constructor locks the host activity to its
 * current orientation. onCreate builds the outer FrameLayout, adds the WebView, which starts
 * loading adParams.getContent(), and then adds the close button, so the button is drawn over the
 * page. Page loads show and hide a shared ProgressDialog, non-null URLs the page navigates to are
 * handed to outside activities, and JavaScript alerts become native alert dialogs. Tapping the
 * close button reports onClose to the listener with the container ad view, then dismisses the
 * dialog.
 */
package com.almedor.android.sdk.adinaction.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.almedor.android.sdk.adinaction.domain.AdParameters;
import com.almedor.android.sdk.adinaction.iface.IAdView;
import com.almedor.android.sdk.adinaction.iface.IAdinActionProgressListener;
import com.almedor.android.sdk.adinaction.util.ResourceUtil;
import com.almedor.android.sdk.adinaction.util.ScreenUtil;

public class WebViewDialog extends Dialog implements View.OnClickListener {

	/**
	 * Shown in onPageStarted and dismissed in onPageFinished. It is created in onCreate, which is
	 * also where the WebView starts loading, so it exists before any page callback can reach it.
	 */
	private ProgressDialog spinner;

	private FrameLayout content;

	private WebView webView;

	private ImageView closeAdButton;

	private Activity activity;

	static final float[] DIMENSIONS_DIFF_LANDSCAPE = { 0f, 0f };
	static final float[] DIMENSIONS_DIFF_PORTRAIT = { 0f, 0f };

	/**
	 * Shared layout params that make a child fill its FrameLayout parent; setUpWebView gives them
	 * to the WebView.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);
	/**
	 * MARGIN and PADDING are added to 24 to size the square close button: 4 + 2 + 24 = 30 pixels
	 * per side.
	 */
	static final int MARGIN = 4;
	static final int PADDING = 2;

	private IAdinActionProgressListener listener;

	/**
	 * Passed back to the listener on close; it stays null when the three-argument constructor is
	 * used.
	 */
	private IAdView containerAdView;

	private AdParameters adParams;

	public WebViewDialog(Activity context,
			IAdinActionProgressListener listener, AdParameters params) {

		// The platform's no-title full-screen theme makes the dialog cover the whole screen.
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);

		this.activity = context;
		this.listener = listener;
		this.adParams = params;

		// lock the activity to its current orientation.
		switch (context.getResources().getConfiguration().orientation) {
		// Only portrait and landscape are matched; any other orientation value leaves the
		// requested orientation unchanged.
		case Configuration.ORIENTATION_PORTRAIT:
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}
	}

	/**
	 * Same as the three-argument form, plus the ad view that is reported to the listener when the
	 * dialog is closed.
	 */
	public WebViewDialog(Activity context,
			IAdinActionProgressListener adinActionProgressListener,
			AdParameters adParams, IAdView parent) {

		this(context, adinActionProgressListener, adParams);
		this.containerAdView = parent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Back presses do not close the dialog, so onClick is the path in this code that dismisses
		// it.
		this.setCancelable(Boolean.FALSE);

		// create the spinner.
		spinner = new ProgressDialog(getContext());
		spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinner.setMessage("Yükleniyor...");

		// create the content frame.
		// NOTE: this is the outer most content frame
		content = new FrameLayout(getContext());

		// set the initial view.
		this.addContentView(content, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));

		// The WebView is added before the close button, so the button stacks above the page in the
		// FrameLayout.
		setUpWebView();

		// create the close button.
		setUpCloseButton();

	}

	private void setUpCloseButton() {
		// A 30-by-30 pixel box anchored to the top-right corner of the content frame.
		FrameLayout.LayoutParams lpClose = new FrameLayout.LayoutParams(
				MARGIN + PADDING + 24, MARGIN + PADDING + 24);
		lpClose.gravity = Gravity.RIGHT | Gravity.TOP;

		closeAdButton = new ImageView(getContext());
		content.addView(closeAdButton);

		// The fixed id is not checked by onClick, which treats any click it receives as a close.
		closeAdButton.setId(2);
		closeAdButton.setOnClickListener(this);
		closeAdButton.setClickable(Boolean.TRUE);

		// Picks the larger image on high-density screens; both images are loaded through
		// ResourceUtil by file name.
		if (ScreenUtil.isHighDensity(activity))
			closeAdButton.setImageBitmap(ResourceUtil
					.loadBitmapFromClasspath(activity,
							"close_ad_button_high.png"));
		else
			closeAdButton.setImageBitmap(ResourceUtil
					.loadBitmapFromClasspath(activity, "close_ad_button.png"));

		closeAdButton.setClickable(Boolean.TRUE);
		closeAdButton.setVisibility(WebView.VISIBLE);
		closeAdButton.setLayoutParams(lpClose);
	}

	private void setUpWebView() {
		webView = new WebView(getContext());
		// JavaScript is enabled for the ad page, form data and passwords are not saved, and the
		// cache is cleared and bypassed, so each load fetches the content again.
		webView.setVerticalScrollBarEnabled(Boolean.FALSE);
		webView.setHorizontalScrollBarEnabled(Boolean.FALSE);
		webView.setWebViewClient(new AdinActionWebViewClient());
		webView.setWebChromeClient(new AdinActionWebChromeClient());
		webView.getSettings().setJavaScriptEnabled(Boolean.TRUE);
		webView.getSettings().setSaveFormData(Boolean.FALSE);
		webView.getSettings().setSavePassword(Boolean.FALSE);
		webView.clearCache(Boolean.TRUE);
		webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		webView.setLayoutParams(FILL);

		// Loading starts here, before the WebView is attached to the frame, with the ad content
		// string used as the URL.
		webView.loadUrl(adParams.getContent());

		content.addView(webView);
	}

	/**
	 * The listener, if set, gets containerAdView (null with the three-argument constructor) before
	 * the dialog is dismissed.
	 */
	public void onClick(View v) {
		if (null != listener)
			listener.onClose(containerAdView);
		dismiss();
	}

	/**
	 * Every non-null URL the page navigates to is opened by an external ACTION_VIEW activity, when
	 * an installed app takes it, instead of inside this WebView.
	 */
	private class AdinActionWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.d("AdInActionSDK-WebViewDialog", "Redirect URL: " + url);

			// Returns false only for a null URL, which lets the WebView handle it itself. Any
			// other URL is claimed by returning true, even when no activity opens it, so the
			// WebView does not navigate away from the ad page.
			boolean result = false;

			if (url != null) {

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// With a null component and the browsable category, the system's intent resolution
				// chooses which installed app handles the link.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No installed app opens this link, so the page stays as it is.
				}

				result = true;
			}

			return result;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each page start shows the shared spinner, and the matching onPageFinished hides it.
			spinner.show();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			spinner.dismiss();
		}
	}

	private class AdinActionWebChromeClient extends WebChromeClient {

		/**
		 * Shows the message in a native, non-cancelable alert with a single OK button. The
		 * JsResult is confirmed immediately, not when OK is tapped, so the page's script continues
		 * while the alert is still on screen. Returning true tells the WebView the alert was
		 * handled, so it shows none of its own.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			new AlertDialog.Builder(view.getContext()).setTitle("Uyarı")
					.setMessage(message)

					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).setCancelable(Boolean.FALSE).create().show();
			result.confirm();
			return Boolean.TRUE;
		};

	}

}
