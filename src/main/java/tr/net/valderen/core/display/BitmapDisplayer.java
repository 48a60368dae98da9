/*
 * Declares a step that takes a bitmap and its target ImageView and returns a bitmap.
 */
package tr.net.valderen.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BitmapDisplayer {

	Bitmap display(Bitmap bitmap, ImageView imageView);

}
