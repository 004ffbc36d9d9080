/*
 * Dialog button handler that simply dismisses the dialog it is attached to, for whichever button
 * was pressed.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ContactSelectDialog contactSelectDialog;

    DismissClickListener(ContactSelectDialog contactSelectDialog) {
        this.contactSelectDialog = contactSelectDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
