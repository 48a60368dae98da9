/*
 * Holds, unchangeably, what ImageLoader reads for one image; the Builder gathers the values and
 * build() copies them, so later builder calls leave options already built untouched. Unset
 * drawables stay 0 and unset cache flags false, so a bare build() uses neither cache.
 */
package tr.net.valderen.core;

import tr.net.valderen.core.assist.ImageScaleType;

/**
 * How ImageLoader shows one image: the drawables shown while loading and for an empty URI (0 for
 * none), the caches it uses, and how it scales the decoded image down.
 */
public final class DisplayImageOptions {

	private final int stubImage;
	private final int imageForEmptyUri;
	private final boolean cacheInMemory;
	private final boolean cacheOnDisc;
	private final ImageScaleType imageScaleType;

	private DisplayImageOptions(Builder builder) {
		stubImage = builder.stubImage;
		imageForEmptyUri = builder.imageForEmptyUri;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisc = builder.cacheOnDisc;
		imageScaleType = builder.imageScaleType;
	}

	public int getStubImage() {
		return stubImage;
	}

	public int getImageForEmptyUri() {
		return imageForEmptyUri;
	}

	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	public boolean isCacheOnDisc() {
		return cacheOnDisc;
	}

	public ImageScaleType getImageScaleType() {
		return imageScaleType;
	}

	public static class Builder {
		private int stubImage;
		private int imageForEmptyUri;
		private boolean cacheInMemory;
		private boolean cacheOnDisc;
		/**
		 * Power-of-two sampling by default: a 1600-pixel-wide picture for a 300-wide view halves
		 * to 800, then 400, and stops there because 200 would be too small.
		 */
		private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;

		public Builder showStubImage(int stubImageRes) {
			stubImage = stubImageRes;
			return this;
		}

		public Builder showImageForEmptyUri(int imageRes) {
			imageForEmptyUri = imageRes;
			return this;
		}

		/**
		 * Caching can only be switched on; no builder call switches it off.
		 */
		public Builder cacheInMemory() {
			cacheInMemory = true;
			return this;
		}

		public Builder cacheOnDisc() {
			cacheOnDisc = true;
			return this;
		}

		public Builder imageScaleType(ImageScaleType scaleType) {
			imageScaleType = scaleType;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
