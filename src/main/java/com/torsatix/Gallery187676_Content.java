/*
 * Binds the detail screen to this gallery's photo array and asset folder.
 */
package com.torsatix;

public class Gallery187676_Content extends PhotoContentActivity {

	public Gallery187676_Content() {
		super(R.array.Gallery187676_photo_files, "Gallery187676/gallery_901155_790528_187676/");
	}
}
