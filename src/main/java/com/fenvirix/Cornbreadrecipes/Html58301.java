/*
 * Shows one page of content in a WebView, either a bundled asset page named by a launch extra or a
 * default page from resources, and keeps it usable across the activity lifecycle. onCreate
 * configures the view and attaches ContentWebViewClient, which routes every link click and drives
 * the refresh spinner, and ContentChromeClient, which answers geolocation prompts. A geolocation
 * prompt that needs the runtime permission parks its callback and origin in fields, and
 * onRequestPermissionsResult answers it later. The pageLoading flag is shared between the client
 * and onCreateOptionsMenu, so a menu built mid-load still shows progress.
 */
package com.fenvirix.Cornbreadrecipes;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html58301 extends AndromoActivity {
	WebView webView;
	MenuItem refreshItem;
	/**
	 * Stays -1 until onCreate looks up this class's position in the activity_000_classes array,
	 * and remains -1 when the class is not listed.
	 */
	int activityIndex;
	/**
	 * Static, so the navigation answer computed by the first instance is reused by every later
	 * instance.
	 */
	private static AndromoActivity.CachedResult sharedState=new AndromoActivity.CachedResult();
	private int unusedFlag;
	/**
	 * Chooses the final branch in shouldOverrideUrlLoading: true sends non-asset links to a
	 * browser, false keeps them in this WebView.
	 */
	private boolean openExternally;
	/**
	 * Set by onPageStarted and cleared by onPageFinished.
	 */
	private boolean pageLoading;
	private boolean geolocationEnabled;
	/**
	 * Drives five zoom and viewport settings together in onCreate.
	 */
	private boolean zoomEnabled;
	/**
	 * Holds a pending geolocation answer between the prompt and the permission result; geoOrigin
	 * is paired with it, and both are cleared once answered.
	 */
	private GeolocationPermissions.Callback geoCallback;
	private String geoOrigin;
	@Override 
	public final String[] getActivityClasses(){ 
		return getResources().getStringArray(R.array.activity_000_classes); 
	}
	// Evaluated once and shared by all instances.
	@Override
	protected final boolean isNavigationEnabled() {
		if(!sharedState.computed) {
			// The literal comparison yields false, so the cached value is just whether
			// PermissionHelper.fromActivity(this) returns non-null.
			sharedState.value=!"none".equals("none") || PermissionHelper.fromActivity(this)!=null;
			sharedState.computed=true;
		}
		return sharedState.value;
	}
	// Invokes a no-argument WebView method by name, ignoring it if unavailable.
	private void callWebViewMethod(String methodName) {
		if(webView!=null) {
			try {
				// Looked up by reflection, so a missing method, access failure or exception thrown
				// inside it is swallowed, and a null webView is a no-op.
				WebView.class.getMethod(methodName).invoke(webView);
			} catch(NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {}
		}
	}
	public Html58301() {
		activityIndex=-1;
		unusedFlag=-1;
		openExternally=false;
		pageLoading=false;
		geolocationEnabled=false;
		zoomEnabled=true;
		geoCallback=null;
		geoOrigin=null;
	}
	@Override
	protected final void inflateContentView() {
		setContentView(R.layout.webview_main);
	}
	/**
	 * Does nothing until onCreateOptionsMenu has stored the refresh item.
	 */
	protected final void updateRefreshIndicator() {
		if(refreshItem!=null) {
			MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_indeterminate_progress);
		}
	}
	private final class ContentWebViewClient extends WebViewClient {
		/**
		 * Last URL loaded or handed off; it starts empty and is reloaded when a page asks for
		 * about:blank.
		 */
		String lastUrl="";
		public ContentWebViewClient() {
		}
		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			pageLoading=true;
			updateRefreshIndicator();
		}
		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		@Override
		public final void onPageFinished(WebView view, String url) {
			pageLoading=false;
			if(refreshItem!=null) MenuItemCompat.setActionView(refreshItem, null);
			// Flushes cookies to storage after every finished page; this needs the instance
			// created in onCreate.
			CookieSyncManager.getInstance().sync();
		}
		@Override
		public final void onLoadResource(WebView view, String url) {
		}
		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}
		/**
		 * Checks run in order: UrlHelper handlers, tel, mailto/geo/market, vnd.youtube, then the
		 * openExternally choice. Returning true means this method already dealt with the URL,
		 * often by calling loadUrl itself.
		 */
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			String scheme = null;
			// A null or empty URL skips all scheme handling and goes straight to the
			// openExternally branch.
			if (url!=null && !url.equals("")) {
				Uri uri = Uri.parse(url);
				if(uri!=null) scheme=uri.getScheme();
				// UrlHelper gets the first chance; when handle returns false, the scheme checks
				// still run.
				if(UrlHelper.canHandle(url)) {
					if(UrlHelper.handle(Html58301.this, url)) return true;
				}
				if(scheme!=null && scheme.equals("tel")) {
					try {
						// Opens the dialer with the number filled in rather than placing a call;
						// if no dialer starts, a toast is shown and the URL is still consumed.
						Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
						startActivity(intent);
						lastUrl=url;
						return true;
					} catch(Exception ex) {
						Toast.makeText(getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
						return true;
					}
				}
				if(scheme!=null && (scheme.equals("mailto") || scheme.equals("geo") || scheme.equals("market"))) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						lastUrl=url;
						return true;
					} catch(Exception ignored) {
						view.loadUrl(url);
						lastUrl=url;
						return true;
					}
				}
				if(scheme!=null && scheme.equals("vnd.youtube")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						lastUrl=url;
						return true;
					} catch(Exception ignored) {
						view.loadUrl(url);
						lastUrl=url;
						return true;
					}
				}
			}
			if(openExternally) {
				try {
					// Asset URLs always stay in the WebView; other URLs go to a browser and fall
					// back to the WebView when none is installed.
					if(!URLUtil.isAssetUrl(url)) {
						try {
							UrlHelper.openInBrowser(view.getContext(), url);
							lastUrl=url;
							return true;
						} catch(ActivityNotFoundException ex) {
							view.loadUrl(url);
							lastUrl=url;
							return true;
						}
					} else {
						view.loadUrl(url);
						lastUrl=url;
						return true;
					}
				} catch(Exception ex) {
					view.loadUrl(url);
					lastUrl=url;
					return true;
				}
			} else {
				if(!url.equals("file:///android_asset/webkit/")) {
					if(!url.equals("about:blank")) {
						view.loadUrl(url);
						lastUrl=url;
					} else {
						view.loadUrl(lastUrl);
					}
					return true;
				}
				return false;
			}
		}
	}
	private final class ContentChromeClient extends WebChromeClient {
		public ContentChromeClient() {
		}
		@Override
		public final void onExceededDatabaseQuota(String originUrl, String databaseIdentifier, long quota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the estimated need, e.g. 5 MB estimated gives a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize*2);
		}
		@Override
		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// When geolocation is off, every origin is denied, and the false third argument means
			// the answer is not remembered.
			if(geolocationEnabled) {
				if(ContextCompat.checkSelfPermission(Html58301.this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
					// Parked so onRequestPermissionsResult can answer the prompt after the
					// asynchronous system dialog.
					geoCallback=callback;
					geoOrigin=origin;
					// Shows an explanation first when the system asks for one. OK requests the
					// permission with code 1, while Cancel or dismissing the dialog denies the
					// origin.
					if(ActivityCompat.shouldShowRequestPermissionRationale(Html58301.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
						String message=getString(R.string.location_permission_request);
						DialogInterface.OnClickListener onGeoClick=new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html58301.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										geoCallback.invoke(geoOrigin, false, false);
										break;
									default:
										break;
								}
							}
						};
						DialogInterface.OnCancelListener onCancelListener=new DialogInterface.OnCancelListener() {
							@Override
							public final void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						AlertDialog.Builder builder = new AlertDialog.Builder(Html58301.this).setMessage(message);
						builder.setPositiveButton(android.R.string.ok, onGeoClick)
							.setNegativeButton(android.R.string.cancel, onGeoClick)
							.setOnCancelListener(onCancelListener).create().show();
					} else {
						ActivityCompat.requestPermissions(Html58301.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
					}
				} else {
					// The permission is already held, so the origin is allowed at once without
					// being remembered.
					callback.invoke(origin, true, false);
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			// Code 1 matches the geolocation requests. With no pending prompt, control falls
			// through to the superclass handler.
			case 1: {
				if(geoCallback!=null && geoOrigin!=null) {
					// An empty result array, as on an interrupted request, counts as a denial.
					boolean allow=grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
					geoCallback.invoke(geoOrigin, allow, false);
					geoCallback=null;
					geoOrigin=null;
					break;
				}
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Compares the full class name with the package name plus "." plus each entry. For
		// example, entry Html58301 matches only when getPackageName() equals this class's Java
		// package.
		if(activityIndex==-1) {
			String[] activities = getResources().getStringArray(R.array.activity_000_classes);
			String className=getClass().getName();
			String prefix=getPackageName()+".";
			int foundIndex=-1;
			for (int i=0, l=activities.length; i < l; i++) {
				if(className.equals(prefix+activities[i])) {
					foundIndex=i;
					break;
				}
			}
			activityIndex=foundIndex;
		}
		ActionBar actionBar = getSupportActionBar();
		if(actionBar!=null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		// Must run before the CookieSyncManager.getInstance() calls in onPageFinished, onPause and
		// onResume.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ContentChromeClient());
		// Geolocation is turned on in settings only when the flag is set; the chrome client checks
		// the same flag.
		if(geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient( new ContentWebViewClient() );
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Plugin state is only set above ECLAIR_MR1.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// The one zoomEnabled flag controls built-in zoom, zoom support, overview mode and wide
		// viewport, while the on-screen zoom buttons stay hidden either way.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Hands each download to an app registered for its MIME type, falling back to a browser
		// when none exists.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch(ActivityNotFoundException ex) {
					UrlHelper.openInBrowser(webView.getContext(), url);
				}
			}
		});
		String startPage = "";
		Intent intent = getIntent();
		// A non-empty NAVIGATION_PAGE extra selects a bundled page. Otherwise saved state is
		// restored, or the default content URL is loaded on a fresh start.
		if(intent!=null) startPage=intent.getStringExtra("com.fenvirix.Cornbreadrecipes.NAVIGATION_PAGE");
		if(startPage == null || startPage.equals("")) {
			if(savedInstanceState!=null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Html58301_webview_content));
			}
		} else {
			String fileUrl = "file:///android_asset/Html58301"+startPage;
			webView.loadUrl(fileUrl);
		}
		AdManager.attachBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		refreshItem=menu.findItem(R.id.refresh);
		// Covers a page that started loading before the menu existed.
		if(pageLoading) updateRefreshIndicator();
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	protected void onDestroy() {
		// Destroys the WebView before the activity's own teardown.
		webView.destroy();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and leaves the activity only when there is no
		// history.
		if(keyCode==KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.refresh:
				if(webView!=null) webView.reload();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Called by name, so on API levels whose WebView lacks onPause or onResume nothing
		// happens.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}
	@Override
	protected void onResume() {
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves WebView history into the bundle; onCreate restores it only when no start page
		// extra is given.
		webView.saveState(outState);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
