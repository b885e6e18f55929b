/*
 * Base activity that subclasses complete through abstract hooks. onCreate calls setContentView()
 * for the layout, then reads isToolbarEnabled() and isParentReachable() to either hide the action
 * bar or show its Up arrow. A press on that arrow goes through NavigationHelper.findParentClass.
 * That method walks the names from getParentClassNamesArray() and returns the first class that
 * loads. The parent is then started with CLEAR_TOP and this screen finishes, so what
 * getParentClassNamesArray() lists decides where Up leads.
 */
package com.torsatix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. It sets the subclass's content view, shows the Up arrow when a parent
 * screen is reachable and goes up to that parent when the arrow is pressed.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Finds the parent screen among the class names an activity lists in getParentClassNamesArray().
	 */
	public static class NavigationHelper {

		/**
		 * The style names the look of the Up arrow; every style goes up the same way.
		 */
		public boolean isParentReachable(AndromoActivity activity, String style) {
			return findParentClass(activity) != null;
		}

		// The first listed class that exists in the app, or null when none does.
		static Class<?> findParentClass(AndromoActivity activity) {
			String[] names = activity.getParentClassNamesArray();
			if (names != null) {
				// Names are tried in array order and a name that does not load is skipped, so a
				// missing earlier class lets a later one win. A null or empty array gives null.
				for (String name : names) {
					try {
						return Class.forName(name);
					} catch (ClassNotFoundException ignored) {
					}
				}
			}
			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before the action bar is looked at. With a theme that has no action
		// bar, getSupportActionBar() is null, and neither the arrow nor the hide is applied.
		setContentView();

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			} else {
				actionBar.hide();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The parent is looked up again on every press rather than kept from onCreate; when no
			// listed class loads, the press falls through to the superclass handling.
			Class<?> parentClass = NavigationHelper.findParentClass(this);
			if (parentClass != null) {
				// CLEAR_TOP returns to the parent already in the back stack instead of stacking another.
				Intent parentIntent = new Intent(this, parentClass);
				parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(parentIntent);
				// Finishing removes this screen, so Back from the parent does not come here again.
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	/**
	 * Called when an ad is due after the screen has been created; subclasses fill their ad slot. The
	 * base screen holds no ad.
	 */
	public void onDelayedAdLoad() {
	}

	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();
}
