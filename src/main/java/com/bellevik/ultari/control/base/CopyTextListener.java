/*
 * Copies the text at the owner's selectedIndex to the clipboard, skipping empty strings;
 * SelectIndexListener sets that index, and it must lie within the texts array.
 */
package com.bellevik.ultari.control.base;

import android.content.DialogInterface;

import com.bellevik.ultari.DialogHelper;

class CopyTextListener implements android.content.DialogInterface.OnClickListener {
	final BaseTabView owner;
	private final String[] texts;
	CopyTextListener(BaseTabView owner, String[] texts) {
		this.owner = owner;
		this.texts = texts;
	}
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	if (!texts[owner.selectedIndex].equals("")) {
    		DialogHelper.copyToClipboard(owner.context,texts[owner.selectedIndex]);
    	}
    }
}
