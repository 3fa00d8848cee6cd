/*
 * Names the ad placements; a placement's name becomes its banner's label.
 */
package com.fenvirix.Cornbreadrecipes;

/**
 * Where the app places its ads.
 */
public final class AdConfig {
	public enum Placement {
		CONTENT
	}
}
