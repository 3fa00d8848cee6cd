/*
 * Starts the launcher activity Html58301 and checks its WebView behaviour: the asset page it
 * loads, and how its clients treat tel, mailto and web links. It also covers refresh, back,
 * downloads, geolocation, storage quota and recreation. start builds the activity from the
 * manifest's real launch intent. onlyBrowserInstalled narrows the apps the package manager knows,
 * so starts with no matching app fail. The shadows of the app and WebView record started intents
 * and loaded URLs for the assertions.
 */
package com.fenvirix.Cornbreadrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Html58301Test {
	private final Application app=RuntimeEnvironment.getApplication();
	private ActivityController<Html58301> controller;
	private Html58301 activity;
	private ShadowWebView web;

	/** Starts the app's launcher activity, as the launcher does, with an optional page. */
	private void start(String page) {
		// Using the manifest's launch intent also proves Html58301 is the launcher.
		Intent launch=app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Html58301.class.getName(), launch.getComponent().getClassName());
		if(page!=null) launch.putExtra("com.fenvirix.Cornbreadrecipes.NAVIGATION_PAGE", page);
		controller=Robolectric.buildActivity(Html58301.class, launch).setup();
		activity=controller.get();
		// webView is read straight off the activity; its shadow records loads, reloads, history
		// and the clients set on it.
		web=shadowOf(activity.webView);
	}

	private WebViewClient client() {
		return web.getWebViewClient();
	}

	/** Registers an app that views http links, and lets start-ups of what nothing takes fail. */
	static void onlyBrowserInstalled(Application app) {
		// The component only has to exist in the package manager for the filter to be attached to
		// it.
		ComponentName browser=new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter filter=new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Only http data matches, so tel: links, market: links and typed views such as
		// application/pdf find no app.
		filter.addDataScheme("http");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
		// With checking on, startActivity throws ActivityNotFoundException when nothing resolves,
		// instead of just recording the intent.
		shadowOf(app).checkActivities(true);
	}

	@Test
	public void opensDefaultPageWithUpBannerAndRefresh() throws Exception {
		start(null);
		assertEquals("file:///android_asset/Html58301/index.html", web.getLastLoadedUrl());
		// Opening the asset proves the page ships in the assets; close releases the stream.
		activity.getAssets().open("Html58301/index.html").close();
		assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP)!=0);
		// One child means exactly one banner was attached to the content ad slot.
		assertEquals(1, ((LinearLayout)activity.findViewById(R.id.contentAdLayout)).getChildCount());
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));
	}

	@Test
	public void navigationPageExtraOpensThatAsset() {
		start("/second.html");
		assertEquals("file:///android_asset/Html58301/second.html", web.getLastLoadedUrl());
	}

	@Test
	public void phoneAndMailLinksGoToOtherApps() {
		start(null);
		// true means the WebView does not load the link itself; the tel link becomes a dial
		// intent.
		assertTrue(client().shouldOverrideUrlLoading(activity.webView, "tel:5551234"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(client().shouldOverrideUrlLoading(activity.webView, "mailto:a@example.com"));
		Intent mail=shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		// mailto is passed on unchanged as the data of a view intent.
		assertEquals("mailto:a@example.com", mail.getDataString());
	}

	@Test
	public void phoneLinkWithoutDialerShowsToast() {
		start(null);
		// From here no app takes the dial intent, so the failure is caught and
		// dialer_not_available is shown.
		onlyBrowserInstalled(app);
		assertTrue(client().shouldOverrideUrlLoading(activity.webView, "tel:5551234"));
		assertEquals(app.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webLinkLoadsInPlaceAndAboutBlankReloadsIt() {
		start(null);
		// The client loads a web link itself in the same WebView, yet still returns true.
		assertTrue(client().shouldOverrideUrlLoading(activity.webView, "http://example.com/a.html"));
		assertEquals("http://example.com/a.html", web.getLastLoadedUrl());
		// After this direct asset load, about:blank makes the client load a.html again, as the
		// next assertion expects.
		activity.webView.loadUrl("file:///android_asset/Html58301/index.html");
		assertTrue(client().shouldOverrideUrlLoading(activity.webView, "about:blank"));
		assertEquals("http://example.com/a.html", web.getLastLoadedUrl());
		// None of these links started another app.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void refreshReloadsAndSpinnerFollowsLoading() {
		start(null);
		MenuItem refresh=shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
		// Selecting refresh is handled and reloads the WebView exactly once.
		assertTrue(activity.onOptionsItemSelected(refresh));
		assertEquals(1, web.getReloadInvocations());
		client().onPageStarted(activity.webView, "file:///android_asset/Html58301/index.html", null);
		// While a page loads, the refresh item carries an action view as its spinner; finishing
		// the page removes it.
		assertNotNull(refresh.getActionView());
		client().onPageFinished(activity.webView, "file:///android_asset/Html58301/index.html");
		assertNull(refresh.getActionView());
	}

	@Test
	public void backWalksHistoryThenLeaves() {
		start(null);
		// Two history entries leave exactly one step to go back.
		web.pushEntryToHistory("file:///android_asset/Html58301/index.html");
		web.pushEntryToHistory("file:///android_asset/Html58301/second.html");
		KeyEvent back=new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back key goes back in history and keeps the screen open.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		// The second back, sent as a full down and up pair, no longer goes back and finishes the
		// activity instead.
		activity.dispatchKeyEvent(back);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadGoesToAppForTypeElseBrowser() {
		start(null);
		// The arguments are url, user agent, content disposition, MIME type and length; a view
		// intent typed application/pdf is started.
		web.getDownloadListener().onDownloadStart("http://example.com/f.pdf", "", "", "application/pdf", 10);
		Intent view=shadowOf(app).getNextStartedActivity();
		assertEquals("application/pdf", view.getType());
		// With only the http browser known, the typed intent finds no app, so the URL is viewed
		// again without a type.
		onlyBrowserInstalled(app);
		web.getDownloadListener().onDownloadStart("http://example.com/f.pdf", "", "", "application/pdf", 10);
		view=shadowOf(app).getNextStartedActivity();
		assertEquals("http://example.com/f.pdf", view.getDataString());
		assertNull(view.getType());
	}

	@Test
	public void geolocationDeniedAndQuotaDoubled() {
		start(null);
		// One-element arrays let the anonymous callbacks hand results back to the test.
		final boolean[] allowed={true};
		web.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://example.com", new GeolocationPermissions.Callback() {
			@Override
			public void invoke(String origin, boolean allow, boolean retain) {
				allowed[0]=allow;
			}
		});
		// The prompt is answered with a refusal.
		assertFalse(allowed[0]);
		final long[] quota={0};
		// The arguments are url, database, current quota, estimated size, total quota and updater;
		// an estimate of 5000 gives a new quota of 10000, twice the estimate.
		web.getWebChromeClient().onExceededDatabaseQuota("http://example.com", "db", 0, 5000, 0, new WebStorage.QuotaUpdater() {
			@Override
			public void updateQuota(long newQuota) {
				quota[0]=newQuota;
			}
		});
		assertEquals(10000, quota[0]);
	}

	@Test
	public void recreateKeepsPageAndPausesWebView() {
		start(null);
		web.pushEntryToHistory("file:///android_asset/Html58301/index.html");
		web.pushEntryToHistory("file:///android_asset/Html58301/second.html");
		// Pausing the activity must also pause its WebView.
		controller.pause();
		assertTrue(web.wasOnPauseCalled());
		controller.resume();
		// recreate saves and restores state, so the new WebView comes back on second.html with one
		// step of history.
		controller.recreate();
		// recreate makes a new instance, so the field must be read again.
		activity=controller.get();
		assertEquals("file:///android_asset/Html58301/second.html", activity.webView.getOriginalUrl());
		assertTrue(activity.webView.canGoBack());
	}

	@Test
	public void upFinishesScreen() {
		start(null);
		// A menu item with the home id stands for the up arrow; on this screen it finishes rather
		// than opening another.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(activity.isFinishing());
	}
}
