/*
 * Caches one profile row's views and its current adapter position for reuse.
 */
package com.bellevik.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

final class ProfileViewHolder {

	View container;
	TextView statusView;
	TextView nameView;
	ToggleButton toggleButton;
	int position;
	
}
