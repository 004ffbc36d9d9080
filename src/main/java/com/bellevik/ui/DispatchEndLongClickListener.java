/*
 * Long-press handler that enables the dispatch end button for the pressed view; it returns true on
 * every path, so the press is consumed even after a logged error.
 */
package com.bellevik.ui;

import android.view.View;

import com.bellevik.util.Utils;

/** listener for end dispatch call button */
class DispatchEndLongClickListener implements View.OnLongClickListener {
	final InCallScreen	screen;

	DispatchEndLongClickListener(InCallScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onLongClick(View v) {
		try {
			Utils.writeLog("[InCallScreen] listenerDispatchCallEndButtonEnable onLongClick()", 1);
			int id = v.getId();

			// The second view hides the first indicator and the third hides the second; any other
			// id hides nothing but still enables the button.
			if (id == R.id.IV_SECOND_LOADING) {
				screen.ivLoadingOne.setVisibility(View.INVISIBLE);
			} else if (id == R.id.IV_THIRD_LOADING) {
				screen.ivLoadingTwo.setVisibility(View.INVISIBLE);
			}
			screen.setDispatchEndButtonEnable(v, true);

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[InCallScreen] listenerDispatchCallEndButtonEnable() onLongClick error : "
					+ e.toString(), 3);
		}
		return true;
	}
}
