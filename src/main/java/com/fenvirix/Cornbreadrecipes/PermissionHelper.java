/*
 * Finds the helper fragment by using its class name as the tag. A helper is found only if it was
 * added under exactly that tag, and the cast assumes anything under that tag is a
 * PermissionHelper.
 */
package com.fenvirix.Cornbreadrecipes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Permission helper an activity holds as a fragment.
 */
public class PermissionHelper extends Fragment {
	/**
	 * The helper the activity holds, or null when it holds none.
	 */
	public static PermissionHelper fromActivity(FragmentActivity activity) {
		return (PermissionHelper)activity.getSupportFragmentManager().findFragmentByTag(PermissionHelper.class.getName());
	}
}
