package android.app.wallpaper;

/**
 * Host stand-in, on the test class path only: Robolectric 4.18.1's WallpaperManager shadow names this
 * Android 16 class, which android-all 15 lacks. Its presence lets WallpaperManager load at sdk 35.
 */
public final class WallpaperDescription {
}
