/*
 * Plays video ads around the host app's own video inside a frame layout: an optional pre-roll ad,
 * then the user video with an optional text overlay, then an optional post-roll ad. Ad parameters
 * are requested on a background task and handed to onAdParametersRetrieved, which builds the views
 * and starts the first stage. Before each ad plays, its URL is followed through its redirects off
 * the main thread. Completion, player errors and close-button clicks all lead to onCompletion,
 * showUserVideo or end, which pick the next stage from the shared fields currentParameter and
 * userVideoState. Watch time is reported in whole seconds when an ad finishes, when it is closed,
 * or when the window goes away mid-playback.
 */
package com.almedor.android.sdk.adinaction;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.almedor.android.sdk.adinaction.domain.AdParameters;
import com.almedor.android.sdk.adinaction.domain.VideoDurationReportParameters;
import com.almedor.android.sdk.adinaction.iface.IVideoAdView;
import com.almedor.android.sdk.adinaction.tasks.GetAdTask;
import com.almedor.android.sdk.adinaction.tasks.VideoDurationReporterTask;
import com.almedor.android.sdk.adinaction.types.AdContentType;
import com.almedor.android.sdk.adinaction.types.AdVideoRollType;
import com.almedor.android.sdk.adinaction.util.FileUtil;
import com.almedor.android.sdk.adinaction.util.HttpRequestUtil;
import com.almedor.android.sdk.adinaction.util.ResourceUtil;
import com.almedor.android.sdk.adinaction.util.ScreenUtil;
import com.almedor.android.sdk.adinaction.widget.CustomVideoView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view is its own click and completion listener, so the same onClick and onCompletion serve
 * the close button, both overlay texts and every video stage.
 */
public class AdinActionVideoView extends AdinActionView implements
		View.OnClickListener, MediaPlayer.OnCompletionListener, IVideoAdView {

	private static final String TAG = "AdinActionVideoView";
	/**
	 * Shown in a WebView over the video from startVideoPlay until onPrepared. The %25 sequences
	 * are percent-encoded % signs, because WebView.loadData reads its data as URL-encoded.
	 */
	protected static final String PROGRESS_HTML = "<html><body style='text-align: center;margin:0;background:silver;height:100%25;'><img style='text-align: left;margin-left: auto;margin-right: auto; text-align: left;margin-left: auto;margin-right: auto;position:absolute;top:30%25;left:45%25' src='data:image/gif;base64,R0lGODlhKwALAPEAAP///wAAAIKCggAAACH/C05FVFNDQVBFMi4wAwEAAAAh/hpDcmVhdGVkIHdpdGggYWpheGxvYWQuaW5mbwAh+QQJCgAAACwAAAAAKwALAAACMoSOCMuW2diD88UKG95W88uF4DaGWFmhZid93pq+pwxnLUnXh8ou+sSz+T64oCAyTBUAACH5BAkKAAAALAAAAAArAAsAAAI9xI4IyyAPYWOxmoTHrHzzmGHe94xkmJifyqFKQ0pwLLgHa82xrekkDrIBZRQab1jyfY7KTtPimixiUsevAAAh+QQJCgAAACwAAAAAKwALAAACPYSOCMswD2FjqZpqW9xv4g8KE7d54XmMpNSgqLoOpgvC60xjNonnyc7p+VKamKw1zDCMR8rp8pksYlKorgAAIfkECQoAAAAsAAAAACsACwAAAkCEjgjLltnYmJS6Bxt+sfq5ZUyoNJ9HHlEqdCfFrqn7DrE2m7Wdj/2y45FkQ13t5itKdshFExC8YCLOEBX6AhQAADsAAAAAAAAAAAA=' alt='' /></body><html>";
	
	private static final long serialVersionUID = -3788964996855599822L;

	private TextView titleText, contentText;

	private WebView progress;

	private CustomVideoView videoView;

	private AttributeSet mAttrSet;

	private ImageView closeAdButton;

	private MediaController mc;

	/**
	 * userVideoPlayed tells onCompletion whether a finished pre-roll stage should lead to the user
	 * video or to the post-roll. postVideoPlayed marks that the post-roll ad has started playing.
	 */
	private boolean userVideoPlayed = false, postVideoPlayed = false;

	/**
	 * Repeating task created by buttonShow that polls playback until the close button may appear;
	 * showedButton cancels it.
	 */
	private TimerTask buttonTask;

	/**
	 * Created on the thread that builds the view, so work posted from the timer thread runs there.
	 */
	final Handler handler = new Handler();

	/**
	 * The ad stage now playing or shown. Error handling, clicks, watch-time reports and
	 * onCompletion all branch on its content type and roll.
	 */
	private AdParameters currentParameter;

	/**
	 * Length in milliseconds of the most recently prepared video. It is set in onPrepared and
	 * reported as the watch time when an ad completes normally.
	 */
	private int currentVideoDuration;

	/**
	 * States of the user's own video: INITIALIZED once showUserVideo sets its URI,
	 * PREPARED_AND_PLAYING once onPrepared fires, FINISHED on completion, and ERROR_OCCURED after
	 * more than 10 player errors.
	 */
	private static final int NOT_INITIALIZED = 0;

	private static final int INITIALIZED = 1;

	private static final int PREPARED_AND_PLAYING = 2;

	private static final int FINISHED = 3;

	private static final int ERROR_OCCURED = 4;

	private int userVideoState = NOT_INITIALIZED;

	/**
	 * Counts player errors across all stages. The shown code only ever increments it.
	 */
	int videoViewErrorCount = 0;

	private Context context;

	public AdinActionVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAttrSet = attrs;
		this.context = context;
	}
	
	
	@Override
	public void getAdParametersAsync() {
		// Starts the ad request on an AsyncTask, passing this view's attributes.
		GetAdTask task = new GetAdTask(this);
		task.execute(attributes);
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Acts only when the window disappears during playback. The position is read before
		// customOnVisibilityChanged runs, so it holds the point actually reached.
		if(visibility == GONE && videoView != null && videoView.isPlaying()){
			int position = videoView.getCurrentPosition();
			videoView.customOnVisibilityChanged(visibility);
			// Positions 0 and -1 carry no watch time. PREPARED_AND_PLAYING means the user video is
			// playing, so only ad playback is reported.
			if((position != 0 && position != -1) && userVideoState != PREPARED_AND_PLAYING)
				reportVideoDuration(position);
			Log.i(TAG, String.format("View Gone, Video Position: %s", position));
		}
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public void onAdParametersRetrieved(List<AdParameters> params)
			throws InterruptedException {
		Log.i(TAG, "inside onAdParameters Retrieved");
		this.params = params;
		// A listener that returns true takes over the ads, so no UI is built here.
		if(progressListener != null && progressListener.onAdInfoRetrieved(this, params))
			return;
		// With neither video nor overlay ads, the parent class handles the list as ordinary ads.
		if(!containsContentType(AdContentType.TYPE_PRE_POST_VIDEO) && !containsContentType(AdContentType.TYPE_OVERLAY)) {
			super.onAdParametersRetrieved(params);
			return;
		}
		// The views must exist before the error listener is attached and before any stage starts.
		constructUi();
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Each failure raises the count. Above 10 the error is left unhandled (false) and
				// the state is marked as failed. From 6 to 10 it falls back to the user video.
				// Below that, a failing pre/post ad, not the user's own video, is retried from a
				// downloaded local copy. The order of these checks matters, because 11 also
				// exceeds 5.
				videoViewErrorCount++;
				if (videoViewErrorCount > 10) {
					userVideoState = ERROR_OCCURED; // Video view error count
													// exceeded
					return false;
				}
				if (videoViewErrorCount > 5) {
					showUserVideo();
					return true;
				}
				if (userVideoState != INITIALIZED && userVideoState != PREPARED_AND_PLAYING
						&& currentParameter.getContentType() == AdContentType.TYPE_PRE_POST_VIDEO) {
					new VideoDownloader().execute(currentParameter);
					return true;
				}
				if (currentParameter.getContentType() == AdContentType.TYPE_OVERLAY) {
					
				}
				return false;
			}
		});
		// A pre-roll is resolved and played first; otherwise the user video starts at once. When
		// the only video ad is a post-roll, currentParameter is set to it beforehand, so the user
		// video's completion moves on to that ad.
		if (containsVideoRollType(AdVideoRollType.PRE)) {
			new RedirectionHandler().execute(getAdParamsByRollType(AdVideoRollType.PRE));
		} else if (containsContentType(AdContentType.TYPE_OVERLAY)) {
			showUserVideo();
		} else if (containsVideoRollType(AdVideoRollType.POST)){
			currentParameter = getAdParamsByRollType(AdVideoRollType.POST);
			showUserVideo();
		}
	}

	/**
	 * Marks the user video INITIALIZED so onPrepared can promote it to PREPARED_AND_PLAYING. An
	 * overlay ad, if present, becomes currentParameter and fills the texts; they stay hidden until
	 * onPrepared shows them. The media controller is attached only while the current stage is a
	 * pre/post ad, as it is right after a pre-roll.
	 */
	private void showUserVideo() {
		AdParameters overlayParam = getAdParametersByContentType(AdContentType.TYPE_OVERLAY);
		videoView.setVideoURI(Uri.parse(attributes.getUserVideoUrl()));
		startVideoPlay();
		userVideoState = INITIALIZED;
		userVideoPlayed = true;
		if (overlayParam != null) {
			currentParameter = overlayParam;
			contentText.setText(overlayParam.getContent());
			titleText.setText(overlayParam.getTitle());
			// Closeable is compared as the text "true", so getCloseable must not return null here.
			if(currentParameter.getCloseable().equals("true") )
				buttonShow();
		}
		if (currentParameter.getContentType() == AdContentType.TYPE_PRE_POST_VIDEO)
			showMediaController();
		videoView.setOnCompletionListener(this);
		closeAdButton.setOnClickListener(this);
		titleText.setOnClickListener(this);
		contentText.setOnClickListener(this);
		// Hidden right after buttonShow schedules its task; the task shows the button again once
		// playback passes five seconds.
		closeAdButton.setVisibility(INVISIBLE);
	}

	/**
	 * Writes the final URL back into the content of params. It returns false and leaves the
	 * content unchanged if resolving throws any exception.
	 */
	private boolean getLastDirectedUrl(AdParameters params) {
		boolean success = false;
		String currentUrl;
		try {
			currentUrl = HttpRequestUtil.getLastRedirectionUrl(params.getContent());
			Log.i(TAG, "Video url:" + currentUrl);
			params.setContent(currentUrl);
			success = true;
		} catch (Exception err) {
			Log.e(TAG, "Error while getting redirection", err);
		}
		return success;
	}

	/**
	 * Local file written by VideoDownloader; it is deleted when the view is detached from its
	 * window.
	 */
	String tempPath;

	/**
	 * Fallback for a pre/post ad that fails to play from its URL. It downloads the file and plays
	 * the local copy, or falls back to the user video when the path comes back null or empty.
	 */
	class VideoDownloader extends AsyncTask<AdParameters, Void, AdParameters> {

		@Override
		protected void onPostExecute(AdParameters result) {
			super.onPostExecute(result);
			if (tempPath != null && !"".equals(tempPath)) {
				videoView.setVideoPath(tempPath);
				startVideoPlay();
			} else {
				showUserVideo();
			}
		}

		@Override
		protected AdParameters doInBackground(AdParameters... params) {
			// tempPath is written on the worker thread and read afterwards in onPostExecute.
			tempPath = HttpRequestUtil.downloadVideoSource(params[0].getContent());
			return params[0];
		}
	}

	/**
	 * If resolving fails, a post-roll ends the view. Any other stage is treated as an error
	 * completion, so the next stage begins without a watch-time report.
	 */
	class RedirectionHandler extends AsyncTask<AdParameters, Void, AdParameters> {

		private boolean noError = true;

		@Override
		protected void onPostExecute(AdParameters result) {
			if (noError) {
				super.onPostExecute(result);
				videoView.setVideoURI(Uri.parse(result.getContent()));
				startVideoPlay();
				// Once the post-roll is marked as started, its completion ends the view instead of
				// resolving it again.
				if (result.getVideoRoll() == AdVideoRollType.POST)
					postVideoPlayed = true;
				if(result.getCloseable().equals("true"))
					buttonShow();
			} else {
				if (currentParameter.getContentType() == AdContentType.TYPE_PRE_POST_VIDEO && currentParameter.getVideoRoll() == AdVideoRollType.POST)
					end();
				else
					onCompletion(null, true);
			}
		}

		@Override
		protected AdParameters doInBackground(AdParameters... params) {
			// The ad being resolved becomes currentParameter before playback, and later callbacks
			// rely on this.
			currentParameter = params[0];
			noError = getLastDirectedUrl(currentParameter);
			return currentParameter;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (tempPath != null)
			FileUtil.deleteFile(tempPath);
		super.onDetachedFromWindow();
	}

	/**
	 * Every second the task checks the playback position on the handler's thread. Once it reaches
	 * 5000 ms, the task places and shows the button, attaches the controller and cancels itself.
	 * For example, a check at 3200 ms leaves the button hidden, and the next one at 4200 ms does
	 * too; the check at 5200 ms shows it.
	 */
	public void buttonShow() {
		buttonTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						if (videoView.getCurrentPosition() >= 5000) {
							adjustCloseAdButtonPosition();
							closeAdButton.setVisibility(VISIBLE);
							showedButton();
							showMediaController();
						}
					}
					
					private void adjustCloseAdButtonPosition() {
						FrameLayout.LayoutParams lpClose = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
						// Pre/post ads put the button at the top right. Overlays put it at the
						// bottom right, raised by the heights of the two texts.
						if(currentParameter.getContentType() == AdContentType.TYPE_PRE_POST_VIDEO)
							lpClose.gravity = Gravity.TOP | Gravity.RIGHT;
						else{
							lpClose.gravity = Gravity.BOTTOM | Gravity.RIGHT;
							lpClose.bottomMargin = contentText.getHeight() + titleText.getHeight() - lpClose.height;
						}
						lpClose.height = FrameLayout.LayoutParams.WRAP_CONTENT;
						lpClose.width = FrameLayout.LayoutParams.WRAP_CONTENT;
						closeAdButton.setLayoutParams(lpClose);
					}
				});
			}
		};
		if (t == null)
			t = new Timer();
		t.schedule(buttonTask, 0, 1000);
	}

	private void hideMediaController() {
		videoView.setMediaController(null);
	}

	/**
	 * Stops the close-button polling. Calling it with no task, or calling it again after a cancel,
	 * has no further effect.
	 */
	protected void showedButton() {
		if (buttonTask != null) {
			Log.d(TAG, "timer canceled");
			buttonTask.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		// These ids match those set in constructUi and constructOverlayUi: 2 is the close button,
		// 3 the content text and 4 the title text. The video view, id 0, falls to default.
		switch (v.getId()) {
			case 4 :// title clicked
				adClickedAction();
				break;
			case 3 :// content clicked
				adClickedAction();
				break;
			case 2 : //Hide Overlay or Close 
				if (currentParameter.getContentType() == AdContentType.TYPE_OVERLAY) {
					closeAdButton.setVisibility(INVISIBLE);
					hideOverlay();
				} else if (currentParameter.getContentType() == AdContentType.TYPE_PRE_POST_VIDEO){
					// Watch time is reported before stopPlayback, because the position is read
					// from the live player.
					reportVideoDuration();
					videoView.stopPlayback();
					videoView.setVisibility(INVISIBLE);
					if (currentParameter.getVideoRoll() == AdVideoRollType.PRE)
						showUserVideo();
					else if (currentParameter.getVideoRoll() == AdVideoRollType.POST) {
						// break skips hiding the button, since end has already removed every child
						// view.
						end();
						break;
					}
					closeAdButton.setVisibility(INVISIBLE);
				}
				break;
			default :
				break;
		}
	}

	/**
	 * Milliseconds become whole seconds by integer division, so 12750 ms is reported as 12. The
	 * report carries the current ad's media and transaction ids and the test flag.
	 */
	private void reportVideoDuration(int videoDuration) {
		VideoDurationReportParameters params = new VideoDurationReportParameters
				(currentParameter.getMediaId(), currentParameter.getTransactionId(), videoDuration / 1000);
		params.setTest(attributes.isTest());
		VideoDurationReporterTask task = new VideoDurationReporterTask(context);
		task.execute(params);
	}
	
	private void reportVideoDuration() {
		reportVideoDuration(videoView.getCurrentPosition());
	}
	
	private void hideOverlay() {
		titleText.setVisibility(INVISIBLE);
		contentText.setVisibility(INVISIBLE);
	}

	private void showOverlay() {
		titleText.setVisibility(VISIBLE);
		contentText.setVisibility(VISIBLE);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		onCompletion(mp, false);
	}
	
	/**
	 * Tears down the finished stage's UI, then picks the next stage from currentParameter.
	 * isErrorCondition set to true suppresses the watch-time report.
	 */
	public void onCompletion(MediaPlayer mp, boolean isErrorCondition) {
		hideOverlay();
		closeAdButton.setVisibility(INVISIBLE);
		hideMediaController();
		showedButton();
		videoView.setVisibility(INVISIBLE);
		if (userVideoState == PREPARED_AND_PLAYING)
			userVideoState = FINISHED;
		// Without an overlay, currentParameter stays on the pre-roll while the user video plays,
		// so this branch also handles the user video's end; userVideoPlayed tells the two cases
		// apart.
		if (currentParameter.getVideoRoll() == AdVideoRollType.PRE) {
			if (!userVideoPlayed) { //Play User Video
				if (!isErrorCondition)
					reportVideoDuration(currentVideoDuration);
				showUserVideo();
				// Attaches the controller even when an overlay has replaced the pre-roll as
				// currentParameter.
				showMediaController();
			} else { //Play AdVideo POST
				if (containsVideoRollType(AdVideoRollType.POST)){
					currentParameter = getAdParamsByRollType(AdVideoRollType.POST);
					new RedirectionHandler().execute(currentParameter);
				} else
					end();
			}
		} else {
			// An overlay stays current for the whole user video, so reaching this branch means the
			// user video has ended.
			if (currentParameter.getContentType() == AdContentType.TYPE_OVERLAY) {
				if (!containsVideoRollType(AdVideoRollType.POST))
					end();
				else {
					hideOverlay();
					new RedirectionHandler().execute(getAdParamsByRollType(AdVideoRollType.POST));
				}
			} else if (currentParameter.getVideoRoll() == AdVideoRollType.POST) {
				// When postVideoPlayed is false, the user video has just ended, with
				// currentParameter already pointing at the post-roll.
				if(postVideoPlayed) {
					if (!isErrorCondition)
						reportVideoDuration(currentVideoDuration);
					end();
				} else {
					new RedirectionHandler().execute(currentParameter);
				}
			}
		}
	}

	/**
	 * Final step: it clears the layout, stops the button polling and passes this view to
	 * AdManager.finished.
	 */
	private void end() {
		this.removeAllViews();
		showedButton();
		AdManager.finished(this);
	}

	private void showMediaController() {
		// A single controller is created on first use and reused by every later attach.
		if (mc == null)
			mc = new MediaController(getContext());
		videoView.setMediaController(mc);
	}

	protected void adClickedAction() {
		// A click does nothing when the ad has no action intent.
		Intent intent = currentParameter.getActionIntent();
		if (intent != null) {
			try {
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No installed app takes this action, so the click does nothing.
			}
		}
	}

	/**
	 * Adds the video, the overlay texts, the close button and the progress WebView in that order,
	 * so each later child draws above the earlier ones. The close button gets a bitmap chosen by
	 * screen density and starts hidden. The cast needs the view's context to be an Activity.
	 */
	protected void constructUi() {
		Log.i(TAG, "Before notifying");
		Context context = getContext();
		videoView = new CustomVideoView(context, mAttrSet);
		closeAdButton = new ImageView(context, mAttrSet);

		videoView.setId(0);
		closeAdButton.setId(2);

		FrameLayout.LayoutParams lpClose = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams lpVideo = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lpVideo.gravity = Gravity.CENTER_HORIZONTAL;

		addView(videoView);
		videoView.setLayoutParams(lpVideo);
		videoView.setOnCompletionListener(this);
		closeAdButton.setOnClickListener(this);

		constructOverlayUi();

		addView(closeAdButton);
		if (ScreenUtil.isHighDensity((Activity)context))
			closeAdButton.setImageBitmap(ResourceUtil.loadBitmapFromClasspath(getContext(), "close_ad_button_high.png"));
		else
			closeAdButton.setImageBitmap(ResourceUtil.loadBitmapFromClasspath(getContext(), "close_ad_button.png"));
		lpClose.gravity = Gravity.RIGHT | Gravity.TOP;
		closeAdButton.setLayoutParams(lpClose);
		closeAdButton.setClickable(true);
		closeAdButton.setVisibility(INVISIBLE);
		// onPrepared promotes only the INITIALIZED state, so a prepared ad leaves userVideoState
		// unchanged.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				progress.setVisibility(INVISIBLE);
				currentVideoDuration = videoView.getDuration();
				if (userVideoState == INITIALIZED)
					userVideoState = PREPARED_AND_PLAYING;
				Log.i(TAG, String.format("Current Video Duration: %s", currentVideoDuration));
				if (currentParameter.getContentType() == AdContentType.TYPE_OVERLAY) {
					showOverlay();
				}
			}
		});

		this.setClickable(true);
		this.setFocusable(true);

		// Load the progress spinner

		progress = new WebView(this.getContext());
		progress.loadData(PROGRESS_HTML, "text/html", "utf-8");
		progress.setHorizontalScrollBarEnabled(false);
		progress.setVerticalScrollBarEnabled(false);
		this.addView(progress);
		// Fills the parent at first; onSizeChanged later fits it to the visible video.
		progress.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		progress.setVisibility(INVISIBLE);

		hideOverlay();

		if (progressListener != null) {
			progressListener.onUiContstructed();
		}

	}

	/**
	 * Stacks two translucent bars at the bottom: the content bar is 25 px tall, and the title bar
	 * is 20 px tall with a bottom margin of 25 that places it above the content bar. The bars take
	 * the display width in portrait and the display height in landscape; for example, an 800 by
	 * 480 landscape display gives bars 480 px wide.
	 */
	private void constructOverlayUi() {
		Context context = getContext();
		int adScaledLayoutWidth = context.getResources().getDisplayMetrics().widthPixels;
		int adScaledLayoutHeight = context.getResources().getDisplayMetrics().heightPixels;
		FrameLayout.LayoutParams lpClose = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		contentText = new TextView(context, mAttrSet);
		titleText = new TextView(context, mAttrSet);

		FrameLayout.LayoutParams lpContent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lpContent.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		lpContent.height = 25;

		FrameLayout.LayoutParams lpTitle = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lpTitle.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		lpTitle.height = 20;
		lpTitle.bottomMargin = lpContent.height;

		lpClose.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		lpClose.height = 20;
		lpClose.width = 20;
		lpClose.bottomMargin = lpContent.height + lpTitle.height - lpClose.height;

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			lpTitle.width = adScaledLayoutWidth;
			lpContent.width = adScaledLayoutWidth;
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lpTitle.width = adScaledLayoutHeight;
			lpContent.width = adScaledLayoutHeight;
		}

		lpClose.rightMargin = adScaledLayoutWidth/2 - lpTitle.width/2;

		addView(contentText);
		addView(titleText);
		contentText.setId(3);
		titleText.setId(4);

		titleText.setBackgroundColor(Color.BLACK);
		titleText.setLayoutParams(lpTitle);
		// An alpha of 100 out of 255 makes the black bars see-through over the video.
		titleText.getBackground().setAlpha(100);
		titleText.setTextSize(13);
		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		titleText.setTextColor(Color.WHITE);

		contentText.setBackgroundColor(Color.BLACK);
		contentText.setLayoutParams(lpContent);
		contentText.getBackground().setAlpha(100);
		contentText.setTextSize(12);
		contentText.setTextColor(Color.WHITE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (videoView != null) {
			Rect rect = new Rect();
			videoView.getLocalVisibleRect(rect);
			if (rect.height() != 0) {
				int width = rect.width();
				int height = rect.height();
				if (titleText != null) {
					height -= titleText.getMeasuredHeight()
							+ contentText.getMeasuredHeight();
				}
				progress.setLayoutParams(new FrameLayout.LayoutParams(width, height));
			}
		}
	}

	protected void startVideoPlay() {
		// The spinner shown here is hidden again by onPrepared.
		progress.setVisibility(VISIBLE);
		videoView.setVisibility(VISIBLE);
		videoView.start();
	}

	@Override
	public boolean containsVideoRollType(AdVideoRollType type) {
		// A null type always returns false. params must be set before this is called.
		if(type !=  null){
			for(AdParameters param : params){
				if(param.getVideoRoll() == type)
					return true;
			}
		}
		return false;
	}
	
	@Override
	public AdParameters getAdParamsByRollType(AdVideoRollType rollType) {
		for(AdParameters param : params)
			if(param.getContentType() == AdContentType.TYPE_PRE_POST_VIDEO && param.getVideoRoll() == rollType)
				return param;
		return null;
	}
	
	@Override
	public String getUserVideoUrl() {
		return getAdViewAttributes().getUserVideoUrl();
	}

	@Override
	public void setUserVideoUrl(String uri) {
		getAdViewAttributes().setUserVideoUrl(uri);
	}
	
}
