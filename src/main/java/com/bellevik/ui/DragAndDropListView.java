package com.bellevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * List whose rows are reordered by dragging (the codec order of DragAndDropActivity): while a row
 * is dragged the drag listener hears the row it is over, and on release the drop listener hears
 * from which row to which it was moved.
 */
public class DragAndDropListView extends ListView {

	public interface DragListener {
		void drag(int from, int to);
	}

	public interface DropListener {
		void drop(int from, int to);
	}

	private DragListener mDragListener;
	private DropListener mDropListener;
	private int mStartPosition = AdapterView.INVALID_POSITION;
	private int mCurrentPosition = AdapterView.INVALID_POSITION;

	public DragAndDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragListener(DragListener listener) {
		mDragListener = listener;
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartPosition = position;
			mCurrentPosition = position;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mStartPosition != AdapterView.INVALID_POSITION && position != AdapterView.INVALID_POSITION) {
				mCurrentPosition = position;
				if (mDragListener != null) {
					mDragListener.drag(mStartPosition, mCurrentPosition);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mStartPosition != AdapterView.INVALID_POSITION && mCurrentPosition != AdapterView.INVALID_POSITION
					&& mDropListener != null) {
				mDropListener.drop(mStartPosition, mCurrentPosition);
			}
			mStartPosition = AdapterView.INVALID_POSITION;
			break;
		case MotionEvent.ACTION_CANCEL:
			mStartPosition = AdapterView.INVALID_POSITION;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
