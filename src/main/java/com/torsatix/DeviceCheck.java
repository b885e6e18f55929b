/*
 * Reads a platform flag from the system resources, not the app's, so the answer follows the device
 * build.
 */
package com.torsatix;

import android.content.res.Resources;

/**
 * What the device offers for wallpapers, read from the system's own configuration.
 */
public final class DeviceCheck {

	private DeviceCheck() {
	}

	/**
	 * True when the system runs no wallpaper service, so there is no wallpaper to set.
	 */
	public static boolean isWallpaperDisabled() {
		Resources system = Resources.getSystem();
		int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
		// getIdentifier gives 0 when the platform defines no such flag, and the answer is then
		// false.
		return id != 0 && !system.getBoolean(id);
	}
}
