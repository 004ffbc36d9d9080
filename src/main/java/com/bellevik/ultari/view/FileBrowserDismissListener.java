/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed; the
 * FileBrowser reference is stored but onClick never reads it.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class FileBrowserDismissListener implements DialogInterface.OnClickListener
{
	final FileBrowser browser;
	
	FileBrowserDismissListener(FileBrowser browser)
    {
        super();
		this.browser = browser;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
