/*
 * Static limits shared by the drawing views and their readers; both stay zero until recorded.
 */
package com.fenvirix.Cornbreadrecipes;

/**
 * The largest bitmap the hardware canvas draws, recorded by MaxTextureSizeView and
 * MaxTextureSizeLinearLayout.
 */
public final class BitmapLimits {
	static int maxWidth;
	static int maxHeight;
}
