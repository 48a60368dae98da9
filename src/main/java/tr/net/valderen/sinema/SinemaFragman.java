/*
 * Plays the trailer at the URL in the "fragman_url" extra in a VideoView with a MediaController,
 * showing a spinner while playback is started.
 */
package tr.net.valderen.sinema;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import tr.net.valderen.BaseActivity;
import tr.net.valderen.R;

public class SinemaFragman extends BaseActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_sinema_fragman);

		final ProgressDialog progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setMessage("Yükleniyor ...");
		progDialog.show();

		Intent intent = getIntent();

		// Supplied by SinemaFilmDetailAdapter from the trailer button's content description.
		final String FRAGMANURL =intent.getStringExtra("fragman_url");



		final VideoView myVideoView = (VideoView)findViewById(R.id.videoView1);

		myVideoView.setVideoURI(Uri.parse(FRAGMANURL));
		MediaController mediaController = new MediaController(this);   
		myVideoView.setMediaController(mediaController);   
		myVideoView.requestFocus();
		// Playback is started right after the URI is set, and the spinner is dismissed below
		// without waiting for the video to be prepared.
		myVideoView.start();

		new Thread(new Runnable() {
			public void run(){ 
				progDialog.dismiss();
			}
		}).start();
	}

}
