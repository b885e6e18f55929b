/*
 * A single shared asset image loader. getInstance builds it on first use, and loadDrawable either
 * answers from an in-memory LRU cache or queues a decode on one background thread. A decoded
 * drawable is cached and handed to its ImageLoadCallback on the main thread, so a caller must take
 * a null return to mean that the image arrives later through the callback.
 */
package com.torsatix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the app's assets. A cached drawable is returned at once; otherwise the asset is
 * decoded on a background thread and handed to the callback on the main thread.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private final Context context;
	/**
	 * LruCache counts entries by default, so this keeps at most 64 drawables whatever their size
	 * and evicts the least recently used beyond that.
	 */
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(64);
	/**
	 * One worker thread, so decodes run one at a time in the order they were requested.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		this.context = context;
	}

	public static synchronized ImageLoader getInstance(Context context) {
		// Only the application context is kept, so the shared instance does not hold on to the
		// activity that first asked for it.
		if (instance == null) instance = new ImageLoader(context.getApplicationContext());
		return instance;
	}

	public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
		// A hit returns at once without calling the callback; a miss queues work and returns null
		// below.
		BitmapDrawable cached = cache.get(path);
		if (cached != null) return cached;

		// Nothing records pending paths, so asking twice before the first decode ends queues two
		// decodes, and the later put replaces the earlier drawable.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try (InputStream in = context.getAssets().open(path)) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// For a missing or undecodable asset nothing is cached and the callback never
				// runs; a later call tries again.
				if (bitmap == null) return;

				final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Caching happens on the main thread just before delivery, so any
						// loadDrawable made after the callback finds the drawable.
						cache.put(path, drawable);
						callback.onImageLoaded(drawable);
					}
				});
			}
		});
		return null;
	}
}
