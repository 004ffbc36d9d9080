/*
 * Decodes the sender's stored picture, userimage/<userId>.jpg in the app files, at 100×100. It
 * keeps the picture in service.profileBitmap and in AppState under the user id, then sends empty
 * message 0 to service.updateHandler.
 */
package com.bellevik.ultari.service;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.util.BitmapLoader;

import java.io.File;

/** Loads the sender's picture this device keeps, then has the alert show it. */
class LoadProfileRunnable implements Runnable {

    final AlwaysService service;

    LoadProfileRunnable(AlwaysService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            File picture = new File(service.getFilesDir(), "userimage/" + service.userId + ".jpg");
            if (picture.exists()) {
                service.profileBitmap = BitmapLoader.load(picture.getAbsolutePath(), 100, 100);
                // A null decode sends nothing, so the alert keeps what it already shows; any
                // exception is only printed.
                if (service.profileBitmap != null) {
                    AppState.putThumbnail(service.userId, service.profileBitmap);
                    service.updateHandler.sendEmptyMessage(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
