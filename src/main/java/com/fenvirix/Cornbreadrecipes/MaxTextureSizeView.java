/*
 * Draws once to record the hardware canvas's largest bitmap width and height in BitmapLimits. It
 * then removes itself from its parent, so it exists only to take that one measurement.
 */
package com.fenvirix.Cornbreadrecipes;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View {
	public MaxTextureSizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}
	public MaxTextureSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if(canvas.isHardwareAccelerated()) {
				BitmapLimits.maxWidth=canvas.getMaximumBitmapWidth();
				BitmapLimits.maxHeight=canvas.getMaximumBitmapHeight();
			}
		}
		// The cast assumes the parent is a ViewGroup, which holds for any view inflated inside a
		// layout.
		ViewGroup parent=(ViewGroup)getParent();
		parent.removeView(this);
		setWillNotDraw(true);
	}
}
