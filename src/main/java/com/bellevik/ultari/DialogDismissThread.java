/*
 * Dismisses an alert dialog five seconds after construction, on a thread that the constructor
 * starts itself.
 */
package com.bellevik.ultari;

import android.app.AlertDialog;

class DialogDismissThread extends Thread {

    AlertDialog dialog = null;

    public DialogDismissThread(AlertDialog dialog) {
        this.dialog = dialog;
        start();
    }

    public void run() {
        try {
            // If the sleep is interrupted the exception is swallowed, and the dialog is dismissed
            // early.
            sleep(5000);
        } catch (Exception e) {
        }
        dialog.dismiss();
    }


}
