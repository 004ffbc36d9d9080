package com.bellevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A panel of the in-call screen that opens and closes (its content shown or hidden), telling its
 * open and close listeners. Its first child is the handle, the second the content, an optional
 * third the top layout that callers hide while the panel is open.
 */
public class CustomSlidingDrawer extends LinearLayout {
	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	private boolean opened = false;
	private OnDrawerOpenListener openListener;
	private OnDrawerCloseListener closeListener;

	public CustomSlidingDrawer(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			getChildAt(0).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (opened) animateClose(); else animateOpen();
				}
			});
		}
		if (getChildCount() > 1) getChildAt(1).setVisibility(opened ? VISIBLE : GONE);
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener l) {
		openListener = l;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener l) {
		closeListener = l;
	}

	public boolean isOpened() {
		return opened;
	}

	public void animateOpen() {
		if (opened) return;
		opened = true;
		if (getChildCount() > 1) getChildAt(1).setVisibility(VISIBLE);
		if (openListener != null) openListener.onDrawerOpened();
	}

	public void animateClose() {
		if (!opened) return;
		opened = false;
		if (getChildCount() > 1) getChildAt(1).setVisibility(GONE);
		if (closeListener != null) closeListener.onDrawerClosed();
	}

	public void setContentTopLayoutVisibility(int visibility) {
		if (getChildCount() > 2) getChildAt(2).setVisibility(visibility);
	}
}
