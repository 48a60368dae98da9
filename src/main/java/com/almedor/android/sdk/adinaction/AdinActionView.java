/*
 * Shows one retrieved ad inside this view. Text and image ads are wrapped in an HTML page and
 * loaded into a new web view, while HTML ads open in a WebViewDialog whose dismissal empties this
 * view. A tap on the page raises a JavaScript alert, and the chrome client turns that alert into
 * the ad's action intent. When the ad has a positive refresh, a Timer fetches new parameters in
 * the background, and each result rebuilds the web view. Detaching clears the page and cancels the
 * timer.
 */
package com.almedor.android.sdk.adinaction;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.almedor.android.sdk.adinaction.domain.AdParameters;
import com.almedor.android.sdk.adinaction.types.AdContentType;
import com.almedor.android.sdk.adinaction.widget.WebViewDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Ad view that shows the retrieved ad in a web view, or in a dialog for HTML
 * ads, and refreshes it periodically when the ad asks for it.
 * 
 */
public class AdinActionView extends AbstractAdView implements
		DialogInterface.OnDismissListener {
	private static final String HTML_DOCTYPE_DEFINITION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><"
			+ "!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \""
			+ "http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">";
	/**
	 * Both templates give the body an onclick that raises an alert. The alert text is never read,
	 * because the alert only signals a tap to ChromeClient.onJsAlert.
	 */
	protected static final String TextAdHtml = HTML_DOCTYPE_DEFINITION
			+ "<html><head><meta http-equiv=\"content-type\" content=\"application/x"
			+ "html+xml; charset=UTF-8\" /></head>" + "<body "
			+ "onclick='javascript:alert(\"1\");'>"
			+ "<p>[AdContent]</p></body>" + "</html>";
	/**
	 * The image fills the web view. loadData reads the page as URL data, so "%25" decodes to '%'
	 * and the size reads as 100%.
	 */
	protected static final String ImageAdHtml = "<html><head><meta charset='utf-8'></head><body onclick='javascript:alert(\"1\");' style='margin:0;'><img src='[AdContent]' width=\"100%25\" height=\"100%25\" /></body></html>";
	/**
	 * Each template has this placeholder replaced by the escaped ad content.
	 */
	protected static final String AD_CONTENT = "[AdContent]";
	private static final String DEFAULT_HTML = "<html><body></body></html>";
	private static final long serialVersionUID = -7852568348495967461L;
	private WebView adView;
	private static String TAG = "AdinActionView";

	/**
	 * This handler is static and shared by every instance. BrowserActivity sends it an empty
	 * message in onStop, and all it does with that message is log.
	 */
	public static Handler mCloseHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			Log.d(TAG, "activity is closing...");
		}
	};

	/**
	 * This task and the timer below stay null until startRefresher schedules a fetch, and
	 * onDetachedFromWindow resets them. While refreshTask is non-null, no second schedule is made.
	 */
	protected TimerTask refreshTask;
	protected Timer t;

	/**
	 * Constructs an instance of {@link AdinActionView}.
	 * 
	 * @param context
	 *            context of the view
	 * @param attrs
	 *            attributes of the view
	 */
	public AdinActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAdParametersRetrieved(List<AdParameters> adParams)
			throws InterruptedException {
		// The whole list is stored first, so containsContentType and getAdParametersByContentType
		// can see it even when the listener takes over. A listener that returns true claims the
		// ad, and this view then changes nothing.
		this.params = adParams;
		if (progressListener == null
				|| !progressListener.onAdInfoRetrieved(this, adParams)) {
			Log.i(TAG, "Inside onAdParametersRetrieved");
			// A refresh replaces the web view of the ad shown before.
			if (adView != null) {
				removeView(adView);
			}
			adView = new WebView(getContext());
			/**
			 * On ad view click the javascript function sends an alert, which
			 * this client handles by starting the ad's action.
			 * 
			 */
			final class ChromeClient extends WebChromeClient {
				/**
				 * confirm() releases the page's pending alert, and returning true tells the web
				 * view not to show its own dialog. A null action intent, as for the no-action
				 * type, makes the tap do nothing.
				 */
				public boolean onJsAlert(WebView view, String url,
						String message, final JsResult result) {
					result.confirm();
					final Intent i = getAdParameters().getActionIntent();
					if (i != null) {
						try {
							getContext().startActivity(i);
						} catch (ActivityNotFoundException e) {
							// No installed app takes this action, so the click does nothing.
						}
					}
					return true;
				}
			}
			adView.setWebChromeClient(new ChromeClient());
			addView(adView);
			adView.setHorizontalScrollBarEnabled(false);
			adView.setVerticalScrollBarEnabled(false);
			// This local params shadows the field that holds the ad list. In the image branch it
			// is the web view's layout params, whose width and height are set directly.
			ViewGroup.LayoutParams params = adView.getLayoutParams();
			String data = null;
			if (getAdParameters()
					.getContentType() == AdContentType.TYPE_HTML) {
				// HTML ads skip the inline page and the refresher. When the dialog closes,
				// onDismiss removes every child, including the empty web view just added.
				WebViewDialog dialog = new WebViewDialog(
						(Activity) this.getContext(), progressListener,
						getAdParameters(), this);
				dialog.show();
				dialog.setOnDismissListener(this);
			} else {
				if (getAdParameters().getContentType() == AdContentType.TYPE_TEXT) {
					data = TextAdHtml.replace(AD_CONTENT,
							escapeHtml(getAdParameters().getContent()));
				} else if (getAdParameters()
						.getContentType() == AdContentType.TYPE_IMAGE) {
					// The banner is 6.6 times as wide as it is tall. In portrait a 480-pixel width
					// gives 480 x 72, since (int) 72.7 is 72. In landscape the screen height is
					// used instead, and any other orientation uses the width.
					int adScaledLayoutWidth = getContext().getResources()
							.getDisplayMetrics().widthPixels;
					int adScaledLayoutHeight = getContext().getResources()
							.getDisplayMetrics().heightPixels;
					if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						params.width = adScaledLayoutWidth;
						params.height = (int) (adScaledLayoutWidth / 6.6);
					} else if (getContext().getResources()
							.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						params.width = adScaledLayoutHeight;
						params.height = (int) (adScaledLayoutHeight / 6.6);
					} else {
						params.width = adScaledLayoutWidth;
						params.height = (int) (adScaledLayoutWidth / 6.6);
					}
					data = ImageAdHtml.replace(AD_CONTENT,
							escapeHtml(getAdParameters().getContent()));
				}
				// Content types other than text, image and HTML get no data here. They load an
				// empty page, still fade in and still start the refresher.
				if (data == null) {
					data = DEFAULT_HTML;
					Log.w(TAG, "Ad has not any content!");
				}
				WebSettings webSettings = adView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setSavePassword(false);
				webSettings.setSaveFormData(false);
				webSettings.setSupportZoom(false);
				adView.loadData(data, "text/html", "utf-8");
				// The new page fades in from transparent over 1.5 seconds.
				AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
				alpha.setDuration(1500);
				adView.setAnimation(alpha);
				adView.startAnimation(alpha);
				// This runs on every retrieval, but the refreshTask guard in startRefresher keeps
				// a single schedule running.
				startRefresher();
			}
		}
	}

	/**
	 * Returns null for null. Otherwise each listed character becomes its escape; for example,
	 * a<b&c becomes a&lt;b&amp;c.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			// loadData reads the markup as URL data, where '#' starts a fragment and cuts the page
			// and '%' starts an escape. So the apostrophe takes its named reference, and '%' and
			// '#' are written as the escapes that give them back.
			case '\'':
				sb.append("&apos;");
				break;
			case '%':
				sb.append("%25");
				break;
			case '#':
				sb.append("%23");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	protected void startRefresher() {
		// Refresh is given in seconds, so 30 schedules a fetch every 30000 ms, and the delay of 0
		// makes the first fetch run at once. A refresh of 0 or less never schedules. The fetch
		// call runs on the Timer's thread.
		if (getAdParameters().getRefresh() > 0 && refreshTask == null) {
			refreshTask = new TimerTask() {
				@Override
				public void run() {
					getAdParametersAsync();
				}
			};
			// A timer kept from an earlier schedule is reused.
			if (t == null)
				t = new Timer();
			t.schedule(refreshTask, 0,
					getAdParameters().getRefresh() * 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Loading the empty page and clearing it stop what the ad shows before the web view leaves
		// the layout.
		if (adView != null) {
			adView.loadData(DEFAULT_HTML, "text/html", "utf-8");
			adView.clearView();
			removeView(adView);
		}
		// Cancelling stops further fetches. Clearing t and refreshTask makes a later
		// startRefresher build a new Timer and schedule again.
		if (t != null) {
			t.cancel();
			t = null;
			refreshTask = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean containsContentType(AdContentType type) {
		boolean ret = false;
		// Scans the stored list and stops at the first match, so an empty list gives false.
		for (AdParameters param : params) {
			if (param.getContentType() == type) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public AdParameters getAdParametersByContentType(AdContentType contentType) {
		AdParameters ret = null;
		// The first match in list order wins, and the result is null when no ad has the type.
		for (AdParameters param : params) {
			if (param.getContentType() == contentType) {
				ret = param;
				break;
			}
		}
		return ret;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs when the HTML ad dialog closes. Removing all children leaves the view empty until
		// the next retrieval.
		removeAllViews();
	}

}
