package com.bellevik.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevik.util.Utils;

/**
 * Edit text that shrinks its text size, down to a minimum text size, so that the text fits within the view.
 */
public class AutoResizeEditView extends EditText implements UIConstants {
	private boolean mNeedsResize = false;
	private float mSpacingMult;
	private float mSpacingAdd;
	private float mMinTextSize;
	private float mTextSize;
	private OnTextResizeListener mTextResizeListener;

	public AutoResizeEditView(Context context) {
		this(context, null);
	}

	public AutoResizeEditView(Context context, AttributeSet attrs) {
		// The three-argument constructor sets every default first; this reads the minimum size
		// again and only logs a failure.
		this(context, attrs, 0);

		try {
			mMinTextSize = getResources().getDimension(R.dimen.auto_resize_edit_min_text_size);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AutoResizeEditView] AutoResizeEditView(Context, AttributeSet) error : " + e.toString(), 3);
		}
	}

	public AutoResizeEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mMinTextSize = 0;
		mSpacingMult = getLineSpacingMultiplier();
		mSpacingAdd = getLineSpacingExtra();

		try {
			// getTextSize is in pixels, so the starting size for each shrink is in px, matching
			// COMPLEX_UNIT_PX in resetTextSize.
			mTextSize = getTextSize();
			mMinTextSize = getResources().getDimension(R.dimen.auto_resize_edit_min_text_size);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AutoResizeEditView] AutoResizeEditView(Context, AttributeSet, int) error : " + e.toString(), 3);
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
		try {
			// Every edit restores the base size first so text can grow again after deletions; the
			// flag makes the next onLayout shrink it again.
			mNeedsResize = true;
			resetTextSize();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AutoResizeEditView] onTextChanged error : " + e.toString(), 3);
		}
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		// Only a real change of size marks a resize; the work itself is done in onLayout.
		if (w != oldw || h != oldh) {
			try {
				mNeedsResize = true;
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[AutoResizeEditView] onSizeChanged error : " + e.toString(), 3);
			}
		}
	}

	public void setOnResizeListener(final OnTextResizeListener listener) {
		mTextResizeListener = listener;
	}

	@Override
	public void setTextSize(final float size) {
		super.setTextSize(size);

		try {
			// Whatever unit the caller passed, the stored base size is always the resulting pixel
			// size.
			mTextSize = getTextSize();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AutoResizeEditView] setTextSize(float) error : " + e.toString(), 3);
		}
	}

	@Override
	public void setTextSize(final int unit, final float size) {
		super.setTextSize(unit, size);

		try {
			mTextSize = getTextSize();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AutoResizeEditView] setTextSize(int, float) error : " + e.toString(), 3);
		}
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);

		try {
			requestLayout();
			invalidate();
			// Keeps the cursor after the new text; a null text throws here and is only logged.
			setSelection(text.length());
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AutoResizeEditView] setText error : " + e.toString(), 3);
		}
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);

		try {
			// Kept so getTextHeight measures with the same spacing the view draws with.
			mSpacingMult = mult;
			mSpacingAdd = add;
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AutoResizeEditView] setLineSpacing error : " + e.toString(), 3);
		}
	}

	/**
	 * Set the lower text size limit and invalidate the view
	 */
	public void setMinTextSize(float minTextSize) {
		try {
			mMinTextSize = minTextSize;
			requestLayout();
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AutoResizeEditView] setMinTextSize error : " + e.toString(), 3);
		}
	}

	/**
	 * Return lower text size limit
	 */
	public float getMinTextSize() {
		return mMinTextSize;
	}
	
	public void resetTextSize() {
		try {
			// Skipped while the base size is 0. This calls super directly so the base size is not
			// overwritten by the restore itself.
			if(mTextSize > 0) {
				super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AutoResizeEditView] resetTextSize error : " + e.toString(), 3);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		try {
			// Runs before super.onLayout so the shrunk size is used in this same pass.
			if (changed || mNeedsResize) {
				// Compound padding includes drawables, so this is the space left for the text
				// itself.
				int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
				int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
				resizeText(widthLimit, heightLimit);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AutoResizeEditView] onLayout error : " + e.toString(), 3);
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Resize the text size with default width and height
	 */
	public void resizeText() {
		try {
			// This variant subtracts plain padding only, not compound drawables.
			int heightLimit = getHeight() - getPaddingBottom() - getPaddingTop();
			int widthLimit = getWidth() - getPaddingLeft() - getPaddingRight();
			resizeText(widthLimit, heightLimit);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AutoResizeEditView] resizeText error : " + e.toString(), 3);
		}
	}

	/**
	 * Resize the text size with specified width and height
	 */
	public void resizeText(int width, int height) {
		try {
			CharSequence text = getText();
			// Do not resize if the view does not have dimensions or there is no
			// text or if mTextSize has not been initialized
			if (text == null || text.length() == 0 || height <= 0 || width <= 0 || mTextSize == 0) {
				return;
			}

			// Get the text view's paint object
			TextPaint textPaint = getPaint();

			// Store the current text size
			float oldTextSize = textPaint.getTextSize();

			// Start from the default text size
			float targetTextSize = mTextSize;

			// Get the required text height
			int textHeight = getTextHeight(text, textPaint, width, targetTextSize);

			// Until we either fit within our text view or we had reached our min text size, incrementally try smaller sizes
			while ((textHeight > height) && (targetTextSize > mMinTextSize)) {
				// Shrinks in 2 px steps, clamped to the minimum. Example: base 30, minimum 12
				// gives 28, 26, ... 12, at most 9 more measurements; text still too tall at 12
				// stays at 12.
				targetTextSize = Math.max(targetTextSize - 2, mMinTextSize);
				textHeight = getTextHeight(text, textPaint, width, targetTextSize);
			}

			// Set the text size of the text paint object
			textPaint.setTextSize(targetTextSize);

			setLineSpacing(mSpacingAdd, mSpacingMult);

			// Notify the listener if registered
			if (mTextResizeListener != null) {
				// oldTextSize was read before measuring, because getTextHeight changes the paint's
				// size.
				mTextResizeListener.onTextResize(this, oldTextSize, targetTextSize);
			}

			// Reset force resize flag
			mNeedsResize = false;
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AutoResizeEditView] resizeText error : " + e.toString(), 3);
		}
	}

	// Measure the text height at the given text size using a static layout
	private int getTextHeight(CharSequence source, TextPaint paint, int width, float textSize) {
		// Returns 0 if building the layout fails, which the shrink loop reads as fitting.
		int result = 0;
		try {
			// Update the text paint object
			paint.setTextSize(textSize);

			// Draw using a static layout
			StaticLayout layout = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);
			result = layout.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[AutoResizeEditView] " + " error : " + e.toString(), 3);
		}
		return result;
	}

	/**
	 * A callback to notify when the text has been resized.
	 */
	public interface OnTextResizeListener {
		/**
		 * Both sizes are paint sizes in pixels.
		 */
		public void onTextResize(TextView textView, float oldSize, float newSize);
	}
}
