/*
 * Static helper that starts the given intent from the given activity, adding no flags of its own.
 */
package com.torsatix;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that a gallery opens.
 */
public final class ActivityLauncher {

	private ActivityLauncher() {
	}

	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
