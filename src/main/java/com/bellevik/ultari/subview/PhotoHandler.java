/*
 * Updates the ConfigPhoto screen on its looper: code 48 redraws the profile photo, and code 41
 * reports upload progress and finishes the upload at 100.
 */
package com.bellevik.ultari.subview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bellevik.ui.R;
import com.bellevik.ultari.AppState;

class PhotoHandler extends Handler {
	final ConfigPhoto photo;

	PhotoHandler(ConfigPhoto configPhoto, Looper looper) {
		super(looper);
		this.photo = configPhoto;
	}

	@Override
	public void handleMessage(Message message) {
		try {
			if (message.what == 48) {
				// The held bitmap is drawn if there is one; otherwise the user's photo is loaded
				// using the id prefixed with "[200:200]".
				if (this.photo.photoBitmap != null)
					this.photo.photoView.setImageBitmap(this.photo.photoBitmap);
				else {
					this.photo.photoView.loadPhoto("[200:200]" + AppState.getUserId(this.photo.context));
				}
				Log.e("AtSmart", "[ConfigPhoto] photo Redraw");
			} else if (message.what == 41) {
				Log.e("AtSmart", "[ConfigPhoto] AM_SEND_COMPLETE");
				// The progress value comes from the message bundle. At 0 the dialog text switches
				// to the resizing message, and at 100 the dialog is dismissed, the field is nulled
				// and the upload is finished as successful.
				int complete = message.getData().getInt("complete");
				Log.e("AtSmart", "[ConfigPhoto] AM_SEND_COMPLETE prog:" + String.valueOf(this.photo.progressDialog) + " complete:" + complete);
				if (this.photo.progressDialog != null) {
					if (complete == 0) {
						this.photo.progressDialog.setMessage(this.photo.getString(R.string.MC_IDS_RESIZING));
					}
					this.photo.progressDialog.setProgress(complete);
					if (complete == 100) {
						this.photo.progressDialog.dismiss();
						this.photo.progressDialog = null;
						this.photo.finishUpload(true);
					}
				} else if ((this.photo.progressDialog == null)){
					this.photo.callback.cancel();
				}
			}
			return;
		} catch (Exception e) {
			this.photo.handleException(e);
		}
	}
}
