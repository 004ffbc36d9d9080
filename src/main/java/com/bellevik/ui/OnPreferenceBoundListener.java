package com.bellevik.ui;

/**
 * interface that is used to add a preference bound listener
 * @see ButtonPreference
 */
public interface OnPreferenceBoundListener 
{
	/**
	 * called when the preference view is bound
	 */
	public void onBindView();
}
