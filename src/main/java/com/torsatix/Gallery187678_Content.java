/*
 * Binds the detail screen to this gallery's photo array and asset folder.
 */
package com.torsatix;

public class Gallery187678_Content extends PhotoContentActivity {

	public Gallery187678_Content() {
		super(R.array.Gallery187678_photo_files, "Gallery187678/gallery_901155_790528_187678/");
	}
}
