/*
 * Robolectric tests of the long-press photo actions: share, set as wallpaper, the storage
 * permission, and the direct wallpaper set when no app answers the chooser. Each test opens every
 * gallery through GalleryTest's helpers, picks a context menu entry with longPress and reads what
 * the gallery started through chosen. FileAssetProvider is used through the real ContentResolver.
 * Copies written under Pictures are compared byte for byte with the assets.
 */
package com.torsatix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActionsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Long-presses the cell at the position and picks the context menu entry with the given title. */
	static void longPress(Activity gallery, int position, int title) throws Exception {
		// Waits for the thumbnails first so the cell at the position exists; the idle afterwards
		// lets the long click show its dialog.
		GalleryTest.loadedGrid(gallery).getChildAt(position).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListView entries = menu.getListView();
		for (int i = 0; i < entries.getCount(); i++) {
			// Entries are matched by their shown text, not by position, so the menu's order does
			// not matter.
			if (gallery.getString(title).equals(entries.getItemAtPosition(i).toString())) {
				shadowOf(menu).clickOnItem(i);
				// Idling after the click runs whatever the entry posted before the caller checks
				// the results.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no menu entry " + gallery.getString(title));
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until the stream reports its end, 4096 bytes at a time, then closes it.
		for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	/** The intent of the chooser that the gallery started last. */
	static Intent chosen(Activity gallery, String action) {
		// getNextStartedActivity removes the intent it returns, so each call checks a later start;
		// the actual request is the EXTRA_INTENT inside the chooser.
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, target.getAction());
		return target;
	}

	static String photo(Activity gallery, int g, int index) {
		return GalleryTest.assetPath(gallery, g, GalleryTest.PHOTOS[g], index);
	}

	/**
	 * The URI must be the provider authority followed by the asset path. It must report image/jpeg
	 * from the .jpg name and read back the asset's exact bytes.
	 */
	@Test
	public void shareHandsOnAUriThatReadsTheAssetBytes() throws Exception {
		for (int g = 0; g < GalleryTest.IDS.length; g++) {
			Activity gallery = GalleryTest.open(g, null);
			longPress(gallery, 1, R.string.photo_context_menu_share);
			Uri uri = chosen(gallery, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);

			assertEquals("content://com.torsatix.provider.FileAssetProvider/" + photo(gallery, g, 1), uri.toString());
			assertEquals("image/jpeg", app.getContentResolver().getType(uri));
			assertArrayEquals(read(gallery.getAssets().open(photo(gallery, g, 1))), read(app.getContentResolver().openInputStream(uri)));
		}
	}

	/**
	 * A path naming no asset surfaces through the resolver as the FileNotFoundException from
	 * openAssetFile.
	 */
	@Test(expected = FileNotFoundException.class)
	public void aUriNamingNoAssetIsNotFound() throws Exception {
		app.getContentResolver().openInputStream(Uri.parse("content://com.torsatix.provider.FileAssetProvider/Gallery187675/none.jpg"));
	}

	@Test
	public void setAsWallpaperSavesACopyAndOffersItsContentUri() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		for (int g = 0; g < GalleryTest.IDS.length; g++) {
			Activity gallery = GalleryTest.open(g, null);
			longPress(gallery, 1, R.string.photo_context_menu_wallpaper);
			Uri offered = chosen(gallery, Intent.ACTION_ATTACH_DATA).getData();
			// The MediaStore row id at the end is stripped, leaving the images collection URI.
			assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), offered.toString().replaceAll("/\\d+$", ""));

			// The app's folder is the only one under Pictures; each copy takes the next free name.
			File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
			// The expected name follows the loop, so g = 0 checks wallpaper.jpg, g = 1
			// wallpaper1.jpg and g = 2 wallpaper2.jpg, each holding the tapped photo's bytes.
			assertEquals(1, folders.length);
			File copy = new File(folders[0], "wallpaper" + (g == 0 ? "" : g) + ".jpg");
			assertArrayEquals(read(gallery.getAssets().open(photo(gallery, g, 1))), read(new FileInputStream(copy)));
		}
	}

	@Test
	public void anEntryWithNoPhotoOffersNothing() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		for (int g = 0; g < GalleryTest.IDS.length; g++) {
			AppCompatActivity gallery = GalleryTest.open(g, null);
			// The second photo's entry is empty, a string of its own as resources give it.
			final int array = GalleryTest.PHOTOS[g];
			// The array read here is edited in place, and every later lookup of that id returns a
			// copy of the edited array.
			final String[] photos = gallery.getResources().getStringArray(array);
			photos[1] = new String("");
			Resources real = gallery.getResources();
			// The replacement Resources answers the photo array id with that copy and every other
			// id from the real resources; it is put on the activity's mResources field by
			// reflection.
			ReflectionHelpers.setField(AppCompatActivity.class, gallery, "mResources", new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
				@Override
				public String[] getStringArray(int id) {
					return id == array ? photos.clone() : super.getStringArray(id);
				}
			});
			longPress(gallery, 1, R.string.photo_context_menu_wallpaper);
			longPress(gallery, 1, R.string.photo_context_menu_share);
			// Neither the wallpaper entry nor the share entry may start anything for the empty
			// entry.
			assertNull(shadowOf(gallery).getNextStartedActivity());
		}
	}

	@Test
	public void setAsWallpaperAsksForStorageFirst() throws Exception {
		for (int g = 0; g < GalleryTest.IDS.length; g++) {
			Activity gallery = GalleryTest.open(g, null);
			// Where Android wants a rationale, the request waits for the dialog's positive button.
			shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, g == 1);
			longPress(gallery, 0, R.string.photo_context_menu_wallpaper);
			if (g == 1) {
				((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Either way, the request must carry request code 2 and exactly the storage
			// permission.
			ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
			assertEquals(2, request.requestCode);
			assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);

			// A denied result is fed back, and every intent started so far is drained; none may be
			// a chooser.
			gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
			for (Intent started; (started = shadowOf(gallery).getNextStartedActivity()) != null; ) {
				assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
			}

			// The permission is granted before the positive result is fed in, so the result and
			// the permission state agree, and then the chooser must follow.
			shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
			chosen(gallery, Intent.ACTION_ATTACH_DATA);
			// The permission is taken back so the next gallery starts without it.
			shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
	}

	@Test
	public void withNoAppForTheChooserTheWallpaperIsSetDirectly() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With activity checking on, startActivity throws ActivityNotFoundException for intents no
		// activity resolves, so the chooser cannot open and the gallery must set the wallpaper
		// itself.
		shadowOf(app).checkActivities(true);
		for (int g = 0; g < GalleryTest.IDS.length; g++) {
			Activity gallery = GalleryTest.open(g, null);
			longPress(gallery, 1, R.string.photo_context_menu_wallpaper);
			// The system wallpaper bitmap is compared with the full-size photo by centre colour.
			int wallpaper = GalleryTest.centreColour(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
			assertEquals(GalleryTest.assetColour(gallery, photo(gallery, g, 1)), wallpaper);

			// The system announces the change; a second, unrelated one shows nothing.
			ShadowToast.reset();
			// The count starts from the reset above, so it covers only these two broadcasts.
			for (int changes = 0; changes < 2; changes++) {
				app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * The television qualifier gives the configuration a television UI mode type. The direct set
	 * must then be replaced by the failure toast and leave the system wallpaper unset.
	 */
	@Test
	@Config(qualifiers = "television")
	public void onATelevisionWithNoAppForTheChooserANoticeReplacesTheDirectSet() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(app).checkActivities(true);
		for (int g = 0; g < GalleryTest.IDS.length; g++) {
			Activity gallery = GalleryTest.open(g, null);
			longPress(gallery, 1, R.string.photo_context_menu_wallpaper);
			assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		}
	}
}
