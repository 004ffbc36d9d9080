/*
 * A custom View that draws a rounded rectangle holding a label and an X mark, with every size
 * derived from a padding given in dp. The checked state switches between an outlined look and a
 * filled look. A touch-down fills it; a touch-up while checked restores the outline and calls the
 * delete listener. getPreferredWidth and getPreferredHeight feed both onMeasure and the row
 * packing in SelectedUserView.
 */
package com.bellevik.ultari.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;

public class UserButton extends View implements View.OnTouchListener {
    public interface OnDeleteUserListener {
    	void onDeleteUser(View v, String text);
    }

    private float baseSize = 0;
    private float textSize = 0;
    private float hPadding = 0;
    private float vPadding = 10;
    private float strokeWidth = 5;
    
    private String userName;
    private String label;
    private Paint textPaint;
    private Paint linePaint;
    private Paint rectPaint;
    private RectF rect;
    private boolean selected = true;
    private int themeMode = 0;
    private OnDeleteUserListener deleteListener = null;
    
    /**
     * With padding 10 dp at density 2: baseSize 20, textSize 30, hPadding 30, vPadding about 13.3
     * and strokeWidth 2.5.
     */
    public UserButton(Context context, String userName, String label, int padding, int mode) {
        super(context);
        this.baseSize = dpToPx(padding);
        this.textSize = (this.baseSize / 2) * 3;

        this.hPadding = (this.baseSize / 2) * 3;
        this.vPadding = (this.baseSize * 2) / 3;
        this.strokeWidth = this.baseSize / 8;
        
        this.userName = userName;
        this.label = label;
        themeMode = mode;
        
    	textPaint = new Paint();
      
        // Site 23 takes its font size from a dimension resource, but the textSize field still
        // drives all size and layout math.
        switch(AppState.SITE_CODE) {
        case 23:
        	textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.etc_font_size));
        	textPaint.setTypeface(AppState.regularTypeface);
        	break;
        default:
        	textPaint.setTextSize(textSize);
        	textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        	        	
        	break;
        }                
        
        textPaint.setColor(Color.rgb(128, 128, 128));

        linePaint = new Paint();
        linePaint.setColor(Color.rgb(141, 157, 216));
        linePaint.setStrokeWidth(strokeWidth);
        
        rectPaint = new Paint();
        rectPaint.setColor(Color.rgb(141, 157, 216));
        rectPaint.setStrokeWidth(strokeWidth);
        rectPaint.setAntiAlias(true);
        rectPaint.setDither(true);
        rectPaint.setStyle(Paint.Style.STROKE);
        
        rect = new RectF();

        setFocusable(true);
    }

	/**
	 * onDraw resets the text color from themeMode on every draw, so only the rectangle style and
	 * the X color set here reach the screen.
	 */
	public void setChecked(boolean select) {
		selected = select;
		if(selected == false) {
	        textPaint.setColor(Color.WHITE);
	        rectPaint.setStyle(Paint.Style.FILL);
	        linePaint.setColor(Color.WHITE);
		}
		else {
	        textPaint.setColor(Color.rgb(128, 128, 128));
	        rectPaint.setStyle(Paint.Style.STROKE);
	        linePaint.setColor(Color.rgb(141, 157, 216));
		}
		invalidate();
	}
	
	public boolean isChecked() {
		return selected;
	}
	
	/**
	 * Setting the listener also installs this view as its own touch listener; until then, touches
	 * are not handled here.
	 */
	public void setDeleteListener(OnDeleteUserListener listener) {
		deleteListener = listener;
		setOnTouchListener(this);
	}
	
	public String getUserName() {
		return userName;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The width is hPadding plus txtWidth. With the values above and a 100 px label, txtWidth = 60
	 * + 100 + 15 = 175, giving 205. It is capped at screen width - 1.7*baseSize - hPadding, and
	 * the capped value has no extra hPadding added.
	 */
	public float getPreferredWidth() {
		float maxDisplayWidth = getResources().getDisplayMetrics().widthPixels - (float)(baseSize * 1.7) - hPadding;
		float txtWidth = (hPadding * 2) + getTextWidth() + (textSize / 2);
		if(txtWidth > maxDisplayWidth)
			return maxDisplayWidth;
		else
			return hPadding + txtWidth;
	}

	/**
	 * Three vertical paddings, the measured text height and two strokes; it changes with the
	 * glyphs of the label.
	 */
	public float getPreferredHeight() {
		return (vPadding * 2) + getTextHeight() + (strokeWidth * 2) + vPadding;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension((int) getPreferredWidth(), (int) getPreferredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(themeMode == 1)
			textPaint.setColor(Color.rgb(255, 255, 255));
		else
			textPaint.setColor(Color.rgb(0, 0, 0));
		
		float w = (int) getPreferredWidth();
		float h = (int) getPreferredHeight();
		
		float maxDisplayWidth = w - textSize;
		// A button wider than the screen minus 2.5 text sizes has its rectangle clipped there.
		// Otherwise the right edge is w - strokeWidth, which also becomes the limit for the X mark
		// and the label.
		float displayLmt = (float)getResources().getDisplayMetrics().widthPixels - (textSize * 5/2);
		
		if(w > displayLmt) {
			rect = new RectF(hPadding / 2 + strokeWidth, vPadding / 2 + strokeWidth, displayLmt, h - strokeWidth - vPadding / 2);
			canvas.drawRoundRect(rect, baseSize, baseSize, rectPaint);
		}
		else {
			rect = new RectF(hPadding / 2 + strokeWidth, vPadding / 2 + strokeWidth, w - strokeWidth, h - strokeWidth - vPadding / 2);
			canvas.drawRoundRect(rect, baseSize, baseSize, rectPaint);
			displayLmt = w - strokeWidth;
		}
		
		// The X is a square two thirds of textSize wide, placed baseSize left of the right limit
		// and centred vertically; textSize 30 gives 20 px.
		float BUTTON_WIDTH = textSize;
		BUTTON_WIDTH = (BUTTON_WIDTH * 2) / 3;
		rect.left = displayLmt - baseSize - BUTTON_WIDTH;
		rect.top = (float)((int) h / 2) - (BUTTON_WIDTH / 2);
		rect.right = rect.left + BUTTON_WIDTH;
		rect.bottom = rect.top + BUTTON_WIDTH;

		canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, linePaint);
		canvas.drawLine(rect.right, rect.top, rect.left, rect.bottom, linePaint);

		canvas.drawText(ellipsizeLabel(displayLmt - textSize), 
					  baseSize + (hPadding / 2),
					  vPadding / 2 + vPadding + getTextHeight() - strokeWidth, 
					  textPaint);
		
	}

	/**
	 * Consumes every event. After an up while unchecked, the filled pressed look stays until
	 * setChecked or a redraw changes it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP) {
			if(selected) {
				updateColors(false);
				Log.d("UserButton", "DeleteUser up : " + userName);
				deleteListener.onDeleteUser(this, userName);
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_DOWN) {
			updateColors(true);
		}
		return true;
	}
	
	private void updateColors(boolean down) {
		if(down) {
            textPaint.setColor(Color.WHITE);
            rectPaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.WHITE);			
		}
		else {
            textPaint.setColor(Color.rgb(128, 128, 128));
            rectPaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(Color.rgb(141, 157, 216));			
		}
        invalidate();
	}
	
	/**
	 * Grows the prefix one character at a time and returns the last prefix plus "..." before
	 * hPadding plus the width of the next prefix plus "..." exceeds maxWidth - textSize. If no
	 * prefix reaches the limit, "..." alone is returned.
	 */
	private String ellipsizeLabel(float maxWidth) {
		if ( getTextWidth() > maxWidth ) {
			String newLabel = "";
			for ( int numChar = 0; numChar < label.length(); numChar++) {
				newLabel = label.substring(0, numChar) + "...";
				float nextCharWidth = measureTextWidth(label.substring(0, numChar + 1) + "...");
				if ( hPadding + nextCharWidth > maxWidth - textSize) {
					return newLabel;
				}
			}
			return "...";
		} else {
			return label;
		}
	}
	
	private float measureTextWidth(String str) {
		return textPaint.measureText(str);
	}
	
	private float getTextWidth() {
		return textPaint.measureText(label);
	}

	/**
	 * Uses the bounds of the actual glyphs, so labels with or without descenders give different
	 * heights.
	 */
	private float getTextHeight() {
		Rect bounds = new Rect();
		textPaint.getTextBounds(label, 0, label.length(), bounds);
		return bounds.height();
	}

	/**
	 * Scales by display density; for example, 10 dp at density 3.0 is 30 px.
	 */
	private float dpToPx(int dp) {
		return dp * getContext().getResources().getDisplayMetrics().density;
	}
}
