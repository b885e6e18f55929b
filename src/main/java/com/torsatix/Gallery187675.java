/*
 * Shows a grid of thumbnails for photos bundled as assets, opens a detail screen on tap, and
 * offers "set as wallpaper" and "share" in a long-press context menu. The adapter reads thumbnail
 * names from one string array, while wallpaper and share read full-size names from a second array
 * at the same position, so the two arrays must stay index-aligned. A wallpaper request may first
 * ask for the storage permission; pendingPosition carries the chosen photo across that request.
 * Once granted, the asset is copied to public storage, registered in MediaStore and handed to an
 * "attach data" chooser, or set directly through WallpaperManager, with wallpaperPending and a
 * broadcast receiver confirming success.
 */
package com.torsatix;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery187675 extends AndromoActivity implements PhotoClickListener {

	/**
	 * Evaluated once when the class loads and shared by every instance; it decides whether holders
	 * attach a context menu and whether the wallpaper entry appears.
	 */
	private static boolean canSetWallpaper = !DeviceCheck.isWallpaperDisabled();
	private static boolean canShareImages = true;
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	protected RecyclerView photoList;
	PhotoAdapter photoAdapter;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Adapter position saved before a permission request so that onRequestPermissionsResult can
	 * finish the same wallpaper job.
	 */
	private int pendingPosition;
	/**
	 * Set to 2 before any request, which is the code matched in onRequestPermissionsResult.
	 */
	int storageRequestCode;
	int themeIndex = -1;
	private int selectedIndex = -1;
	/**
	 * Raised only just before a direct WallpaperManager set, so the change broadcast is confirmed
	 * with a toast only for wallpapers this screen applied itself.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives as long as the activity
	 * instance.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Binds each position of the thumbnail array to a square ImageView whose side is the thumbnail
	 * size computed by the activity.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private ImageLoader imageLoader = null;
		String[] photoFiles;
		private final LayoutInflater inflater;
		private int thumbSize;
		private PhotoClickListener clickListener;
		/**
		 * Thumbnail file names; the full-size names used for wallpaper and share come from a
		 * separate array indexed the same way.
		 */
		int itemsArrayId = R.array.Gallery187675_photo_index_files;
		Resources resources;

		/**
		 * Forwards taps to the listener and builds the long-press menu, tagging each menu item
		 * with this holder's adapter position.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;


			public ThumbnailHolder(View itemView, int size, PhotoClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				// Without either feature no context menu listener is attached, so a long press
				// opens nothing.
				if (canSetWallpaper || canShareImages) itemView.setOnCreateContextMenuListener(this);
				thumbnail = itemView.findViewById(R.id.thumbnail);
				// Forces a square cell of the given size whether the layout draws a grid or a
				// list.
				if (thumbnail != null) thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			}

			@Override
			public final void onClick(View v) {

				if (clickListener != null) {
					// Can be RecyclerView.NO_POSITION if the holder is not currently bound; it is
					// passed on unchanged.
					int position = getAdapterPosition();

					clickListener.onPhotoSelected(position);
				}
			}


			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id, and onContextItemSelected reads it back
				// with getItemId to pick the photo.
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				// Group 1 selects the wallpaper branch and group 3 the share branch in
				// onContextItemSelected.
				if (canSetWallpaper) menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				if (canShareImages) menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
			}
		}

		public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			// Read once here; getItemCount and binding both use this snapshot.
			photoFiles = resources.getStringArray(itemsArrayId);
			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
				// Asset path under the gallery folder, also used as the image loader key.
				String path = "Gallery187675/gallery_901155_790528_187675/" + photoFiles[position];
				ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, path);
				// The tag records which path this view is waiting for; it is cleared below when
				// the drawable came back at once, so no load is pending.
				thumbnailHolder.thumbnail.setTag(path);

				// Returns a drawable right away when one is available; otherwise the callback is
				// expected to fill the view later.
				BitmapDrawable drawable = imageLoader.loadDrawable(path, callback);
				if (drawable != null) {
					thumbnailHolder.thumbnail.setImageDrawable(drawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbSize, clickListener);
		}

	}

	/**
	 * Receives ACTION_WALLPAPER_CHANGED, which fires for any wallpaper change, so it acts only
	 * while wallpaperPending is set.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

				wallpaperPending = false;
			}
		}
	}

	/**
	 * Copies the asset for the given index into a uniquely named file in public Pictures storage,
	 * triggers a media scan, and returns the file URI of that target, or null when the index has
	 * no photo.
	 */
	private Uri exportPhoto(int currentIndex, boolean asWallpaper) {
		Uri uri = null;
		File out = null;
		String fileName = "";
		String fileExtension = "";
		String dirPath = "";

		String filePath = getPhotoPath(currentIndex);
		if("" != filePath) {
			uri = Uri.parse(filePath);
			if(uri != null) {
				String uriPath = uri.getLastPathSegment();
				fileExtension = uriPath.substring(uriPath.lastIndexOf("."));

				// Wallpaper exports are always named "wallpaper" plus the source extension, e.g.
				// "a.png" becomes "wallpaper.png"; other exports keep the asset's own name.
				if(asWallpaper) {
					if(uriPath == null || "".equals(uriPath)) {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					} else {
						fileName = "wallpaper";
						fileExtension = uriPath.substring(uriPath.lastIndexOf("."));
					}
				} else {
					if(uriPath == null || "".equals(uriPath)) {
						fileName = "image";
						fileExtension = ".jpg";
					} else {
						fileName = uriPath;
					}
				}

				// Newer releases use the standard public Pictures directory; older ones build the
				// same path under the external storage root, each with the same fixed subfolder.
				File imageDir = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Tik Tok Musical,ly 2019 Guide");
				} else {
					imageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Tik Tok Musical,ly 2019 Guide");
				}
				if (!imageDir.exists()) imageDir.mkdirs();

				dirPath = imageDir.getAbsolutePath();

				if (dirPath != null) {
					dirPath = uniqueFilePath(dirPath, fileName, fileExtension);
				}
				if (dirPath != null) {
					uri = Uri.parse(dirPath);
					if (uri != null) out = new File(uri.getPath());
				} else {
					uri = null;
				}

				if(out != null) {
					AssetManager assManager = getResources().getAssets();
					try {
						AssetFileDescriptor fileDescriptor = assManager.openFd(filePath);
						copyAssetToFile(fileDescriptor, out);
						// Asks the media scanner to index the new file so galleries and the
						// MediaStore query in setAsWallpaper can find it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException e) {
						e.printStackTrace();
						out.delete();
					}
				}
				return uri;
			}
		}

		return null;
	}

	private static String uniqueFilePath(String parentPath, String fileName, String fileExtension) {
		String newFileName = fileName + fileExtension;
		File out = new File(parentPath, newFileName);
		int i = 0;
		while (out.exists()) {
			newFileName = fileName + ++i + fileExtension;
			out = new File(parentPath, newFileName);
		}

		return "file://" + parentPath + File.separator + newFileName;
	}

	/**
	 * Streams the asset into outFile in 8 KB chunks; IO errors are rethrown so the caller can
	 * delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor sourceAsset, File outFile) throws IOException {
		InputStream inStr = null;
		OutputStream outStr = null;
		try {
			byte[] buffer = new byte[8192];

			inStr = new BufferedInputStream(sourceAsset.createInputStream());
			outStr = new BufferedOutputStream(new FileOutputStream(outFile));

			int bytesRead = 0;
			while ((bytesRead = inStr.read(buffer)) != -1) {
				outStr.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Both streams are closed whether the copy finished or failed.
			try {
				if (inStr != null) inStr.close();
				if (outStr != null) outStr.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// Asset path of the photo at the given index, or an empty string if it has none
	private String getPhotoPath(int currentIndex) {
		// A different array from the adapter's thumbnail array; both are indexed by the same
		// adapter position.
		String[] photo_files = getResources().getStringArray(R.array.Gallery187675_photo_files);
		if (!"".equals(photo_files[currentIndex])) {
			return "Gallery187675/gallery_901155_790528_187675/" + photo_files[currentIndex];
		} else {
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	private void setAsWallpaper(int position) {
		// The direct WallpaperManager path is taken only before Gingerbread when no chooser is
		// supported; every other case exports the image and goes through a chooser.
		if (canSetWallpaper && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
			String pathWP = getPhotoPath(position);
			if (pathWP != "") {
				try {
					wallpaperPending = true;
					InputStream inputStream = getResources().getAssets().open(pathWP);
					WallpaperManager manager = WallpaperManager.getInstance(this);

					manager.setStream(inputStream);
					inputStream.close();
					this.getActivityTitleForAnalytics();

				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			if (canSetWallpaper) {
				Uri uri = null;
				File imageFile = null;
				Uri newUri = null;

				String pathWP = getPhotoPath(position);
				if (pathWP != "") {
					// canSetWallpaper is true in this branch, so the export is named as a
					// wallpaper.
					uri = exportPhoto(position, canSetWallpaper);
					imageFile = new File(uri.getPath());

					String filePath = imageFile.getAbsolutePath();
					// Looks for an existing MediaStore row whose DATA column equals the exported
					// file's path, so a repeated export reuses its content URI.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
					if (cursor != null && cursor.moveToFirst()) {
						int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
						Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						newUri = Uri.withAppendedPath(baseUri, String.valueOf(imageId));
					} else if (imageFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						newUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) cursor.close();

					if(newUri != null) {
						// ACTION_ATTACH_DATA lets the user choose a wallpaper setter or any other
						// app that accepts an image.
						Intent choiceIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						choiceIntent.setDataAndType(newUri, "image/*");
						choiceIntent.putExtra("mimeType", "image/*");
						// Grants the receiving app access to the MediaStore content URI.
						choiceIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(choiceIntent, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						this.getActivityTitleForAnalytics();
						try {
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException e) {
							// Thrown when nothing can handle the chooser; a helper fallback is
							// shown if available, otherwise the asset is written straight to
							// WallpaperManager.
							if(WallpaperHelper.canShowFallback()) {
								WallpaperHelper.showFallback(this);
							} else { // no app handles the chooser, so set the wallpaper directly
								try {
									if (pathWP != "") {
										try {
											wallpaperPending = true;
											InputStream inputStream = getResources().getAssets().open(pathWP);
											WallpaperManager manager = WallpaperManager.getInstance(this);

											manager.setStream(inputStream);
											inputStream.close();
											this.getActivityTitleForAnalytics();

										} catch (IOException e2) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}

								} catch(NullPointerException ex2) {

								}

							}
						}
					}
				}
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onPhotoSelected(int position) {
		Intent detailIntent = null;
		Class detailClass;
		try {

			detailClass = Class.forName("com.torsatix.Gallery187675_Content");
			detailIntent = new Intent(this, detailClass);
			// CLEAR_TOP reuses an existing detail instance above this one in the task instead of
			// stacking another.
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			detailIntent.putExtra("index_position", position);
			ActivityLauncher.start(this, detailIntent);

		} catch (ClassNotFoundException ignored) {
		}
	}

    @Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery187675_activity_title);
	}

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {

		// Whether the parent screen can be reached is decided by the shared static helper for the
		// "material" style.
		return navigationHelper.isParentReachable(this, "material");
	}

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position stored when the menu was created.
		final int menuItemIndex = item.getItemId();
		// A holder that is not bound reports RecyclerView.NO_POSITION. Such items go to the default
		// handling.
		if (menuItemIndex == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);

		switch (item.getGroupId()) {
			case 1:
				if (canSetWallpaper) {

					// Storage permission is needed because the export writes to public external
					// storage.
					int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(Gallery187675.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
					storageRequestCode = 2;
					pendingPosition = menuItemIndex;

					// Without the permission the request is made, with a rationale dialog first
					// when the system suggests one; the result arrives in
					// onRequestPermissionsResult with code 2.
					if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
						if(ActivityCompat.shouldShowRequestPermissionRationale(Gallery187675.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String msg = getString(R.string.file_save_permission_request);

							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Any other button closes the dialog without asking for
									// the permission.
									if(which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Gallery187675.this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
									}
								}
							};

							android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Gallery187675.this);
							builder.setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
						} else {
							ActivityCompat.requestPermissions(Gallery187675.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					} else {
						setAsWallpaper(pendingPosition);
					}
				}
				return true;

			// Group 2 is never added by the context menu builder, so it only consumes the event.
			case 2:
				return true;

			case 3:
				if (canShareImages) {
					Intent shareIntent = null;
					String shareFilePath = null;

					// The share stream is a content URI built from this authority plus the asset
					// path, for a provider that serves assets; no file is exported for sharing.
					String uriPath = "content://com.torsatix.provider.FileAssetProvider/";
					if (canShareImages) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						shareFilePath = getPhotoPath(menuItemIndex);
						// An index with an empty file name yields no intent, so nothing is
						// started.
						if (shareFilePath != "") {
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uriPath + shareFilePath));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}


					if (shareIntent != null) {
						startActivity(shareIntent);
						return true;
					}
				}
				return true;

			default:
				return super.onContextItemSelected(item);
		}
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any wallpaper change on the device triggers the receiver while this activity exists.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// The theme is resolved only once per instance.
		if (themeIndex == -1) themeIndex = ThemeResolver.getThemeIndex(this);

		setToolbarTitle(R.string.Gallery187675_activity_title);

		photoList = findViewById(R.id.recycler);

		if(photoList != null) {
			// Example: on a 1000x1900 display the size is min(333, 633) = 333, 1000 / 333 gives 3
			// columns, 3 < 3.003 bumps it to 4, and the final size is 1000 / 4 = 250.
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// Rounding up below makes the columns fill the full width exactly; on 1080x1920 the
			// size is 360, 3 columns, and no bump.
			columnCount = display.getWidth() / thumbnailSize;

			if(columnCount < display.getWidth() / (double)thumbnailSize) ++columnCount;
			thumbnailSize = display.getWidth() / columnCount;

			photoList.setHasFixedSize(true);

			// The VERTICAL value builds a grid with the computed column count; HORIZONTAL and any
			// other value fall back to a single-column linear list.
			switch(layoutType) {
				case LinearLayoutManager.HORIZONTAL:
					layoutManager = new LinearLayoutManager(this);
					break;
				case LinearLayoutManager.VERTICAL:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			photoList.setLayoutManager(layoutManager);

			photoAdapter = new PhotoAdapter(Gallery187675.this, thumbnailSize, Gallery187675.this);

			// Spacing is added only for the grid layout.
			if(layoutType == LinearLayoutManager.VERTICAL) {
				photoList.addItemDecoration(new GridSpacingItemDecoration(this, 4.0F));
			}

			photoList.setAdapter(photoAdapter);
		}

		// The ad container is filled here and again when a delayed ad load is signalled.
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this, adLayout);



	}


	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		//add a new ad to LinearLayout
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this, adLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver must not outlive the activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}



	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 2 matches the wallpaper request; a grant resumes the wallpaper job for
		// pendingPosition, while a denial leaves it dropped.
		switch (requestCode) {
			case 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Side of a thumbnail cell in pixels, computed in onCreate before the adapter is created.
	 */
	private int thumbnailSize = 0;

	private int columnCount = 0;

	/**
	 * Defaults to VERTICAL, so the screen shows a grid unless this is changed.
	 */
	private int layoutType = GridLayoutManager.VERTICAL;
}
