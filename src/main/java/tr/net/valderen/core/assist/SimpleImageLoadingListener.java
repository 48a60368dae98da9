package tr.net.valderen.core.assist;

import android.graphics.Bitmap;

/**
 * An ImageLoadingListener that does nothing; extend it to hear only the stages you need.
 */
public class SimpleImageLoadingListener implements ImageLoadingListener {

	public void onLoadingStarted() {
	}

	public void onLoadingFailed(FailReason failReason) {
	}

	public void onLoadingComplete(Bitmap loadedImage) {
	}

	public void onLoadingCancelled() {
	}
}
