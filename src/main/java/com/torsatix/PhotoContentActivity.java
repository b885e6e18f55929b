/*
 * Subclasses pass only a string-array resource of file names and the asset folder that holds them.
 * onCreate joins the folder and the chosen name, decodes that asset on the main thread and shows
 * it in a bare ImageView that fills the content area.
 */
package com.torsatix;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A gallery's detail screen: the photo of its full-size array at the extra index_position, shown
 * whole.
 */
public abstract class PhotoContentActivity extends AppCompatActivity {

	private final int photoFilesId;
	/**
	 * Joined to a file name by plain concatenation, so it must end with a slash.
	 */
	private final String assetFolder;

	protected PhotoContentActivity(int photoFilesId, String assetFolder) {
		this.photoFilesId = photoFilesId;
		this.assetFolder = assetFolder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView photoView = new ImageView(this);
		setContentView(photoView);

		String[] photoFiles = getResources().getStringArray(photoFilesId);
		// With no index_position extra, the first photo of the array is shown.
		int index = getIntent().getIntExtra("index_position", 0);
		try (InputStream in = getAssets().open(assetFolder + photoFiles[index])) {
			// BitmapFactory returns null for data it cannot decode, which leaves the view empty; a
			// missing asset is only logged.
			photoView.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
