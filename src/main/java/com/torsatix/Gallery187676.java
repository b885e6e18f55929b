/*
 * Shows a grid of photo thumbnails read from bundled assets, and from each thumbnail's long-press
 * menu lets the user set that photo as wallpaper or share it. onCreate sizes square tiles from the
 * screen and hands them to PhotoAdapter, whose view holders report taps back through
 * onPhotoSelected, which opens a detail screen, and build a context menu whose item id is the
 * adapter position. A wallpaper request may wait for the storage write permission, with the
 * position parked in pendingPosition until onRequestPermissionsResult. Setting the wallpaper
 * either streams the asset straight into WallpaperManager or copies it to the public Pictures
 * folder and offers it to other apps through a chooser. wallpaperPending ties a direct write to
 * the receiver that shows the success toast.
 */
package com.torsatix;

import android.Manifest;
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

public class Gallery187676 extends AndromoActivity implements PhotoClickListener {
  /**
   * Static, so view holders read it to decide whether to attach a context menu and add the share
   * item.
   */
  private static boolean shareEnabled = true;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * -1 means the theme has not been resolved yet; onCreate fills it once.
   */
  int themeIndex = -1;
  PhotoAdapter photoAdapter;
  private int lastIndex = -1;
  /**
   * Adapter position held while the write permission is requested, then read by applyWallpaper
   * once it is granted.
   */
  private int pendingPosition;
  /**
   * Set just before a direct WallpaperManager write and cleared on failure or when the change
   * broadcast arrives, so the receiver only toasts for changes started here.
   */
  private boolean wallpaperPending = false;
  /**
   * Registered in onCreate and unregistered in onDestroy, so it listens for the activity's whole
   * lifetime.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  private int thumbnailSize = 0;
  private int spanCount = 0;
  /**
   * Starts at the vertical orientation, which onCreate turns into a spaced grid; any other value
   * gives a single-column list.
   */
  private int layoutType = GridLayoutManager.VERTICAL;
  /**
   * Fixed at class load from DeviceCheck; it gates both the wallpaper menu item and
   * applyWallpaper.
   */
  private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
  private static AndromoActivity.NavigationHelper parentReachability = new AndromoActivity.NavigationHelper();
  /**
   * Holds 2 before any request, so the rationale dialog asks with the same code that
   * onRequestPermissionsResult matches.
   */
  int permissionRequestCode;

  private Uri exportImageUri(int position, boolean forWallpaper) {
      String assetPath = this.getPhotoPath(position);
      File outputFile = null;
      if(assetPath != "") {
          Uri assetUri = Uri.parse(assetPath);
          if(assetUri != null) {
              String fileName = assetUri.getLastPathSegment();
              // The extension is everything from the last dot, so "beach.png" gives ".png".
              String extension = fileName.substring(fileName.lastIndexOf("."));
              // For wallpaper the base name becomes "wallpaper" and the original extension is
              // kept, so "beach.png" is saved as wallpaper.png, or wallpaper1.png if that name is
              // taken.
              if(forWallpaper) {
                  if(fileName != null && !"".equals(fileName)) {
                      extension = fileName.substring(fileName.lastIndexOf("."));
                      fileName = "wallpaper";
                  } else {
                      fileName = "wallpaper";
                      extension = ".jpg";
                  }
              } else if(fileName == null || "".equals(fileName)) {
                  fileName = "image";
                  extension = ".jpg";
              }

              File directory;
              // API 8 and later use the platform's public Pictures directory; older builds build
              // the same Pictures path under the external storage root by hand.
              if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                  directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Tik Tok Musical,ly 2019 Guide");
              } else {
                  directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Tik Tok Musical,ly 2019 Guide");
              }

              // The folder is created on the first export and reused after that.
              if(!directory.exists()) {
                  directory.mkdirs();
              }

              String path = directory.getAbsolutePath();
              if(path != null) {
                  path = uniqueFileUri(path, fileName, extension);
              }

              Uri fileUri;
              if(path != null) {
                  fileUri = Uri.parse(path);
                  if(fileUri != null) {
                      outputFile = new File(fileUri.getPath());
                  }
              } else {
                  fileUri = null;
              }

              if(outputFile != null) {
                  try {
                      // openFd gives a descriptor over the asset's bytes, which copyAssetToFile
                      // streams into the new file.
                      copyAssetToFile(this.getResources().getAssets().openFd(assetPath), outputFile);
                      // Scanning the new file lets gallery apps, and the MediaStore lookup in
                      // applyWallpaper, find it.
                      this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                  } catch (IOException e) {
                      e.printStackTrace();
                      // A failed copy removes the partly written file so no truncated image is
                      // left behind.
                      outputFile.delete();
                  }
              }

              return fileUri;
          }
      }

      return null;
  }

  // Appends a counter to the base name until no file with that name exists in the directory.
  private static String uniqueFileUri(String directory, String baseName, String extension) {
    String fileName = baseName + extension;
    File file = new File(directory, fileName);
    int counter = 0;

    // Example: if wallpaper.jpg and wallpaper1.jpg already exist, the counter goes to 1 and then
    // 2, and the result names wallpaper2.jpg. The first try has no number at all.
    for(; file.exists(); file = new File(directory, fileName)) {
      ++counter;
      fileName = baseName + counter + extension;
    }

    return "file://" + directory + File.separator + fileName;
  }

  /**
   * Copies the asset in 8192-byte chunks until read returns -1. Both streams are closed in the
   * finally block. Any IOException from copying or closing is printed and then rethrown, so
   * exportImageUri sees the failure.
   */
  private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
    InputStream input = null;
    OutputStream output = null;

    try {
      byte[] buffer = new byte[8192];
      input = new BufferedInputStream(descriptor.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(file));

      while(true) {
        int read = input.read(buffer);
        if(read == -1) {
          break;
        }

        output.write(buffer, 0, read);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if(input != null) {
          input.close();
        }

        if(output != null) {
          output.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }

  }

  /**
   * Looks up the entry at position in the photo_files array and prefixes the gallery's asset
   * folder. An empty entry yields "", which callers test before using the path. PhotoAdapter reads
   * photo_index_files with the same positions, so the two arrays are used in parallel.
   */
  private String getPhotoPath(int position) {
    String[] photoFiles = this.getResources().getStringArray(R.array.Gallery187676_photo_files);
    String path = "";
    if(!"".equals(photoFiles[position])) {
      path = "Gallery187676/gallery_901155_790528_187676/" + photoFiles[position];
    }

    return path;
  }

  /**
   * Does nothing unless wallpaperEnabled is set. Otherwise it takes one of two routes: a direct
   * write into WallpaperManager, or an exported file offered to other apps through a chooser.
   */
  private void applyWallpaper(int position) {
      if(wallpaperEnabled) {
          // Direct route, used below Gingerbread when WallpaperHelper reports no chooser support:
          // the asset stream goes straight into WallpaperManager.setStream.
          if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
              String assetPath = this.getPhotoPath(position);
              if(assetPath != "") {
                  try {
                      // The flag is raised before the write so the change broadcast that follows
                      // produces the success toast; the catch lowers it again.
                      this.wallpaperPending = true;
                      InputStream stream = this.getResources().getAssets().open(assetPath);
                      WallpaperManager.getInstance(this).setStream(stream);
                      stream.close();
                      this.getActivityTitleForAnalytics();
                  } catch (IOException e) {
                      this.wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
              }
          } else if(wallpaperEnabled) {
              // Chooser route: the photo is exported to shared storage first, because other apps
              // cannot read this app's assets.
              String assetPath = this.getPhotoPath(position);
              if(assetPath != "") {
                  Uri imageUri = this.exportImageUri(position, wallpaperEnabled);
                  File imageFile = new File(imageUri.getPath());
                  String absolutePath = imageFile.getAbsolutePath();
                  // Looks for a MediaStore row whose DATA column equals the exported file's path;
                  // if one is found, the content Uri for that row id replaces the file Uri.
                  Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                  if(cursor != null && cursor.moveToFirst()) {
                      int mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                      imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
                  } else if(imageFile.exists()) {
                      ContentValues values = new ContentValues();
                      values.put(MediaStore.Images.Media.DATA, absolutePath);
                      imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                  } else {
                      imageUri = null;
                  }
                  if(cursor != null) cursor.close();

                  if(imageUri != null) {
                      // ACTION_ATTACH_DATA with an image type reaches apps that offer "set as";
                      // the read and write grants let the chosen app open the content Uri.
                      Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                      intent.setDataAndType(imageUri, "image/*");
                      intent.putExtra("mimeType", "image/*");
                      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                      intent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      this.getActivityTitleForAnalytics();

                      try {
                          this.startActivity(intent);
                      } catch (ActivityNotFoundException e) {
                          if(WallpaperHelper.canShowFallback()) {
                              WallpaperHelper.showFallback(this);
                          } else {
                              try {
                                  if(assetPath != "") {
                                      try {
                                          this.wallpaperPending = true;
                                          InputStream stream = this.getResources().getAssets().open(assetPath);
                                          WallpaperManager.getInstance(this).setStream(stream);
                                          stream.close();
                                          this.getActivityTitleForAnalytics();
                                      } catch (IOException ioException) {
                                          this.wallpaperPending = false;
                                          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                      }
                                  }
                              } catch (NullPointerException npe) {
                              }
                          }
                      }
                  }
              }
          }
      }
    }

  @Override
  public final void onPhotoSelected(int position) {
    try {
      Class contentClass = Class.forName("com.torsatix.Gallery187676_Content");
      Intent intent = new Intent(this, contentClass);
      // An existing detail activity above this one in the task is reused rather than stacked.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.start(this, intent);
    } catch (ClassNotFoundException e) {
    }

  }

  @Override
  protected String getActivityTitleForAnalytics() {
    // Also called, with the result discarded, after each wallpaper attempt in applyWallpaper.
    return this.getString(R.string.Gallery187676_activity_title);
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
    // The possible parent screens come from a string array resource, not from code.
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    return parentReachability.isParentReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * The menu item id carries the adapter position, and the group id selects the action: 1 is
   * wallpaper and 3 is share. RecyclerView.NO_POSITION goes to the superclass, like any unknown
   * group.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int position = item.getItemId();
    boolean handled;
    if(position == RecyclerView.NO_POSITION) {
      handled = super.onContextItemSelected(item);
    } else {
      // The labeled block lets every known group fall through to handled = true, while the default
      // case breaks out of the label so the superclass result stands. Group 2 has no action but
      // still counts as handled.
      groupHandling: {
        switch(item.getGroupId()) {
        case 1:
          if(wallpaperEnabled) {
            this.permissionRequestCode = 2;
            this.pendingPosition = position;
            // Without the write permission, the wallpaper is deferred until the user answers the
            // request.
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              // The explanation dialog appears only when the platform says one is due; otherwise
              // the system prompt is shown at once.
              if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                    switch(which) {
                    // Any other button dismisses without requesting.
                    case DialogInterface.BUTTON_POSITIVE:
                      ActivityCompat.requestPermissions(Gallery187676.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery187676.this.permissionRequestCode);
                        return;
                    default:
                    }
                  }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
              } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
              }
              // Leaves the switch with the item handled; the wallpaper now waits for
              // onRequestPermissionsResult.
              break;
            }

            // The permission is already held, so the wallpaper is applied right away.
            this.applyWallpaper(this.pendingPosition);
          }
          break;
        case 2:
          break;
        case 3:
          if(shareEnabled) {
            Intent chooser;
            if(shareEnabled) {
              Intent sendIntent = new Intent(Intent.ACTION_SEND);
              // Shared as image/jpeg whatever the asset's extension is.
              sendIntent.setType("image/jpeg");
              String photoPath = this.getPhotoPath(position);
              if(photoPath != "") {
                // The stream Uri points at the provider authority followed by the asset path, so
                // sharing needs no copy on storage.
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.torsatix.provider.FileAssetProvider/" + photoPath));
                chooser = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
              } else {
                chooser = null;
              }
            } else {
              chooser = null;
            }

            // An empty asset path leaves chooser null, so nothing starts, yet the item is still
            // reported as handled.
            if(chooser != null) {
              this.startActivity(chooser);
            }
          }
          break;
        default:
          handled = super.onContextItemSelected(item);
          break groupHandling;
        }

        handled = true;
      }
    }

    return handled;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered before any wallpaper can be set from this screen; onDestroy undoes it.
    this.registerReceiver(this.wallpaperReceiver, filter);
    if(this.themeIndex == -1) {
      this.themeIndex = ThemeResolver.getThemeIndex(this);
    }

    this.setToolbarTitle(R.string.Gallery187676_activity_title);
    this.recyclerView = this.findViewById(R.id.recycler);
    if(this.recyclerView != null) {
      Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      int width = display.getWidth();
      int height = display.getHeight();
      // Tiles start at a third of the shorter screen side. Example for a 1000x1600 screen:
      // min(333, 533) = 333, and spanCount = 1000 / 333 = 3.
      this.thumbnailSize = Math.min(width / 3, height / 3);
      this.spanCount = width / this.thumbnailSize;
      // The span count is rounded up when the width is not an exact multiple, so tiles shrink
      // rather than leave a gap. In the example, 3 < 3.003, so spanCount becomes 4; for 1080x1920
      // it is 3 < 3.0, so it stays 3.
      if(this.spanCount < (double)display.getWidth() / this.thumbnailSize) {
        ++this.spanCount;
      }

      // The final tile width fills the row: 1000 / 4 = 250 in the example, and 1080 / 3 = 360 for
      // the second screen.
      this.thumbnailSize = display.getWidth() / this.spanCount;
      this.recyclerView.setHasFixedSize(true);
      switch(this.layoutType) {
      case LinearLayoutManager.HORIZONTAL:
        this.layoutManager = new LinearLayoutManager(this);
        break;
      case LinearLayoutManager.VERTICAL:
        this.layoutManager = new GridLayoutManager(this, this.spanCount);
        break;
      default:
        this.layoutManager = new LinearLayoutManager(this);
      }

      this.recyclerView.setLayoutManager(this.layoutManager);
      this.photoAdapter = new PhotoAdapter(this, this.thumbnailSize, this);
      // Spacing is added only in the grid case, matching the grid layout manager chosen above.
      if(this.layoutType == LinearLayoutManager.VERTICAL) {
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(this, 4.0F));
      }

      this.recyclerView.setAdapter(this.photoAdapter);
    }

    // Loads the ad into contentAdLayout; onDelayedAdLoad repeats the same call later.
    AdHelper.loadAd(this, this.findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdHelper.loadAd(this, this.findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate; without it the receiver would stay registered past
    // the activity's life.
    this.unregisterReceiver(this.wallpaperReceiver);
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
      // Only code 2, the wallpaper storage request, is handled here; every other code goes to the
      // superclass.
      if(requestCode != 2) {
          super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      } else {
          // On denial nothing happens and the pending position is simply left in place.
          if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
              this.applyWallpaper(this.pendingPosition);
         }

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
    this.setContentView(R.layout.photo_index_main);
  }

  /**
   * Listens for ACTION_WALLPAPER_CHANGED and toasts only when wallpaperPending was raised by this
   * activity, then lowers it so each request gets at most one toast.
   */
  private final class WallpaperReceiver extends BroadcastReceiver {
    private WallpaperReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      if(Gallery187676.this.wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery187676.this.wallpaperPending = false;
      }

    }
  }

  /**
   * Supplies one square thumbnail per entry of photo_index_files, loading images through the
   * shared ImageLoader. Taps and menus go to the PhotoClickListener it was built with.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    String[] photoFiles;
    Resources resources;
    private int thumbSize;
    private final LayoutInflater inflater;
    private ImageLoader imageLoader = null;
    private PhotoClickListener clickListener;
    int fileArrayRes = R.array.Gallery187676_photo_index_files;

    public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
      this.inflater = LayoutInflater.from(context);
      this.imageLoader = ImageLoader.getInstance(context);
      this.resources = context.getResources();
      // Read once at construction, so the item count stays fixed for the adapter's life.
      this.photoFiles = this.resources.getStringArray(this.fileArrayRes);
      this.thumbSize = thumbSize;
      this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
      return this.photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
      if(viewHolder != null && viewHolder.thumbnail != null) {
        String path = "Gallery187676/gallery_901155_790528_187676/" + this.photoFiles[position];
        ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, path);
        // The view is tagged with the path while a load may still be pending. A drawable returned
        // at once is shown directly, and the tag is cleared.
        viewHolder.thumbnail.setTag(path);
        BitmapDrawable drawable = this.imageLoader.loadDrawable(path, callback);
        if(drawable != null) {
          viewHolder.thumbnail.setImageDrawable(drawable);
          viewHolder.thumbnail.setTag(null);
        }
      }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated without attaching to the parent; the view holder then sets its square size.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(view, this.thumbSize, this.clickListener);
    }

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private PhotoClickListener listener;

      public PhotoViewHolder(View view, int size, PhotoClickListener listener) {
        super(view);
        this.listener = listener;
        view.setOnClickListener(this);
        // Without either action enabled no context menu listener is set, so a long press opens no
        // menu.
        if(Gallery187676.wallpaperEnabled || Gallery187676.shareEnabled) {
          view.setOnCreateContextMenuListener(this);
        }

        this.thumbnail = view.findViewById(R.id.thumbnail);
        if(this.thumbnail != null) {
          // Each thumbnail gets equal width and height of size pixels, the tile width computed in
          // onCreate.
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        }

      }

      @Override
      public final void onClick(View view) {
        if(this.listener != null) {
          // getAdapterPosition can be RecyclerView.NO_POSITION while the layout is changing; that
          // value is passed on unchanged.
          int position = this.getAdapterPosition();
          this.listener.onPhotoSelected(position);
        }

      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The position becomes the menu item id that onContextItemSelected reads. NO_POSITION
        // there makes it defer to the superclass.
        int position = this.getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(Gallery187676.wallpaperEnabled) {
          menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if(Gallery187676.shareEnabled) {
          menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
        }
      }
    }
  }
}
