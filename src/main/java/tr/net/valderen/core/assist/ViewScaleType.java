/*
 * Maps an ImageView scale type to two groups: CENTER_INSIDE and the FIT_ types give FIT_INSIDE,
 * and every other type gives CROP.
 */
package tr.net.valderen.core.assist;

import android.widget.ImageView;

public enum ViewScaleType {

	FIT_INSIDE, CROP;

	public static ViewScaleType fromImageView(ImageView imageView) {
		switch (imageView.getScaleType()) {
			case CENTER_INSIDE:
			case FIT_CENTER:
			case FIT_END:
			case FIT_START:
			case FIT_XY:
				return FIT_INSIDE;
		}
		return CROP;
	}
}
