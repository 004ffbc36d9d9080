package com.bellevik.ui;

/**
 * interface that is used to add a button pressed listener
 * @see ButtonPreference
 */
public interface OnButtonClickListener 
{
	/**
	 * called when button is pressed
	 */
	public void onClick();
}
