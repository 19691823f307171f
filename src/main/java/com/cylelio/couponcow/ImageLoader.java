package com.cylelio.couponcow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the items' pictures off the UI thread and keeps them in a cache.
 */
public class ImageLoader {

	public static final String TAG = ImageLoader.class.getSimpleName();

	/** Loaded pictures [indexed by URL] */
	private Map<String, Bitmap> cache =
		Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/** Handler to show the loaded pictures on the UI thread */
	private Handler handler;

	/**
	 * Parameterized constructor
	 * 
	 * @param context
	 *            - Activity context
	 */
	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	/**
	 * Shows the picture at the URL in the image view: at once when it is
	 * cached, else once it is loaded. The progress bar hides when done.
	 * 
	 * @param url
	 *            - URL of the picture
	 * @param imageView
	 *            - View to show the picture in
	 * @param progressBar
	 *            - Progress bar shown while the picture loads
	 */
	public void DisplayImage(final String url, final ImageView imageView,
			final ProgressBar progressBar) {
		imageView.setTag(url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			progressBar.setVisibility(View.INVISIBLE);
			return;
		}
		new Thread() {

			public void run() {
				final Bitmap loaded = loadBitmap(url);
				handler.post(new Runnable() {

					public void run() {
						// The row may show another item by now
						if (!url.equals(imageView.getTag()))
							return;
						if (loaded != null)
							imageView.setImageBitmap(loaded);
						progressBar.setVisibility(View.INVISIBLE);
					}
				});
			}
		}.start();
	}

	/**
	 * Loads the picture at the URL and caches it.
	 * 
	 * @param url
	 *            - URL of the picture
	 * @return Loaded picture, null if it can't be loaded
	 */
	private Bitmap loadBitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null)
					cache.put(url, bitmap);
				return bitmap;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "Unable to load " + url + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Empties the cache of loaded pictures.
	 */
	public void clearCache() {
		cache.clear();
	}
}
