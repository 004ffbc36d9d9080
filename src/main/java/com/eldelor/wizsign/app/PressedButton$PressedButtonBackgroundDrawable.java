/*
 * Wraps one drawable in a single-layer LayerDrawable that restyles itself from the view's state
 * flags. When enabled and pressed it applies a gray lighting filter at full opacity. When not
 * enabled it clears the filter and uses _disabledAlpha, which the constructor sets to 0, making it
 * fully transparent. In every other case it is drawn plain at full opacity, and isStateful returns
 * true so state changes are delivered here.
 */
package com.eldelor.wizsign.app;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * 누르면 회색으로 변하며, 눌리면 안될 상태일 때는 버튼 색이 투명하게 변한다
 *
 */
public class PressedButton$PressedButtonBackgroundDrawable extends
		LayerDrawable {
	
	final PressedButton button;

	protected ColorFilter _pressedFilter;
	protected int _disabledAlpha;
	
	public PressedButton$PressedButtonBackgroundDrawable(PressedButton button,Drawable d) {
		super(new Drawable[] { d });
		this.button = button;
		// Each channel is multiplied by LTGRAY's component (0xCC of 0xFF, about 0.8). The add
		// color 20 is 0x000014, so only blue gains 20.
		this._pressedFilter = new LightingColorFilter(Color.LTGRAY, 20);
		this._disabledAlpha = 0;
	}
	
	 /**
     * 버튼 상태를 정의
     */
	@Override
	protected boolean onStateChange(int[] states)
	{
		boolean enabled = false;
		boolean pressed = false;

		for (int state : states)
		{
			if (state == android.R.attr.state_enabled)
			{
				enabled = true;
			}
			else if (state == android.R.attr.state_pressed)
			{
				pressed = true;
			}
		}

		// mutate gives this drawable its own state, so the filter and alpha below do not leak into
		// other drawables sharing the same constant state.
		mutate();

		// The enabled flag is required for the gray look, so a disabled button that is also
		// pressed takes the transparent branch.
		if (enabled && pressed)
		{
			setColorFilter(_pressedFilter);
			setAlpha(255);
		}
		else if (!enabled)
		{
			setColorFilter(null);
			setAlpha(_disabledAlpha);
		}
		else
		{
			setColorFilter(null);
			setAlpha(255);
		}
		invalidateSelf();
		return super.onStateChange(states);
	}

	@Override
	public boolean isStateful()
	{
		return true;
	}
}
