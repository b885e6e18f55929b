/*
 * Binds the detail screen to this gallery's photo array and asset folder.
 */
package com.torsatix;

public class Gallery187675_Content extends PhotoContentActivity {

	public Gallery187675_Content() {
		super(R.array.Gallery187675_photo_files, "Gallery187675/gallery_901155_790528_187675/");
	}
}
