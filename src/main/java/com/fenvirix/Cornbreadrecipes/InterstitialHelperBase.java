/*
 * Base for interstitial ad wrappers that run a caller's action around an ad. show stores the
 * action, and the state returned by the subclass's getState decides whether it runs before the ad,
 * right after showing, on dismissal or on failure. Every one of these paths also calls
 * AdManager.finishInterstitial. The static fields hold shared audio state that
 * AudioServiceReceiver updates.
 */
package com.fenvirix.Cornbreadrecipes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	static boolean awaitingAudio;
	static AudioItem currentItem;
	boolean enabled = true;
	private Runnable pendingAction;
	public InterstitialHelperBase() {
		this.pendingAction=null;
	}
	/**
	 * Clears the action after running it, so one show call runs its action at most once.
	 */
	private void runPendingAction() {
		if(pendingAction!=null) {
			pendingAction.run();
			pendingAction=null;
		}
	}
	/**
	 * Returns whether canDisplay allowed the ad. When it did not, the action has already run.
	 */
	final public boolean show(Runnable onAdFinished) {
		pendingAction=onAdFinished;
		if(getState()==AdState.RUN_BEFORE) {
			runPendingAction();
			AdManager.finishInterstitial();
		}
		boolean canShow=canDisplay();
		if(!canShow || getState()==AdState.RUN_AFTER_SHOW) {
			runPendingAction();
			AdManager.finishInterstitial();
		}
		return canShow;
	}
	protected void onActivity(Activity activity) { }
	protected abstract int getState();
	protected abstract boolean isLoaded();
	protected abstract boolean canShowAd(Activity activity);
	protected abstract boolean canDisplay();
	/**
	 * Runs the action on dismissal for both RUN_ON_DISMISS and RUN_ON_FAILURE states.
	 */
	protected final void onAdDismissed() {
		if(getState()==AdState.RUN_ON_DISMISS || getState()==AdState.RUN_ON_FAILURE)
			runPendingAction();
		AdManager.finishInterstitial();
	}
	protected final void onAdFailed() {
		if(getState()==AdState.RUN_ON_FAILURE)
			runPendingAction();
		AdManager.finishInterstitial();
	}
	static Context appContext;
	static AudioServiceReceiver audioReceiver;
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null && "".equals(intent.getAction())) {
				String state=intent.getStringExtra("");
				switch(AudioState.Status.valueOf(state)) {
					case Paused:
						if(awaitingAudio)
						{
							currentItem = intent.getParcelableExtra("");
							awaitingAudio=false;
						}
						break;
					default:
						break;
				}
			}
		}
	}
}
