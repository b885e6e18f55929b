/*
 * Builds the launcher list in code. The title resources are resolved to strings and shown one per
 * row through a stock single-line ArrayAdapter, and a tap starts the class at the same index in
 * GALLERIES.
 */
package com.torsatix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher screen: lists the galleries by title and opens the one picked. Galleries go up to
 * it through activity_000_classes.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * GALLERIES and TITLES are parallel: the tapped row's position indexes both, so a new gallery
	 * must be added to both at the same index.
	 */
	private static final Class<?>[] GALLERIES = { Gallery187675.class, Gallery187676.class, Gallery187678.class };
	private static final int[] TITLES = { R.string.Gallery187675_activity_title, R.string.Gallery187676_activity_title,
			R.string.Gallery187678_activity_title };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String[] titles = new String[TITLES.length];
		for (int i = 0; i < TITLES.length; i++) titles[i] = getString(TITLES[i]);

		ListView galleryList = new ListView(this);
		galleryList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		galleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(MainActivity.this, GALLERIES[position]));
			}
		});
		// The ListView itself becomes the whole content view; no layout resource is inflated.
		setContentView(galleryList);
	}
}
