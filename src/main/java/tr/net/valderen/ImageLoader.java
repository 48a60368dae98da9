package tr.net.valderen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import tr.net.valderen.cache.disc.naming.FileNameGenerator;
import tr.net.valderen.cache.disc.naming.HashCodeFileNameGenerator;
import tr.net.valderen.core.DisplayImageOptions;
import tr.net.valderen.core.assist.FailReason;
import tr.net.valderen.core.assist.ImageLoadingListener;
import tr.net.valderen.core.assist.ImageScaleType;
import tr.net.valderen.core.assist.SimpleImageLoadingListener;

/**
 * Loads pictures from their URLs into ImageViews on background threads, keeping them in memory
 * and in files under the app's cache folder as the options ask. Views and listeners are only
 * touched on the main thread. Each loader tracks its own loads, so stop() cancels only those.
 */
public class ImageLoader {

	/** What DisplayImage uses: both caches, camera while loading, no_foto when there is no URL. */
	private static final DisplayImageOptions LIST_OPTIONS = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.camera)
			.showImageForEmptyUri(R.drawable.no_foto)
			.cacheInMemory()
			.cacheOnDisc()
			.build();
	private static final int TIMEOUT = 15000;
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	/** Holds up to an eighth of the heap, counted in bytes. */
	private static final LruCache<String, Bitmap> MEMORY_CACHE =
			new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String uri, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
	/** The URL each view waits for; a list row reused for another item changes it. */
	private static final Map<ImageView, String> WANTED = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final Context context;
	private final Handler mainThread = new Handler(Looper.getMainLooper());
	private final FileNameGenerator fileNames = new HashCodeFileNameGenerator();
	private final List<Load> loads = new ArrayList<Load>();

	public ImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public void DisplayImage(String url, ImageView imageView) {
		displayImage(url, imageView, LIST_OPTIONS, null);
	}

	/**
	 * Shows the picture at uri in the view: at once from the memory cache, else the stub image
	 * until it has loaded; the empty-URI image when there is no uri. Call on the main thread.
	 */
	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
		if (listener == null) {
			listener = new SimpleImageLoadingListener();
		}
		listener.onLoadingStarted();
		if (uri == null || uri.length() == 0) {
			WANTED.remove(imageView);
			imageView.setImageResource(options.getImageForEmptyUri());
			listener.onLoadingComplete(null);
			return;
		}
		WANTED.put(imageView, uri);
		Bitmap cached = options.isCacheInMemory() ? MEMORY_CACHE.get(uri) : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
			listener.onLoadingComplete(cached);
			return;
		}
		imageView.setImageResource(options.getStubImage());
		Load load = new Load(uri, imageView, options, listener);
		synchronized (loads) {
			loads.add(load);
			load.future = EXECUTOR.submit(load);
		}
	}

	/**
	 * Cancels the loads this loader started that have not finished; their listeners hear
	 * onLoadingCancelled.
	 */
	public void stop() {
		synchronized (loads) {
			for (final Load load : loads) {
				if (load.future.cancel(true)) {
					mainThread.post(new Runnable() {
						public void run() {
							load.listener.onLoadingCancelled();
						}
					});
				}
			}
			loads.clear();
		}
	}

	private class Load implements Runnable {
		final String uri;
		final ImageView view;
		final DisplayImageOptions options;
		final ImageLoadingListener listener;
		final int width;
		final int height;
		Future<?> future;

		Load(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
			this.uri = uri;
			this.view = view;
			this.options = options;
			this.listener = listener;
			DisplayMetrics screen = view.getResources().getDisplayMetrics();
			this.width = view.getWidth() > 0 ? view.getWidth() : screen.widthPixels;
			this.height = view.getHeight() > 0 ? view.getHeight() : screen.heightPixels;
		}

		public void run() {
			Bitmap bitmap = null;
			FailReason failure = null;
			try {
				bitmap = decode(read(uri, options.isCacheOnDisc()), width, height, options.getImageScaleType());
				if (bitmap == null) {
					failure = FailReason.UNKNOWN;
				} else if (options.isCacheInMemory()) {
					MEMORY_CACHE.put(uri, bitmap);
				}
			} catch (IOException e) {
				failure = FailReason.IO_ERROR;
			} catch (OutOfMemoryError e) {
				MEMORY_CACHE.evictAll();
				failure = FailReason.OUT_OF_MEMORY;
			} catch (RuntimeException e) {
				failure = FailReason.UNKNOWN;
			}
			final Bitmap loaded = bitmap;
			final FailReason failed = failure;
			mainThread.post(new Runnable() {
				public void run() {
					synchronized (loads) {
						if (!loads.remove(Load.this)) {
							return; // stopped
						}
					}
					if (!uri.equals(WANTED.get(view))) {
						listener.onLoadingCancelled();
					} else if (failed != null) {
						listener.onLoadingFailed(failed);
					} else {
						view.setImageBitmap(loaded);
						listener.onLoadingComplete(loaded);
					}
				}
			});
		}
	}

	/**
	 * The picture's bytes: from its cache file when caching on disc and the file is there, else
	 * from the network, then written to that file when caching on disc.
	 */
	private byte[] read(String uri, boolean cacheOnDisc) throws IOException {
		File file = new File(new File(context.getCacheDir(), "images"), fileNames.generate(uri));
		if (cacheOnDisc && file.exists()) {
			return copy(new FileInputStream(file));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		byte[] data;
		try {
			data = copy(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
		if (cacheOnDisc) {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		}
		return data;
	}

	private static byte[] copy(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Decodes the picture, sampled down while it stays at least as large as the target: by whole
	 * steps for IN_SAMPLE_INT, by powers of two otherwise.
	 */
	private static Bitmap decode(byte[] data, int width, int height, ImageScaleType scaleType) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		while (true) {
			int next = scaleType == ImageScaleType.IN_SAMPLE_INT ? sample + 1 : sample * 2;
			if (options.outWidth / next < width || options.outHeight / next < height) {
				break;
			}
			sample = next;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
