/*
 * Wraps one network interstitial for one activity. It answers the base class's hooks for state,
 * loading and display from that ad. The ad's listener callbacks are turned into the base class's
 * onAdDismissed and onAdFailed.
 */
package com.fenvirix.Cornbreadrecipes;

import android.app.Activity;

import adnetwork.InterstitialAd;

/**
 * The app's interstitial on the ad network: its ad over one activity.
 */
final class AdNetworkInterstitialHelper extends InterstitialHelperBase implements InterstitialAd.Listener {
	private final Activity activity;
	private final int state;
	private final InterstitialAd ad;
	AdNetworkInterstitialHelper(Activity activity, int state) {
		this.activity=activity;
		this.state=state;
		// Passing this as the listener routes the ad's close and failure to onAdClosed and
		// onAdFailedToShow below.
		ad=new InterstitialAd(activity, this);
	}
	@Override
	protected int getState() {
		return state;
	}
	@Override
	protected boolean isLoaded() {
		return ad.isLoaded();
	}
	@Override
	protected boolean canShowAd(Activity activity) {
		// enabled comes from the base class, and a finishing activity gets no ad, so canDisplay
		// then returns false.
		return enabled && isLoaded() && !activity.isFinishing();
	}
	/**
	 * Shows the ad where it can; the network then reports its close or its failure.
	 */
	@Override
	protected boolean canDisplay() {
		if(!canShowAd(activity)) return false;
		ad.show();
		// True only means show was asked for; a failure can still arrive later through
		// onAdFailedToShow.
		return true;
	}
	@Override
	public void onAdClosed() {
		onAdDismissed();
	}
	@Override
	public void onAdFailedToShow() {
		onAdFailed();
	}
}
