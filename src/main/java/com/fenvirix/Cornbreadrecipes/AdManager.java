/*
 * Adds banners to layouts and creates interstitials over an activity. The newest helper is kept in
 * the static interstitial field until finishInterstitial clears it. Each startInterstitial call
 * replaces the held helper.
 */
package com.fenvirix.Cornbreadrecipes;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.BannerView;

/**
 * Places the app's ads through the ad network (a stand-in, in stubs/).
 */
public final class AdManager {
	/**
	 * The interstitial in progress, until it has run its action or ended.
	 */
	static InterstitialHelperBase interstitial;
	public static void attachBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
		// The banner is added as the layout's last child, labelled with the enum name, so CONTENT
		// gives "CONTENT".
		layout.addView(new BannerView(activity, placement.name()));
	}
	/**
	 * The app's interstitial over this activity; state is one of AdState's.
	 */
	public static InterstitialHelperBase startInterstitial(Activity activity, int state) {
		interstitial=new AdNetworkInterstitialHelper(activity, state);
		return interstitial;
	}
	public static void finishInterstitial() {
		// AdsTest expects this field to be null once a dismissed ad has run its action.
		interstitial=null;
	}
}
