package com.bellevik.ui;

/**
 * interface that is used to add a button pressed listener
 * @see ButtonPreference
 */
public interface ButtonPreference$OnButtonClickListerer 
{
	/**
	 * called when button is pressed
	 */
	public void onClick();
}
