/*
 * Routes Google Play links to the device's or build's own store. canHandle decides whether a link
 * should leave Google Play. handle takes the package id from the link's "details?" part and opens
 * the Amazon store or the custom store URL. openWithFallback tries a first URI, then a second.
 * Everything is static and keeps no state.
 */
package com.fenvirix.Cornbreadrecipes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Opens store and web links, on the store of the device or of this build.
 */
public final class UrlHelper {
	/**
	 * A setting of the build: whether it sells through a custom store (R.string.custom_store_url)
	 * instead of Google Play.
	 */
	private static final boolean CUSTOM_STORE = false;
	public static boolean isAmazonDevice() {
		// Compared ignoring case, so any casing of the manufacturer name matches.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
	public static boolean usesCustomStore() {
		return CUSTOM_STORE;
	}
	/**
	 * The package id of a "details?id=" sublink, else "".
	 */
	public static String extractPackageName(String sublink) {
		String id=sublink.startsWith("details?") ? Uri.parse("market://"+sublink).getQueryParameter("id") : null;
		// Callers test for length 0, so a details link without an id also ends as "".
		return id==null ? "" : id;
	}
	public static String getCustomStoreUrl(Context context, String sublink) {
		// The package id fills the format argument of the resource string.
		return context.getString(R.string.custom_store_url, extractPackageName(sublink));
	}
	/**
	 * Views uri in the app that takes it, else fallbackUrl in the browser.
	 */
	public static void openWithFallback(Context context, String uri, String fallbackUrl) {
		try {
			// Any app registered for the URI may take it, not only a browser.
			openInBrowser(context, uri);
		} catch(ActivityNotFoundException ex) {
			// If no app takes the fallback either, this second call's ActivityNotFoundException
			// reaches the caller.
			openInBrowser(context, fallbackUrl);
		}
	}
	/**
	 * Throws ActivityNotFoundException when no app takes the URL.
	 */
	public static void openInBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	/**
	 * A Google Play link, on a device or build whose store is another.
	 */
	public static boolean canHandle(String url) {
		// Both parts must hold, so a Play link on another maker's device with CUSTOM_STORE false
		// is left alone.
		return (url.startsWith("market:") || url.contains("play.google.com/store/")) && (isAmazonDevice() || usesCustomStore());
	}
	/**
	 * Opens the other store's page for the link's package; false when the link names none.
	 */
	public static boolean handle(Activity activity, String url) {
		int at=url.indexOf("details?");
		String sublink=at<0 ? "" : url.substring(at);
		String packageName=extractPackageName(sublink);
		// false tells the caller the link was not taken, so it can treat the link some other way.
		if(packageName.length()==0) return false;
		if(isAmazonDevice()) {
			openWithFallback(activity, "amzn://apps/"+packageName, "http://www.amazon.com/gp/mas/dl/"+packageName);
		} else {
			String storeUrl=getCustomStoreUrl(activity, sublink);
			// The custom store URL also serves as its own fallback.
			openWithFallback(activity, storeUrl, storeUrl);
		}
		return true;
	}
}
