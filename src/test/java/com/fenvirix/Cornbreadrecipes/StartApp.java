/*
 * Prints a summary of the launcher screen instead of asserting anything. It resolves the launcher
 * class from the manifest's launch intent and builds it through Robolectric. It then writes the
 * activity name, action bar title, loaded page, menu titles and banner labels to standard output.
 * It fails only when a lookup or cast does, for example when an ad slot child is not a TextView.
 */
package com.fenvirix.Cornbreadrecipes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would and prints what its screen holds:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context=RuntimeEnvironment.getApplication();
		Intent launch=context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass fails with ClassCastException unless the named class is an Activity, before
		// anything is built.
		Class<? extends Activity> launcher=Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast requires the launcher to be an AppCompatActivity, so the support action bar can
		// be read.
		AppCompatActivity activity=(AppCompatActivity)Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("activity: "+activity.getClass().getName());
		System.out.println("action bar title: "+activity.getSupportActionBar().getTitle());
		// The view is looked up by the webView1 id, not a field, so any launcher with that view
		// works.
		System.out.println("page: "+shadowOf((WebView)activity.findViewById(R.id.webView1)).getLastLoadedUrl());
		Menu menu=shadowOf(activity).getOptionsMenu();
		for(int i=0; i<menu.size(); i++) System.out.println("menu item: "+menu.getItem(i).getTitle());
		ViewGroup ads=(ViewGroup)activity.findViewById(R.id.contentAdLayout);
		// Each banner is a TextView, so its text is the placement label.
		for(int i=0; i<ads.getChildCount(); i++) System.out.println("ad slot: "+((TextView)ads.getChildAt(i)).getText());
	}
}
