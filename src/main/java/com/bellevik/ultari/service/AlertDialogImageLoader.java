/*
 * Runnable that loads the AlertDialog's imagePath through BitmapLoader with 100, 100 into
 * dialog.bitmap. When the result is non-null, it posts code 9 so AlertDialogImageHandler updates
 * the view.
 */
package com.bellevik.ultari.service;

import android.os.Message;

import com.bellevik.ultari.util.BitmapLoader;

class AlertDialogImageLoader implements Runnable {

    final AlertDialog dialog;

    AlertDialogImageLoader(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            dialog.bitmap = BitmapLoader.load(dialog.imagePath, 100, 100);
            if (dialog.bitmap != null) {
                Message msg = dialog.handler.obtainMessage(9, null);
                dialog.handler.sendMessage(msg);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
