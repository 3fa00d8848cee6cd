/*
 * Exercises the custom views with hand-made inputs. A canvas reports itself hardware accelerated
 * with fixed maximum sizes and records the rectangles drawn on it. A parent accepts nested
 * scrolling and logs what it is passed, and a scrim layout is given insets. The assertions fix
 * when limits reach BitmapLimits, how much drag the WebView reports as consumed, and which strips
 * the scrim paints.
 */
package com.fenvirix.Cornbreadrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	private final Application app=RuntimeEnvironment.getApplication();

	/** A hardware canvas that records the rectangles drawn on it. */
	private static class HardwareCanvas extends Canvas {
		final List<Rect> rects=new ArrayList<>();
		HardwareCanvas() {
			// The 1x1 bitmap only gives the canvas a target; drawRect is overridden to record
			// rather than paint.
			super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		}
		@Override
		public boolean isHardwareAccelerated() {
			return true;
		}
		@Override
		public int getMaximumBitmapWidth() {
			// Width and height differ, so each limit is shown to land in its own field.
			return 4096;
		}
		@Override
		public int getMaximumBitmapHeight() {
			return 2048;
		}
		@Override
		public void drawRect(Rect r, Paint paint) {
			// A copy is kept in case the caller reuses its Rect.
			rects.add(new Rect(r));
		}
	}

	@Test
	public void maxTextureSizeViewsRecordLimitsThenStopDrawing() {
		FrameLayout parent=new FrameLayout(app);
		MaxTextureSizeView view=new MaxTextureSizeView(app, null);
		parent.addView(view);
		// onDraw is called directly; the view records both limits and removes itself, leaving the
		// parent empty.
		view.onDraw(new HardwareCanvas());
		assertEquals(4096, BitmapLimits.maxWidth);
		assertEquals(2048, BitmapLimits.maxHeight);
		assertEquals(0, parent.getChildCount());
		MaxTextureSizeLinearLayout layout=new MaxTextureSizeLinearLayout(app, null);
		// The layout draws at first and turns drawing off once it has recorded the limits.
		assertFalse(layout.willNotDraw());
		// Resetting the width shows the layout writes it again on its own draw.
		BitmapLimits.maxWidth=0;
		layout.onDraw(new HardwareCanvas());
		assertEquals(4096, BitmapLimits.maxWidth);
		assertTrue(layout.willNotDraw());
	}

	@Test
	public void webViewPassesConsumedDragToNestedScrollingParent() {
		final List<Integer> scrolls=new ArrayList<>();
		FrameLayout parent=new FrameLayout(app) {
			@Override
			public boolean onStartNestedScroll(View child, View target, int axes) {
				return true;
			}
			@Override
			public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
				scrolls.addAll(Arrays.asList(dyConsumed, dyUnconsumed));
			}
		};
		NestedScrollWebView webView=new NestedScrollWebView(app);
		parent.addView(webView);
		// Starting scrolled by 100 leaves room, so a drag from y 300 to 280 reaches the parent as
		// 20 consumed and 0 unconsumed.
		webView.scrollTo(0, 100);
		long now=SystemClock.uptimeMillis();
		webView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 300, 0));
		webView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 280, 0));
		assertEquals(Arrays.asList(20, 0), scrolls);
	}

	@Test
	public void scrimPaintsInsetsOnceTheyArrive() {
		// The insetForeground attribute gives the scrim a color to paint with.
		ScrimInsetsFrameLayout layout=new ScrimInsetsFrameLayout(app, Robolectric.buildAttributeSet().addAttribute(R.attr.insetForeground, "#80000000").build());
		layout.layout(0, 0, 100, 200);
		// Before any insets arrive there is nothing to paint, so drawing is off.
		assertTrue(layout.willNotDraw());
		// A top inset of 10 and a bottom inset of 20 on a 100 by 200 layout give full-width strips
		// over rows 0 to 10 and 180 to 200.
		layout.fitSystemWindows(new Rect(0, 10, 0, 20));
		assertFalse(layout.willNotDraw());
		HardwareCanvas canvas=new HardwareCanvas();
		layout.draw(canvas);
		// The top strip is drawn first, then the bottom one.
		assertEquals(new Rect(0, 0, 100, 10), canvas.rects.get(0));
		assertEquals(new Rect(0, 180, 100, 200), canvas.rects.get(1));
	}
}
