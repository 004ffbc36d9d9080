/*
 * Text view that picks one of several bundled font files from a layout attribute and loads it from
 * the app's assets. Only the constructor taking an attribute set applies a font; the other two
 * keep the default typeface.
 */
package com.bellevik.ultari.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bellevik.ui.R;

public class FontTextView extends TextView{
	private Context context = null;

	public FontTextView(Context context) {
		super(context);
		this.context = context;
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		applyFontFromAttributes(context, attrs);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private void applyFontFromAttributes(Context context, AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FontIds);
		// Index 0 of the FontIds styleable is read as an int. The value -1 marks an absent
		// attribute, and the switch treats it like value 4, loading the regular weight.
		int font = attributes.getInt(0, -1);
		switch (font) {
		case 0: 
			// A failed asset load is swallowed, leaving the typeface unchanged; every case below
			// follows the same pattern.
			try{
				setTypeface(Typeface.createFromAsset(context.getAssets(), "font/notokr-bold.ttf"));
			} catch (Exception e){ }
			break;

		case 1: 
			try{
				setTypeface(Typeface.createFromAsset(context.getAssets(), "font/notokr-demilight.ttf"));
			} catch (Exception e){ }
			break;

		case 2: 
			try{
				setTypeface(Typeface.createFromAsset(context.getAssets(), "font/notokr-light.ttf"));
			} catch (Exception e){ }
			break;

		case 3: 
			try{
				setTypeface(Typeface.createFromAsset(context.getAssets(), "font/notokr-medium.ttf"));
			} catch (Exception e){ }
			break;

		case 4: 
			try{
				setTypeface(Typeface.createFromAsset(context.getAssets(), "font/notokr-regular.ttf"));
			} catch (Exception e){ }
			break;

		case 5: 
			try{
				setTypeface(Typeface.createFromAsset(context.getAssets(), "font/notokr-thin.ttf"));
			} catch (Exception e){ }
			break;

		case -1: 
			try{
				setTypeface(Typeface.createFromAsset(context.getAssets(), "font/notokr-regular.ttf"));
			} catch (Exception e){ }
			break;

		// Values outside -1..5, such as 6, leave the typeface as the style set it.
		default: 
			break;
		}
	}
}
