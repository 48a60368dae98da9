/*
 * Shows the splash layout, then waits on a background thread in 100 ms steps for up to _splashTime
 * before finishing itself and starting the activity for the tr.net.valderen.istanbul action; a
 * touch ends the wait early.
 */
package tr.net.valderen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

public class SplashScreen extends Activity {

	protected boolean _active = true;
	protected int _splashTime = 500;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// Any touch-down clears the flag, which the wait loop checks on every step.
			_active = false;

		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		Thread splashTread = new Thread() {
		 	 	
			// Thread baslat
			@Override
			public void run() {
				try {
					int waited = 0;

					// Splash ekranin gositirilecek zaman araligi
					while (_active && (waited < _splashTime)) {

						sleep(100);

						// Time is counted only while the flag is still set, so after a touch the
						// loop exits on its next check; without a touch, 500 ms takes five sleeps.
						if (_active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing

				} finally {
					// Runs whether the wait ended normally, ended early after a touch, or was
					// interrupted.
					finish();
					startActivity(new Intent("tr.net.valderen.istanbul"));
				}

			}

		};

		splashTread.start();

	}

}
