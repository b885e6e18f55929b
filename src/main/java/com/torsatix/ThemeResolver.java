/*
 * Static lookup of the theme resource id declared on the manifest's application element.
 */
package com.torsatix;

import android.content.Context;

/**
 * Looks up the theme the app runs with.
 */
public final class ThemeResolver {

	private ThemeResolver() {
	}

	/**
	 * The resource id of the application's theme from the manifest, or 0 when it names none.
	 */
	public static int getThemeIndex(Context context) {
		return context.getApplicationInfo().theme;
	}
}
