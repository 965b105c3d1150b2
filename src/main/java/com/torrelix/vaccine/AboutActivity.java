/*
 * Shows the about layout in an action bar screen whose home icon works as an up button, and the
 * menu callback closes the screen whatever is selected.
 */
package com.torrelix.vaccine;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Tells what the app is: its name, version and what it does. Home closes it.
 */
public class AboutActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// Shows the up arrow and makes the home icon tappable, so a tap on it reaches
		// onMenuItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	/**
	 * Any menu item, including home, closes the screen.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {
		finish();
		// Returning true marks the selection as handled.
		return true;
	}
}
