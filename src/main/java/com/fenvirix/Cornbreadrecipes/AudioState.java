/*
 * Names audio statuses; AdsTest sends the name "Paused" as a broadcast extra.
 */
package com.fenvirix.Cornbreadrecipes;

public final class AudioState {
	public enum Status {
		Paused
	}
}
