/*
 * Starts a search on the group search view when the keyboard's search action key is pressed.
 */
package com.bellevik.ultari.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final FmcGroupSearchView searchView;

	SearchEditorActionListener(FmcGroupSearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
			searchView.search();
		// Returns true for every action, so the event counts as handled even when no search was
		// started.
		return true;
	}

}
