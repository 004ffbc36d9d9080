/*
 * Starts itself from the constructor, so the owner's imagePath must already be set when it is
 * built. On the new thread it loads that image through BitmapLoader.loadScaled at 200 by 200 and
 * compresses it to JPEG at quality 100. It then looks up a contact id through AppState for
 * primaryKey, or for fallbackKey only when primaryKey is null. If a non-empty id is found, it must
 * parse as a long, and the bytes are saved through the owner's saveAvatar.
 */
package com.bellevik.ultari.control.base;

import android.graphics.Bitmap;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.util.BitmapLoader;

import java.io.ByteArrayOutputStream;

class AvatarUploadThread extends Thread {
	final BaseTabView owner;
	
	String primaryKey = "";
	String fallbackKey = "";
	AvatarUploadThread(BaseTabView owner, String primaryKey, String fallbackKey) {
		this.owner = owner;
		this.primaryKey = primaryKey;
		this.fallbackKey = fallbackKey;
		this.start();
	}
	
	@Override
	public void run() {
		Bitmap bitmap = BitmapLoader.loadScaled(owner.imagePath, 200, 200);
		if (bitmap != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			if (primaryKey != null) {
				String id = AppState.lookupContactName(primaryKey);
				if (id != null && !id.equals("")) {
					owner.saveAvatar(owner.getActivity().getContentResolver(), stream.toByteArray(), Long.parseLong(id));
				}
			} else if (fallbackKey != null) {
				String id = AppState.lookupContactName(fallbackKey);
				if (id != null && !id.equals("")) {
					owner.saveAvatar(owner.getActivity().getContentResolver(), stream.toByteArray(), Long.parseLong(id));
				}
			}
			// The owner's path and pending key are cleared only when a bitmap loaded; a failed
			// load leaves both set.
			owner.imagePath = null;
			owner.pendingKey = null;
		}
	}
}
