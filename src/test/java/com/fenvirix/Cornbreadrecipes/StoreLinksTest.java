/*
 * Checks how store links are opened. Market131161.runIntent opens the app's own page on Google
 * Play, on its web page, or on the Amazon store. Html58301's WebViewClient sends Play links to the
 * Amazon store only on an Amazon device. ShadowBuild sets the manufacturer that
 * UrlHelper.isAmazonDevice reads, and nextStarted returns the data of the next started intent.
 */
package com.fenvirix.Cornbreadrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest {
	private final Application app=RuntimeEnvironment.getApplication();

	private String nextStarted() {
		// Throws NullPointerException when nothing was started, so it is only used where a start
		// is expected.
		return shadowOf(app).getNextStartedActivity().getDataString();
	}

	@Test
	public void opensGooglePlayElseItsWebPage() {
		new Market131161().runIntent(app);
		// With no apps narrowed, the market: URI is recorded as started.
		assertEquals("market://details?id=com.fenvirix.Cornbreadrecipes", nextStarted());
		// From here the market: URI has no taker, so the Play web page is opened instead.
		Html58301Test.onlyBrowserInstalled(app);
		new Market131161().runIntent(app);
		assertEquals("http://play.google.com/store/apps/details?id=com.fenvirix.Cornbreadrecipes", nextStarted());
	}

	@Test
	public void opensAmazonStoreOnAmazonDevice() {
		// With the manufacturer set to Amazon, the amzn: URI is the first one tried, and it is
		// recorded as started.
		ShadowBuild.setManufacturer("Amazon");
		new Market131161().runIntent(app);
		assertEquals("amzn://apps/com.fenvirix.Cornbreadrecipes", nextStarted());
	}

	@Test
	public void sublinkWithoutPackageShowsToastOnAmazonDevice() {
		ShadowBuild.setManufacturer("Amazon");
		// These resources change only Market131161_sublink, to a sublink with no package id; every
		// other string comes from the app.
		final Resources resources=new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
			@Override
			public String getString(int id) {
				return id==R.string.Market131161_sublink ? "developer?id=Someone" : super.getString(id);
			}
		};
		// The changed resources are reached only through getApplicationContext, where this test
		// expects runIntent to read its strings.
		new Market131161().runIntent(new ContextWrapper(app) {
			@Override
			public Context getApplicationContext() {
				return new ContextWrapper(app) {
					@Override
					public Resources getResources() {
						return resources;
					}
				};
			}
		});
		// Without a package no store page opens, and a toast reports the failure.
		assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void playLinksInPageGoToAmazonStoreOnlyOnAmazonDevice() {
		Html58301 activity=Robolectric.buildActivity(Html58301.class).setup().get();
		WebViewClient client=shadowOf(activity.webView).getWebViewClient();
		String link="https://play.google.com/store/apps/details?id=org.example.app";
		// On another maker's device a Play link is not taken, and the WebView loads it itself.
		client.shouldOverrideUrlLoading(activity.webView, link);
		assertEquals(link, shadowOf(activity.webView).getLastLoadedUrl());
		ShadowBuild.setManufacturer("Amazon");
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "market://details?id=org.example.app"));
		assertEquals("amzn://apps/org.example.app", nextStarted());
		String noPackage="https://play.google.com/store/apps/developer?id=Someone";
		// A Play link without "details?" has no package, so the WebView loads it as usual and
		// nothing is started.
		client.shouldOverrideUrlLoading(activity.webView, noPackage);
		assertEquals(noPackage, shadowOf(activity.webView).getLastLoadedUrl());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
