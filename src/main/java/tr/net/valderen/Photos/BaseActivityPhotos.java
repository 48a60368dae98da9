package tr.net.valderen.Photos;

import android.os.Bundle;

import tr.net.valderen.BaseActivity;
import tr.net.valderen.ImageLoader;

/**
 * Base of the photo screens: each gets an image loader of its own, so that stopping one screen's
 * loads leaves the next screen's alone.
 */
public class BaseActivityPhotos extends BaseActivity {

	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(this);
	}
}
