/*
 * Gives every screen one create path and one up-navigation path. onCreate lets the subclass
 * inflate its content right after the platform's setup. The home item either returns to the first
 * listed activity or finishes this one. Subclasses supply the activity list, the navigation switch
 * and the inflation.
 */
package com.fenvirix.Cornbreadrecipes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: inflates the screen's content and handles the action bar's home (up)
 * item.
 */
public abstract class AndromoActivity extends AppCompatActivity {
	/**
	 * A value worked out once and kept.
	 */
	static class CachedResult {
		/**
		 * Tells whether value has been filled in yet; both start false.
		 */
		boolean computed;
		boolean value;
	}
	/**
	 * The app's activity names relative to the package; the first is the home screen.
	 */
	public abstract String[] getActivityClasses();
	protected abstract boolean isNavigationEnabled();
	protected abstract void inflateContentView();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContentView();
	}
	/**
	 * Up goes to the home screen when navigation is enabled, else closes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home) {
			if(isNavigationEnabled()) {
				// The first entry is joined to the package name, so an empty array throws here.
				Intent intent=new Intent().setClassName(this, getPackageName()+"."+getActivityClasses()[0]);
				// CLEAR_TOP closes the screens above an existing home instance instead of stacking
				// a new one.
				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			} else {
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
