/*
 * Callbacks for a load starting, failing with a FailReason, completing with the bitmap, or being
 * cancelled.
 */
package tr.net.valderen.core.assist;

import android.graphics.Bitmap;

public interface ImageLoadingListener {

	void onLoadingStarted();

	void onLoadingFailed(FailReason failReason);

	void onLoadingComplete(Bitmap loadedBitmap);

	void onLoadingCancelled();

}
