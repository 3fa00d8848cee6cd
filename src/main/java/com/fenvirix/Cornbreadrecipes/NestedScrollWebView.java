/*
 * Makes a WebView a nested scrolling child, so a scrolling parent can take part of each vertical
 * drag before and after the WebView scrolls. onTouchEvent reports each move through
 * dispatchNestedPreScroll and dispatchNestedScroll, then passes a shifted copy of the event to the
 * WebView. nestedOffsetY tracks how far the parent has moved this view during the gesture, keeping
 * coordinates consistent. All NestedScrollingChild calls delegate to the
 * NestedScrollingChildHelper created in initHelper.
 */
package com.fenvirix.Cornbreadrecipes;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
	public static final String TAG = NestedScrollWebView.class.getSimpleName();
	/**
	 * Output arrays reused on every move; index 1 holds the vertical value.
	 */
	private final int[] scrollOffset = new int[2];
	private final int[] scrollConsumed = new int[2];
	private NestedScrollingChildHelper childHelper;
	/**
	 * Y of the previous event, adjusted for any movement of the view by the parent.
	 */
	private int lastY;
	/**
	 * Total vertical shift the parent has applied during the current gesture; it resets on
	 * ACTION_DOWN.
	 */
	private int nestedOffsetY;
	public NestedScrollWebView(Context context) {
		super(context);
		initHelper();
	}
	public NestedScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHelper();
	}
	public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initHelper();
	}
	/**
	 * The helper must exist before setNestedScrollingEnabled, which delegates to it, so every
	 * constructor calls this.
	 */
	private void initHelper() {
		childHelper = new NestedScrollingChildHelper(this);
		setNestedScrollingEnabled(true);
	}
	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
	}
	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
	}
	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}
	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}
	@Override
	public boolean hasNestedScrollingParent() {
		return childHelper.hasNestedScrollingParent();
	}
	@Override
	public boolean isNestedScrollingEnabled() {
		return childHelper.isNestedScrollingEnabled();
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean returnValue = false;
		// Offsets are applied to this copy, leaving the caller's event untouched.
		MotionEvent event = MotionEvent.obtain(ev);
		final int action = MotionEventCompat.getActionMasked(ev);
		if (action == MotionEvent.ACTION_DOWN) {
			nestedOffsetY = 0;
		}
		int eventY = (int) ev.getY();
		event.offsetLocation(0, nestedOffsetY);
		switch (action) {
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moves up. For example, lastY 500 and eventY 480 give
				// 20; if the parent consumes 8 of it, 12 remain for the WebView.
				int deltaY = lastY - eventY;
				if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
					deltaY -= scrollConsumed[1];
					event.offsetLocation(0, scrollOffset[1]);
					nestedOffsetY += scrollOffset[1];
				}
				int oldY = getScrollY();
				lastY = eventY - scrollOffset[1];
				// Scroll cannot go above 0. For example, oldY 0 and deltaY -30 give 0 consumed and
				// -30 unconsumed, which is passed to the parent.
				int newScrollY = Math.max(0, oldY + deltaY);
				int dyConsumed = newScrollY - oldY;
				int dyUnconsumed = deltaY - dyConsumed;
				if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
					lastY -= scrollOffset[1];
					event.offsetLocation(0, scrollOffset[1]);
					nestedOffsetY += scrollOffset[1];
				}
				// Only the move case sends the shifted copy to the WebView and recycles it.
				returnValue = super.onTouchEvent(event);
				event.recycle();
				break;
			case MotionEvent.ACTION_DOWN:
				lastY = eventY;
				// Declares a vertical-only nested scroll at the start of each gesture.
				startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
				returnValue = super.onTouchEvent(ev);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				// Ends the nested scroll on release, cancel or any pointer change.
				stopNestedScroll();
				returnValue = super.onTouchEvent(ev);
				break;
			// Other actions are not forwarded and report false.
			default:
				break;
		}
		return returnValue;
	}
	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		childHelper.setNestedScrollingEnabled(enabled);
	}
	@Override
	public boolean startNestedScroll(int axes) {
		return childHelper.startNestedScroll(axes);
	}
	@Override
	public void stopNestedScroll() {
		childHelper.stopNestedScroll();
	}
}
