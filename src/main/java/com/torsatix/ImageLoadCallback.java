/*
 * Pairs an ImageView with the asset path it was bound to when its load began; ImageLoader calls
 * onImageLoaded on the main thread once decoding ends.
 */
package com.torsatix;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives an image that ImageLoader decoded in the background and shows it, unless the view has
 * been rebound to another path meanwhile.
 */
public class ImageLoadCallback {

	private final ImageView imageView;
	/**
	 * Compared with the view's tag on delivery, so it must equal the string set as that tag; an
	 * untagged view never receives the image.
	 */
	private final String path;

	public ImageLoadCallback(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	public void onImageLoaded(BitmapDrawable drawable) {
		// The adapter tags the view with the path it waits for.
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
