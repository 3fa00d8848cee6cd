/*
 * Draws once to record the hardware canvas's largest bitmap width and height in BitmapLimits, then
 * calls setWillNotDraw(true) so later passes skip onDraw. The constructors clear that flag because
 * a LinearLayout normally skips drawing itself.
 */
package com.fenvirix.Cornbreadrecipes;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only hardware-accelerated canvases on ICE_CREAM_SANDWICH or later report the limits;
		// otherwise BitmapLimits is left unchanged.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if(canvas.isHardwareAccelerated()) {
				BitmapLimits.maxWidth=canvas.getMaximumBitmapWidth();
				BitmapLimits.maxHeight=canvas.getMaximumBitmapHeight();
			}
		}
		setWillNotDraw(true);
	}
}
