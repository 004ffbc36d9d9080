/*
 * Dialog button listener that only dismisses the dialog it is attached to.
 */
package com.bellevik.ultari;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    DismissClickListener() {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
