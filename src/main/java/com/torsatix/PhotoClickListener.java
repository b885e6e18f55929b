/*
 * Callback through which a photo grid reports the adapter position of a tapped photo.
 */
package com.torsatix;

/**
 * Told by a photo grid which position was tapped.
 */
public interface PhotoClickListener {

	void onPhotoSelected(int position);
}
