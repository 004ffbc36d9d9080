/*
 * A preference row that places one Button in the row's widget frame every time its view is bound.
 * The button's text, background image and whether the frame is shown are kept in fields and
 * applied again on each bind, because each bind creates a new Button. The text and image setters
 * update the current button and call notifyChanged, so later binds keep the value. Button clicks
 * go to a single listener built around this preference, while clicks on the row itself are only
 * logged.
 */
package com.bellevik.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bellevik.util.Utils;

public class ButtonPreference extends Preference 
{
	private static final String LOG_PREFIX = "[ButtonPreference] ";
	
	/**
	 * Replaced by a new Button on every bind and null until the first one, which is why the text
	 * and image setters do nothing before it.
	 */
	private Button mButton; 
	private boolean mNeedButton = true;
	private String mButtonText;
	private Drawable mButtonImage;
	
	OnButtonClickListener mOnButtonClickListener;
	private OnPreferenceBoundListener mOnPreferenceBoundListener;
	
	/**
	 * Built with a reference to this preference, so the buttons created across binds all share one
	 * click listener.
	 */
	private View.OnClickListener mOnClickListener = new ButtonPreferenceClickListener(this);
	
	public ButtonPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mOnButtonClickListener = listener;
	}
	
	public void setOnPreferenceBoundListener(OnPreferenceBoundListener listener) {
		mOnPreferenceBoundListener = listener;
	}
	
    @Override
    protected void onBindView(View view) {
    	super.onBindView(view);
    	
    	try {
	    	// widget_frame is the framework's container for a preference's widget; it is emptied
	    	// first so repeated binds, including those caused by notifyChanged, leave exactly one
	    	// button.
	    	ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
	        if (widgetFrame != null) {
	        	widgetFrame.removeAllViews();
	        	
	        	mButton = new Button(getContext());
	        	mButton.setOnClickListener(mOnClickListener);
	        	// The text is reset to this resource on every bind, unless text was set earlier
	        	// through setButtonText.
	        	mButton.setText(mButtonText != null ? mButtonText
	        			: getContext().getString(R.string.SETTING_PREFERENCES_ACCOUNT_BUTTON_VIEWALLCALL_TEXT));
	        	if (mButtonImage != null) {
	        		mButton.setBackgroundDrawable(mButtonImage);
	        	}
	        	// Kept unfocusable so the list row itself can still take focus and clicks.
	        	mButton.setFocusable(false);
	        	widgetFrame.addView(mButton);
	        	
        		// mNeedButton is read only here, so a setNeedButton call shows up at the next
        		// bind.
        		if (mNeedButton) {
		        	widgetFrame.setVisibility(View.VISIBLE);
        		}
        		else {
		        	widgetFrame.setVisibility(View.GONE);
        		}
	        }
	        else {
	        	Utils.writeLog(LOG_PREFIX + "onBindView() widgetFrame is null", 2);
	        }
	        
	        // Runs after the button is built, and also when widget_frame was not found.
	        if (mOnPreferenceBoundListener != null) {
	        	mOnPreferenceBoundListener.onBindView();
	        }
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		Utils.writeLog(LOG_PREFIX + "onBindView() error : " + e.toString(), 3);
    	}
    }

    @Override
    protected void onClick() {
    	Utils.writeLog(LOG_PREFIX + "onClick()", 1);
    }
    
    /**
     * set button text
     * @param text text of button
     */
    public void setButtonText(String text) {
    	// Text is stored only while a button exists; notifyChanged then requests a rebind, which
    	// builds the new button from mButtonText.
    	try {
    		if (mButton != null) {
    			mButtonText = text;
    			mButton.setText(text);
    			notifyChanged();
    		}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		Utils.writeLog(LOG_PREFIX + "setButtonText() error : " + e.toString(), 3);
    	}
    }
    
    /**
     * set button text
     * @param resId resource id of text. ex) R.string.xxxx
     */
    public void setButtonText(int resId) {
    	// A bad resource id throws inside getString and is logged here instead of reaching the
    	// caller.
    	try {
    		setButtonText(getContext().getResources().getString(resId));
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		Utils.writeLog(LOG_PREFIX + "setButtonText() error : " + e.toString(), 3);
    	}
    }
    
    /**
     * set button image
     * @param image drawable to use as the button's background
     */
    public void setButtonImage(Drawable image) {
    	// Same rule as setButtonText: ignored before the first bind, stored and rebound after it.
    	try {
    		if (mButton != null) {
    			mButtonImage = image;
    			mButton.setBackgroundDrawable(image);
    			notifyChanged();
    		}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		Utils.writeLog(LOG_PREFIX + "setButtonImage() error : " + e.toString(), 3);
    	}
    }
    
    /**
     * set button image
     * @param resId the resource identifier of the drawable
     */
    public void setButtonImage(int resId) {
    	try {
    		setButtonImage(getContext().getResources().getDrawable(resId));
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		Utils.writeLog(LOG_PREFIX + "setButtonImage() error : " + e.toString(), 3);
    	}
    }
    
    /**
     * set whether the button is shown
     * @param isEnable if true, the button frame is visible<br> false, the button frame is hidden 
     */
    public void setNeedButton(boolean isEnable)
    {
    	mNeedButton = isEnable;
    }
}
