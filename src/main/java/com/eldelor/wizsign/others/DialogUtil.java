/*
 * Shows a modal alert whose single OK button either finishes the calling activity or simply closes
 * the dialog.
 */
package com.eldelor.wizsign.others;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtil {

    // Alert창 띄우기
    public static void createDialog(final Activity activity, String msg, boolean sel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // setCancelable(false) blocks back-press dismissal so the user must press OK; sel true
        // makes OK call finish() on the activity.
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton("OK", sel ? new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.finish(); // activity 종료
                    }
                } : new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog alert = builder.create();

        alert.show();
    }
}
