/*
 * Returns the bitmap unchanged and never touches the ImageView.
 */
package tr.net.valderen.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class FakeBitmapDisplayer implements BitmapDisplayer {

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView) {
		return bitmap;
	}

}
