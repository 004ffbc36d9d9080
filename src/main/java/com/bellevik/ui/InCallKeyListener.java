/*
 * Dialog key listener that returns false for every key, so the dialog handles all keys, Back
 * included, in its default way.
 */
package com.bellevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class InCallKeyListener implements android.content.DialogInterface.OnKeyListener{
	final InCallScreen screen;
	InCallKeyListener(InCallScreen screen)
	{
		super();
		this.screen = screen;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}
