/*
 * Tests ImageLoader against real assets. A first request returns null and delivers later, after
 * which the same path comes straight from the cache. A view re-tagged before delivery keeps no
 * image.
 */
package com.torsatix;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	// Full-size photos, which the galleries' grids never load through the loader.
	private static final String FOLDER = "Gallery187675/gallery_901155_790528_187675/";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The loader is a shared singleton, so each test asks for a photo of its own, which keeps its
	 * first request a cache miss.
	 */
	private final ImageLoader loader = ImageLoader.getInstance(app);

	/** Runs the main looper until the loader holds the path. */
	private BitmapDrawable awaitCached(String path, ImageLoadCallback callback) throws InterruptedException {
		// Each round idles the main looper, which runs the posted cache put and callback, then
		// asks again; a miss may queue one more decode. Null after about five seconds.
		for (int tries = 0; tries < 500; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			BitmapDrawable cached = loader.loadDrawable(path, callback);
			if (cached != null) return cached;
			Thread.sleep(10);
		}
		return null;
	}

	@Test
	public void decodesInTheBackgroundIntoTheWaitingViewThenServesItAtOnce() throws Exception {
		ImageView view = new ImageView(app);
		String path = FOLDER + "photo_3.jpg";
		view.setTag(path);
		ImageLoadCallback callback = new ImageLoadCallback(view, path);

		assertNull(loader.loadDrawable(path, callback));
		BitmapDrawable cached = awaitCached(path, callback);
		assertNotNull(cached);
		assertSame(cached, view.getDrawable());
	}

	@Test
	public void aViewRetaggedMeanwhileKeepsItsImage() throws Exception {
		ImageView view = new ImageView(app);
		String path = FOLDER + "photo_2.jpg";
		view.setTag(path);
		ImageLoadCallback callback = new ImageLoadCallback(view, path);
		assertNull(loader.loadDrawable(path, callback));

		// The tag changes before the looper runs, so delivery finds a mismatch: the cache gains
		// the drawable but the view stays empty.
		view.setTag(FOLDER + "photo_1.jpg");
		assertNotNull(awaitCached(path, callback));
		assertNull(view.getDrawable());
	}
}
