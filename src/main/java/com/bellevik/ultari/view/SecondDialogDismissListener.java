/*
 * Dialog button listener that closes its dialog whatever button was tapped, with no other effect.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class SecondDialogDismissListener implements DialogInterface.OnClickListener {

		SecondDialogDismissListener(ContactAdapter owner) {
			this.owner = owner;
		}

		final ContactAdapter owner;
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();	
		}
		
	}
