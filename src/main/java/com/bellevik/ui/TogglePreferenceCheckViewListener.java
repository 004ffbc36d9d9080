/*
 * Forwards a compound button's checked change to the owning TogglePreferenceCheckView, keeping the
 * view's state in step with the button.
 */
package com.bellevik.ui;

import android.widget.CompoundButton;

class TogglePreferenceCheckViewListener implements
		CompoundButton.OnCheckedChangeListener {
   final TogglePreferenceCheckView view;

	TogglePreferenceCheckViewListener(TogglePreferenceCheckView view) {
      super();
		this.view = view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonview, boolean checked) {
		  view.setChecked(checked);
	}
}
