package adnetwork;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the ad network's interstitial; the network itself is not rebuilt. It is loaded at
 * once and spent by showing: a plain dialog over the activity that reports when it is closed, or
 * reports a failure where the activity is gone.
 */
public class InterstitialAd {
	public interface Listener {
		void onAdClosed();
		void onAdFailedToShow();
	}
	private final Activity activity;
	private final Listener listener;
	private boolean loaded = true;
	public InterstitialAd(Activity activity, Listener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	public boolean isLoaded() {
		return loaded;
	}
	public void show() {
		loaded = false;
		if(activity.isDestroyed()) {
			listener.onAdFailedToShow();
			return;
		}
		new AlertDialog.Builder(activity).setMessage("Ad").setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onAdClosed();
			}
		}).show();
	}
}
