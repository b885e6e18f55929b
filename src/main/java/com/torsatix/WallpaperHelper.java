/*
 * Static checks that choose how a wallpaper gets set, by SDK level and by the device's UI mode
 * type, plus a long toast used as the fallback notice.
 */
package com.torsatix;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.widget.Toast;

/**
 * How a wallpaper is set on this device when the usual routes are missing.
 */
public final class WallpaperHelper {

	private WallpaperHelper() {
	}

	/**
	 * True when only the "set as" chooser can set a wallpaper: before API 5 there is no
	 * WallpaperManager to take the image directly.
	 */
	public static boolean isChooserSupported() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * True on devices whose wallpaper is not the user's to set from an app (televisions, watches, cars
	 * and the like), where a notice replaces the direct set.
	 */
	public static boolean canShowFallback() {
		// Only the type bits of uiMode are kept. The system resources give the device's own mode,
		// so a television yields UI_MODE_TYPE_TELEVISION and the method returns true.
		int type = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
		return type != Configuration.UI_MODE_TYPE_NORMAL && type != Configuration.UI_MODE_TYPE_DESK
				&& type != Configuration.UI_MODE_TYPE_UNDEFINED;
	}

	public static void showFallback(Activity activity) {
		Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	}
}
