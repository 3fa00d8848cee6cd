/*
 * Paints a drawable from the insetForeground attribute over the system window inset areas as four
 * strips, on top of the children. fitSystemWindows stores the insets, turns drawing on only when a
 * drawable exists and asks for a redraw; draw then uses the stored insets for each strip. The
 * drawable is attached as a callback only while the view is in a window. Until insets arrive,
 * nothing extra is drawn.
 */
package com.fenvirix.Cornbreadrecipes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {
	private Drawable scrimDrawable;
	private Rect tempBounds;
	private Rect insets;
	private OnInsetsCallback insetsCallback;
	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		tempBounds = new Rect();
		initAttributes(context,attrs,0);
	}
	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tempBounds = new Rect();
		initAttributes(context,attrs,defStyle);
	}
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		// Reads the scrim drawable and keeps drawing off until fitSystemWindows supplies insets.
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ScrimInsetsFrameLayout,defStyle,0);
		if (a != null) {
			scrimDrawable = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
			a.recycle();
			this.setWillNotDraw(true);
		}
	}
	@Override
	public void draw(Canvas canvas) {
		// Children are drawn first so the scrim covers them.
		super.draw(canvas);
		int width = getWidth();
		int height = getHeight();
		if(insets!=null && scrimDrawable!=null) {
			int restoreCount=canvas.save();
			// Translating by the scroll offset keeps the strips fixed to the visible bounds.
			canvas.translate(getScrollX(), getScrollY());
			// For example, width 1080, height 1920, top 72, bottom 144 and zero sides give a top
			// strip 0..72, a bottom strip 1776..1920 and empty side strips.
			tempBounds.set(0, 0, width, insets.top);
			scrimDrawable.setBounds(tempBounds);
			scrimDrawable.draw(canvas);
			tempBounds.set(0, height - insets.bottom, width, height);
			scrimDrawable.setBounds(tempBounds);
			scrimDrawable.draw(canvas);
			// Side strips span only between the top and bottom strips, so corners are not painted
			// twice.
			tempBounds.set(0, insets.top, insets.left, height - insets.bottom);
			scrimDrawable.setBounds(tempBounds);
			scrimDrawable.draw(canvas);
			tempBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
			scrimDrawable.setBounds(tempBounds);
			scrimDrawable.draw(canvas);
			canvas.restoreToCount(restoreCount);
		}
	}
	@Override
	protected boolean fitSystemWindows(Rect insets) {
		// Keeps its own copy of the insets for later draws.
		this.insets = new Rect(insets);
		setWillNotDraw(scrimDrawable==null);
		ViewCompat.postInvalidateOnAnimation(this);
		// Returning true consumes the insets, so children are not given them.
		return true;
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrimDrawable!=null) {
			// Lets a changing drawable invalidate this view; this is cleared on detach so the
			// drawable no longer refers to it.
			scrimDrawable.setCallback(this);
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrimDrawable!=null) {
			scrimDrawable.setCallback(null);
		}
	}
	public void setOnInsetsCallback(OnInsetsCallback callback) {
		this.insetsCallback = callback;
	}
	public interface OnInsetsCallback {
	}
}
