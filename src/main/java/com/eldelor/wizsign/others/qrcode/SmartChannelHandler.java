package com.eldelor.wizsign.others.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.eldelor.wizsign.others.qrcode.result.ResultHandler;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/** A QR code that carries a request for this app: its text, as a URI, opens the screen that handles it. */
public class SmartChannelHandler extends ResultHandler {
	public SmartChannelHandler(Activity activity, ParsedResult result, Result rawResult) {
		super(activity, result, rawResult);
	}

	/** Starts the screen for the code's URI; false when the code is no URI or nothing here handles it. */
	public boolean canLaunchSmartChannelActivity() {
		String text = getRawResult().getText();
		if (text == null || text.indexOf(':') < 1) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text.trim()));
		intent.setPackage(getActivity().getPackageName());
		if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
			return false;
		}
		getActivity().startActivity(intent);
		return true;
	}
}
