/*
 * A Button whose background, whenever it is set through setBackgroundDrawable, is wrapped in
 * PressedButton$PressedButtonBackgroundDrawable. The result turns gray while pressed and
 * transparent while disabled.
 */
package com.eldelor.wizsign.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 배경 drawable을 눌림/비활성 상태에 따라 색이 변하는 drawable로 감싸는 버튼
 *
 */
public class PressedButton extends Button {

	public PressedButton(Context context) {
		super(context);
		
	}
	public PressedButton(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	public PressedButton(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	
    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable d) {
        // The wrapper keeps a reference to this button along with the given drawable.
        super.setBackgroundDrawable(new PressedButton$PressedButtonBackgroundDrawable(this, d));
    }

}
