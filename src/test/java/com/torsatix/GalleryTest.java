/*
 * Robolectric tests of the gallery flow: picking a gallery on the launcher, the thumbnail grid's
 * images, sizes and spacing, Up navigation, and opening a full-size photo. The static helpers are
 * shared with PhotoActionsTest. They resolve gallery classes and asset paths by index, wait for
 * the grid's background thumbnail loads by pumping the main looper, and compare images by their
 * centre pixel. IDS, THUMBS and PHOTOS are parallel, so index g means the same gallery in all
 * three.
 */
package com.torsatix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	static final String[] IDS = { "187675", "187676", "187678" };
	static final int[] THUMBS = { R.array.Gallery187675_photo_index_files, R.array.Gallery187676_photo_index_files,
			R.array.Gallery187678_photo_index_files };
	static final int[] PHOTOS = { R.array.Gallery187675_photo_files, R.array.Gallery187676_photo_files,
			R.array.Gallery187678_photo_files };

	static Class<? extends Activity> galleryClass(int g) throws ClassNotFoundException {
		// Resolves the gallery by its name pattern, so a missing class fails the test with
		// ClassNotFoundException.
		return Class.forName("com.torsatix.Gallery" + IDS[g]).asSubclass(Activity.class);
	}

	static AppCompatActivity open(int g, Intent intent) throws ClassNotFoundException {
		// setup() takes the activity through creation to a resumed, visible state, so its views
		// exist before the helpers read them.
		return (AppCompatActivity) Robolectric.buildActivity(galleryClass(g), intent).setup().get();
	}

	/** The asset path of an item of a gallery's array, as the gallery builds it. */
	static String assetPath(Activity activity, int g, int array, int index) {
		// Mirrors the folder each gallery's content class passes: for g = 0 and an entry a.jpg it
		// gives Gallery187675/gallery_901155_790528_187675/a.jpg.
		return "Gallery" + IDS[g] + "/gallery_901155_790528_" + IDS[g] + "/" + activity.getResources().getStringArray(array)[index];
	}

	static int centreColour(Bitmap bitmap) {
		// One pixel stands for the whole image, so two images are told apart only if their centres
		// differ.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static int assetColour(Activity activity, String path) throws IOException {
		try (InputStream in = activity.getAssets().open(path)) {
			// Decodes the asset at full size, giving the colour that a correctly shown image must
			// have at its centre.
			return centreColour(BitmapFactory.decodeStream(in));
		}
	}

	/** Runs the main looper until every cell of the grid shows its image. */
	static RecyclerView loadedGrid(Activity gallery) throws InterruptedException {
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		// Polls for up to 500 rounds of 10 ms, about five seconds; each idle delivers the loader's
		// finished decodes, which were posted to the main looper.
		for (int tries = 0; tries < 500; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Every adapter item must be laid out as a child, so the whole gallery has to fit on
			// the test screen.
			boolean loaded = grid.getChildCount() == grid.getAdapter().getItemCount();
			for (int i = 0; loaded && i < grid.getChildCount(); i++) {
				loaded = ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null;
			}
			if (loaded) return grid;
			Thread.sleep(10);
		}
		fail("thumbnails did not load");
		return null;
	}

	static ImageView contentImage(Activity activity) {
		// The first child of the content frame is the view the activity passed to setContentView.
		return (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Uses a fresh MainActivity per gallery, since each click queues a start on that activity. The
	 * title is looked up by resource name, and the test checks the row order, the started intent's
	 * target and the title the opened gallery shows.
	 */
	@Test
	public void startOffersEachGalleryAndOpensThePickedOne() throws Exception {
		for (int g = 0; g < IDS.length; g++) {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			ListView galleries = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
			String title = main.getString(main.getResources().getIdentifier("Gallery" + IDS[g] + "_activity_title", "string", "com.torsatix"));
			assertEquals(title, galleries.getItemAtPosition(g));

			shadowOf(galleries).performItemClick(g);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(galleryClass(g).getName(), started.getComponent().getClassName());
			assertEquals(title, open(g, started).getSupportActionBar().getTitle());
		}
	}

	/**
	 * The colour set catches two cells showing the same image, and the width check ties each cell
	 * to the computed column width.
	 */
	@Test
	public void browseShowsEachThumbnailInItsCell() throws Exception {
		for (int g = 0; g < IDS.length; g++) {
			Activity gallery = open(g, null);
			RecyclerView grid = loadedGrid(gallery);

			// onCreate's arithmetic for Robolectric's 320x470 screen: min(106, 156) = 106 and 320 / 106 = 3,
			// rounded up to 4 columns of 320 / 4 = 80 px.
			assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
			Set<Integer> colours = new HashSet<>();
			for (int i = 0; i < grid.getChildCount(); i++) {
				ImageView cell = grid.getChildAt(i).findViewById(R.id.thumbnail);
				int colour = centreColour(((BitmapDrawable) cell.getDrawable()).getBitmap());
				assertEquals(assetColour(gallery, assetPath(gallery, g, THUMBS[g], i)), colour);
				assertEquals(80, cell.getLayoutParams().width);
				colours.add(colour);
			}
			assertEquals(grid.getChildCount(), colours.size());

			// 4 dp of spacing between cells, none at the grid's edge.
			Rect first = new Rect(), second = new Rect();
			// The first cell must sit at the top-left corner. The first cell's right offset plus
			// the second's left offset must be the full spacing, e.g. 3 + 1 = 4 px at density 1.
			grid.getItemDecorationAt(0).getItemOffsets(first, grid.getChildAt(0), grid, new RecyclerView.State());
			grid.getItemDecorationAt(0).getItemOffsets(second, grid.getChildAt(1), grid, new RecyclerView.State());
			assertEquals(0, first.left + first.top);
			assertEquals(Math.round(4 * gallery.getResources().getDisplayMetrics().density), first.right + second.left);
		}
	}

	/**
	 * The arrow must be on, pressing it must start MainActivity, and the gallery must then be
	 * finishing.
	 */
	@Test
	public void upReturnsToTheMainScreen() throws Exception {
		for (int g = 0; g < IDS.length; g++) {
			AppCompatActivity gallery = open(g, null);
			assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

			assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
			assertEquals(MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
			assertTrue(gallery.isFinishing());
		}
	}

	/**
	 * Position 1 is tapped before 0, so an index stuck at the default 0 cannot pass both. The
	 * detail screen is built from the very intent the tap started, and its picture is compared
	 * with the full-size asset.
	 */
	@Test
	public void tappingAThumbnailOpensThatPhotoFullSize() throws Exception {
		for (int g = 0; g < IDS.length; g++) {
			Activity gallery = open(g, null);
			RecyclerView grid = loadedGrid(gallery);
			for (int i : new int[] { 1, 0 }) {
				grid.getChildAt(i).performClick();
				Intent started = shadowOf(gallery).getNextStartedActivity();
				assertEquals("com.torsatix.Gallery" + IDS[g] + "_Content", started.getComponent().getClassName());
				assertEquals(i, started.getIntExtra("index_position", -1));

				Class<? extends Activity> detailClass = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
				Bitmap shown = ((BitmapDrawable) contentImage(Robolectric.buildActivity(detailClass, started).setup().get()).getDrawable()).getBitmap();
				assertEquals(256, shown.getWidth());
				assertEquals(assetColour(gallery, assetPath(gallery, g, PHOTOS[g], i)), centreColour(shown));
			}
		}
	}
}
