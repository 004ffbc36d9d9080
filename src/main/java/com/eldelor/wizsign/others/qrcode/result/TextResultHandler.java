/*
 * Fallback handler for parsed barcode results with no type-specific handling; it only passes the
 * activity and both results to ResultHandler.
 */
package com.eldelor.wizsign.others.qrcode.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * 일반 텍스트 결과 처리기 클래스
 */
public class TextResultHandler extends ResultHandler {

	public TextResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		super(activity, result, rawResult);
	}

}
