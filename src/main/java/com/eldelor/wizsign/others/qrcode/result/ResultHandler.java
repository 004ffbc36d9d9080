/*
 * Holds a decoded code's parsed result, its raw zxing result and the activity that read it, for
 * subclasses that act on the code; getDisplayContents gives the parsed form's display text.
 */
package com.eldelor.wizsign.others.qrcode.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/** What a decoded QR code holds, and the screen that read it. */
public abstract class ResultHandler {
	private final Activity activity;
	private final ParsedResult result;
	private final Result rawResult;

	protected ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		this.activity = activity;
		this.result = result;
		this.rawResult = rawResult;
	}

	public Activity getActivity() {
		return activity;
	}

	public ParsedResult getResult() {
		return result;
	}

	public Result getRawResult() {
		return rawResult;
	}

	public CharSequence getDisplayContents() {
		return result.getDisplayResult();
	}
}
