/*
 * Values for the state argument of AdManager.startInterstitial, returned later by getState.
 */
package com.fenvirix.Cornbreadrecipes;

/**
 * When an interstitial runs the caller's action.
 */
public final class AdState {
	public static final int RUN_BEFORE = 0;
	public static final int RUN_AFTER_SHOW = 1;
	public static final int RUN_ON_DISMISS = 2;
	public static final int RUN_ON_FAILURE = 3;
}
