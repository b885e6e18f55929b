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

public class Gallery187678 extends AndromoActivity implements PhotoClickListener {
  /**
   * Static so the static nested PhotoViewHolder can read them when deciding whether to offer a
   * context menu.
   */
  private static boolean canShare = true;
  private static boolean canSetWallpaper = !DeviceCheck.isWallpaperDisabled();
  private static AndromoActivity.NavigationHelper parentChecker = new AndromoActivity.NavigationHelper();

  PhotoIndexAdapter adapter;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;

  int permissionRequestCode;
  private int pendingPosition;
  /**
   * -1 means the theme has not been looked up yet; it is read once in onCreate.
   */
  int themeIndex = -1;
  private int selectedIndex = -1;
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  private int thumbnailSize = 0;
  private int spanCount = 0;
  private int layoutMode = GridLayoutManager.VERTICAL;


  private Uri createWallpaperUri(int index, boolean isWallpaper) {
    String assetPath = getPhotoPath(index);

    if (assetPath == "") {
      return null;
    }

    Uri assetUri = Uri.parse(assetPath);
    if (assetUri == null) {
      return null;
    }

    String baseName = assetUri.getLastPathSegment();
    String extension = baseName.substring(baseName.lastIndexOf("."));

    if (isWallpaper) {
      // Create a wallpaper file URI
      if (baseName == null || "".equals(baseName)) {
        baseName = "wallpaper";
        extension = ".jpg";
      } else {
        // Use a unique name starting with 'wallpaper'
        extension = baseName.substring(baseName.lastIndexOf("."));
        baseName = "wallpaper";
      }
    } else {
      // Otherwise fall back to a generic image name
      if (baseName == null || "".equals(baseName)) {
        baseName = "image";
        extension = ".jpg";
      }
    }

    // Build path for writing file
    // Use the Pictures dir if SDK level is at least 8, otherwise build the Pictures path on the sdcard root
    File subdir;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      // Create photo subdirectory in external Pictures directory
      subdir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
          File.separator +"Tik Tok Musical,ly 2019 Guide");
    } else {
      // Create photo subdirectory in the Pictures folder on the sdcard root
      subdir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + 
          File.separator + "Tik Tok Musical,ly 2019 Guide");
    }

    if (!subdir.exists()) {
      // mkdirs creates any missing parent directories as well; its result is not checked.
      subdir.mkdirs();
    }
    
    // Get wallpapers dir path - will be something like "/sdcard/Pictures/Tik Tok Musical,ly 2019 Guide"
    String filePath = subdir.getAbsolutePath();

    if (filePath != null) {
      // Determine unique target file URI - will be something like "/sdcard/Pictures/Tik Tok Musical,ly 2019 Guide/wallpaper.jpg"
      filePath = uniqueFilePath(filePath, baseName, extension);
    }
    
    Uri targetUri = null;

    if (filePath != null) {
      targetUri = Uri.parse(filePath);
    }
    
    File targetFile = null;
    if (targetUri != null) {
      targetFile = new File(targetUri.getPath());
    }
    
    // Copy asset file to target file
    if (targetFile != null) {
      try {
        // Copy asset to target file
        copyAssetToFile(getResources().getAssets().openFd(assetPath), targetFile);

        // Create a broadcast intent to inform a media scanner of the added file
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
        // Tells the media scanner about the new file so gallery apps and MediaStore can see it.
        sendBroadcast(i);
      } catch (IOException e) {
        // A failed copy is logged and its partial file removed. The target URI is still returned;
        // the caller checks whether the file exists before inserting it into MediaStore.
        e.printStackTrace();
        targetFile.delete();
      }
    }

    return targetUri;
  }

  /**
   * Find a unique file path given a base path, base file name and extension.
   * @param basePath Directory of the target file.
   * @param baseFileName Base name of target file (filename w/o .ext).
   * @param extension File extension.
   * @return file:// URI string of a file that does not exist yet.
   */
  private static String uniqueFilePath(String basePath, String baseFileName, String extension) {
    int ver = 0;
    String fileName = baseFileName + extension;
    File file = new File(basePath, fileName);

    while (file.exists()) {
      // Bump the version
      ver += 1;
      fileName = baseFileName + ver + extension;
      file = new File(basePath, fileName);
    }

    // Unique file name found, return the full path
    String filePath = "file://" + basePath + File.separator + fileName;
    return filePath;
  }
  
  /**
   * Copy the input FileDescriptor into the target File.
   * @param src AssetFileDescriptor of source data.
   * @param dst Target file.
   * @throws IOException if reading, writing or closing the streams fails.
   */
  private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException {
    InputStream istr = null;
    OutputStream ostr = null;
    
    try {
      byte[] buf = new byte[8192];
      int len;
      istr = new BufferedInputStream(src.createInputStream());
      ostr = new BufferedOutputStream(new FileOutputStream(dst));
      
      while ((len = istr.read(buf)) != -1) {
        ostr.write(buf, 0, len);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        if (istr != null) {
          istr.close();
        }

        if (ostr != null) {
          ostr.close();
        }
      } catch (IOException iex) {
        iex.printStackTrace();
        throw iex;
      }
    }   
  }

  private String getPhotoPath(int index) {
    // Positions come from the index grid, whose adapter reads Gallery187678_photo_index_files, so
    // this array is assumed to list the same photos in the same order. The index must be within
    // the array bounds. An empty entry yields "".
    String[] photoFiles = getResources().getStringArray(R.array.Gallery187678_photo_files);

    if (!"".equals(photoFiles[index])) {
      return "Gallery187678/gallery_901155_790528_187678/" + photoFiles[index];
    } else {
      return "";
    }
  }

  private void setAsWallpaper(int index) {
    if (!canSetWallpaper) {
      return;
    }

    // Below Gingerbread, and only where WallpaperHelper reports no chooser, the wallpaper is set
    // straight from the asset stream.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
      // Use the old way to set the wallpaper directly
      String assetPath = getPhotoPath(index);
      if (assetPath != "") {
        try {
          // Set before changing the wallpaper so WallpaperReceiver shows the success toast only
          // for changes started here. It is cleared again if opening or setting fails.
          wallpaperPending = true;
          InputStream ins = getResources().getAssets().open(assetPath);
          WallpaperManager.getInstance(this).setStream(ins);
          ins.close();
          getActivityTitleForAnalytics();
        } catch (IOException e) {
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    } else if (canSetWallpaper) {
      String assetPath = getPhotoPath(index);
      if (assetPath == "") {
        return;
      }

      // Copy the photo to external storage so other apps can read it
      Uri imageUri = createWallpaperUri(index, canSetWallpaper);
      
      File imageFile = new File(imageUri.getPath());
      String path = imageFile.getAbsolutePath();
      
      Uri contentUri = null;
      // Reuse an existing MediaStore row for this file path if there is one; otherwise insert a
      // row. Either way the chooser gets a content URI rather than a file path.
      Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=? ",  new String[]{ path }, null);

      if (cursor != null && cursor.moveToFirst()) {
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

        // Get expected content URI
        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
      } else if (imageFile.exists()) {
        // File doesn't exist in MediaStore
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        
        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      }
      if (cursor != null) {
        cursor.close();
      }
      
      if (contentUri != null) {
        // Launch an intent to show a system dialog from which the user can
        // select an app to use the image with
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        String intentMime = "image/*";
        intent.setDataAndType(contentUri, intentMime);
        intent.putExtra("mimeType", intentMime);
        
        // Grant permissions
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        
        // Add chooser to intent
        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // The chooser starts in a new task.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        getActivityTitleForAnalytics();
        // Start activity
        try {
          startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
          if (WallpaperHelper.canShowFallback()) {
            WallpaperHelper.showFallback(this);
          } else {
            // No app can handle the intent, set the wallpaper directly
            try {
              if (assetPath != "") {
                try {
                  wallpaperPending = true;
                  InputStream ins = getResources().getAssets().open(assetPath);
                  WallpaperManager.getInstance(this).setStream(ins);
                  ins.close();
                  getActivityTitleForAnalytics();
                } catch (IOException e2) {
                  wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
              }
            } catch (NullPointerException e2) {
            }
          } 
        }
      }
    }
  }
  
  @Override
  public final void onPhotoSelected(int pos) {
    Intent intent;
    try {
      Class<?> detailClass = Class.forName("com.torsatix.Gallery187678_Content");
      intent = new Intent(this, detailClass);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", pos); 
      ActivityLauncher.start(this, intent);
    } catch (ClassNotFoundException e) {
    }
  }
  
  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery187678_activity_title);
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
    return parentChecker.isParentReachable(this, "material");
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
    // The item id carries the adapter position and the group id selects the action (1 = wallpaper,
    // 3 = share), matching the menu built in onCreateContextMenu. RecyclerView.NO_POSITION means
    // the holder had no adapter position when the menu opened.
    int pos = item.getItemId();

    if (pos == RecyclerView.NO_POSITION) {
      // Invalid item
      return super.onContextItemSelected(item);
    }
    
    switch (item.getGroupId()) {
    case 1:
      // Set as wallpaper
      if (!canSetWallpaper) {
        return true;
      }

      // Request permission to write to storage
      permissionRequestCode = 2;
      // Keep the position so onRequestPermissionsResult can finish the same request once the
      // permission dialog returns.
      pendingPosition = pos;
      
      // Check whether the WRITE_EXTERNAL_STORAGE permission has been granted
      if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
          PackageManager.PERMISSION_GRANTED) {

        // When a rationale is due, the request is made only after the user presses the positive
        // button in the dialog. Dismissing the dialog drops the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          // Show an explanation to the user, *asynchronously*, and finish this 
          // request once the user acknowledges the message
          String message = getString(R.string.file_save_permission_request);
          DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int button) {
              switch (button) {
              case DialogInterface.BUTTON_POSITIVE:
                // User acknowledged - request permission
                ActivityCompat.requestPermissions(Gallery187678.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery187678.this.permissionRequestCode);
                break;
              }
            }
          };

          new android.support.v7.app.AlertDialog.Builder(this)
          .setMessage(message)
          .setPositiveButton(android.R.string.ok, buttonListener)
          .setNegativeButton(android.R.string.cancel, buttonListener)
          .create()
          .show();
          
          // Do NOT finish this request at this point
          return true;
        } else {
          // The result is handled in onRequestPermissionsResult
          ActivityCompat.requestPermissions(this,
          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
          return true;
        }
      } else {
        // Permission has already been granted
        setAsWallpaper(pendingPosition);
        return true;
      }
    case 2: break;
    case 3:
      // Share
      Intent shareIntent = null;
      if (canShare) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        
        // Attach image to intent
        String filePath = getPhotoPath(pos);
        // Shared through the app's FileAssetProvider content URI, with the asset path appended.
        if (filePath != "") {
          Uri uri = Uri.parse("content://com.torsatix.provider.FileAssetProvider/" + filePath);
          intent.putExtra(Intent.EXTRA_STREAM, uri);
          shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
        }
      }
      if (shareIntent != null) {
        startActivity(shareIntent);
        return true;
      }
      break;
    default:
      return super.onContextItemSelected(item);
    }
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Register a receiver to notify the user when the wallpaper is changed
    final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
    registerReceiver(wallpaperReceiver, intentFilter);

    // Look up the app's theme once
    if (themeIndex == -1) {
      themeIndex = ThemeResolver.getThemeIndex(this);
    }

    setToolbarTitle(R.string.Gallery187678_activity_title);

    // Find the recycler view to display the photos in
    recyclerView = findViewById(R.id.recycler);

    if (recyclerView != null) {
      // Determine the actual grid size based on the device screen size
      Display d = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // Start from a third of the shorter screen edge
      int minEdge = Math.min(d.getWidth() / 3, d.getHeight() / 3);
      // Round the column count up whenever the width does not divide evenly. For 1080x1920:
      // minEdge = min(360, 640) = 360, 3 columns, 360 px thumbnails. For 1920x1080: minEdge = 360,
      // 1920/360 = 5 rounds up to 6, so thumbnails are 1920/6 = 320 px.
      spanCount = d.getWidth() / minEdge;
      if (spanCount < (double)d.getWidth() / minEdge) {
        spanCount++;
      }
      // Thumbnails split the full width evenly, so spanCount * thumbnailSize never exceeds the
      // screen width.
      thumbnailSize = d.getWidth() / spanCount;

      recyclerView.setHasFixedSize(true);

      switch (layoutMode) {
      case LinearLayoutManager.HORIZONTAL:
        layoutManager = new LinearLayoutManager(this);
        break;
      case LinearLayoutManager.VERTICAL:
        layoutManager = new GridLayoutManager(this, spanCount);
        break;
      default:
        layoutManager = new LinearLayoutManager(this);
      }
      recyclerView.setLayoutManager(layoutManager);

      // Specify an adapter
      adapter = new PhotoIndexAdapter(this, thumbnailSize, this);

      // Add spacing between the grid cells
      if (layoutMode == LinearLayoutManager.VERTICAL) {
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(this, 4.0F /* spacing */));
      }
      recyclerView.setAdapter(adapter);
    }

    // Load the advertisement
    AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    // Load the advertisement
    AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Make sure it's our original WRITE_EXTERNAL_STORAGE request
    switch (requestCode) {
    // This must match the request code passed to requestPermissions (2); any other code goes to
    // the superclass.
    case 2:
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Permission was granted
        setAsWallpaper(pendingPosition);
      }
      return;
    default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

  private final class WallpaperReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent i) {
      // ACTION_WALLPAPER_CHANGED also fires for changes made elsewhere; the flag limits the toast
      // to this activity's own requests.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }

  }

  public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    // Cache that loads and holds the thumbnail bitmaps
    private ImageLoader imageCache = null;

    int photoArrayId = R.array.Gallery187678_photo_index_files;

    Resources resources;
    String[] photoFiles;

    private int thumbnailPixels;
    private PhotoClickListener itemClickListener;
    
    public PhotoIndexAdapter(Context context, int thumbnailPixels , PhotoClickListener clickListener) {
      super();
      inflater = LayoutInflater.from(context);
      imageCache = ImageLoader.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoArrayId);
      this.thumbnailPixels = thumbnailPixels;
      this.itemClickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PhotoViewHolder vh = (PhotoViewHolder) holder;

      if (vh != null && vh.thumbnail != null) {
        String asset = "Gallery187678/gallery_901155_790528_187678/" + photoFiles[position];
        ImageLoadCallback callback = new ImageLoadCallback(vh.thumbnail, asset);
        // Set the thumbnail image tag so we can tell if our image fetched
        // callback is still for the same image we want to see
        vh.thumbnail.setTag(asset);

        BitmapDrawable image = imageCache.loadDrawable(asset, callback);
        if (image != null) {
          vh.thumbnail.setImageDrawable(image);
          // A cached bitmap is shown at once, so no pending load is left to match and the tag is
          // cleared.
          vh.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // create a new view
      View v = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(v, thumbnailPixels, itemClickListener);
    }

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
    View.OnCreateContextMenuListener {
      private PhotoClickListener clickListener;
      ImageView thumbnail = null;

      public PhotoViewHolder(View itemView, int thumbnailPixels, PhotoClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        itemView.setOnClickListener(this);

        // Items get a long-press menu only when at least one of its actions is enabled.
        if (canSetWallpaper || canShare) {
          // Set the context menu listener for this item
          itemView.setOnCreateContextMenuListener(this);
        }

        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Set the width and height of the thumbnail
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailPixels, thumbnailPixels));
        }
      }

      @Override
      public final void onClick(View v) {
        if (clickListener != null) {
          // May be -1 if the holder has been removed from the adapter.
          int position = getAdapterPosition();
          clickListener.onPhotoSelected(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int itemId = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
          menu.add(1, itemId, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
          menu.add(3, itemId, Menu.NONE, R.string.photo_context_menu_share);
        }
      }
    }
  }

}
