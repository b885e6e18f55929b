package com.torsatix;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not part of this project: it fills no ad and leaves the
 * slot empty.
 */
public final class AdHelper {

	private AdHelper() {
	}

	public static void loadAd(Activity activity, LinearLayout adSlot) {
		if (adSlot != null) adSlot.removeAllViews();
	}
}
