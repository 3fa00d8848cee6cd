/*
 * Drives interstitials through AdManager on a set-up Html58301. Each time the caller's action
 * runs, the test records whether the ad dialog was showing. It covers when each AdState value
 * fires the action, the failure and no-ad paths, and the audio receiver's broadcast. The ad is the
 * latest dialog Robolectric tracks.
 */
package com.fenvirix.Cornbreadrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * setup() runs the activity through create, start and resume, so the ad has a live activity
	 * unless a test destroys or finishes it.
	 */
	private final ActivityController<Html58301> controller=Robolectric.buildActivity(Html58301.class).setup();
	/** Whether the ad was showing each time the caller's action ran. */
	private final List<Boolean> runs=new ArrayList<>();
	private InterstitialHelperBase helper;

	private static boolean adShowing() {
		Dialog ad=ShadowDialog.getLatestDialog();
		// No dialog yet counts as not showing.
		return ad!=null && ad.isShowing();
	}

	private boolean show(int state) {
		helper=AdManager.startInterstitial(controller.get(), state);
		return helper.show(new Runnable() {
			@Override
			public void run() {
				runs.add(adShowing());
			}
		});
	}

	@Test
	public void runBeforeShowing() {
		assertTrue(show(AdState.RUN_BEFORE));
		// RUN_BEFORE fires the action before the dialog appears, so its one entry is false, and
		// the ad still shows afterwards.
		assertEquals(Arrays.asList(false), runs);
		assertTrue(adShowing());
	}

	@Test
	public void runRightAfterShowing() {
		assertTrue(show(AdState.RUN_AFTER_SHOW));
		// RUN_AFTER_SHOW fires once the dialog is up, so its entry is true.
		assertEquals(Arrays.asList(true), runs);
	}

	@Test
	public void runOnlyWhenAdIsClosed() {
		assertTrue(show(AdState.RUN_ON_DISMISS));
		assertTrue(runs.isEmpty());
		ShadowDialog.getLatestDialog().dismiss();
		// Idling the main looper delivers the dismiss callback, which runs the action and clears
		// AdManager.interstitial.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(false), runs);
		assertNull(AdManager.interstitial);
	}

	@Test
	public void runOnFailureWhenAdCannotShow() {
		// On a destroyed activity the ad reports a failure instead of opening a dialog, so
		// RUN_ON_FAILURE runs the action with nothing showing.
		controller.destroy();
		show(AdState.RUN_ON_FAILURE);
		assertEquals(Arrays.asList(false), runs);
	}

	@Test
	public void runAtOnceWhenNoAdCanDisplay() {
		// finish() makes canShowAd false, so show returns false and both states run the action at
		// once.
		controller.get().finish();
		assertFalse(show(AdState.RUN_ON_DISMISS));
		assertEquals(Arrays.asList(false), runs);
		assertFalse(show(AdState.RUN_ON_FAILURE));
		assertEquals(Arrays.asList(false, false), runs);
	}

	@Test
	public void audioReceiverStopsWaitingWhenPaused() {
		Application app=RuntimeEnvironment.getApplication();
		// The static flag is set by hand so the test can see the receiver clear it.
		InterstitialHelperBase.awaitingAudio=true;
		app.sendBroadcast(new Intent("").setClass(app, InterstitialHelperBase.AudioServiceReceiver.class).putExtra("", "Paused"));
		// The broadcast is only delivered once the main looper idles, so the flag is read after
		// that.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(InterstitialHelperBase.awaitingAudio);
	}
}
