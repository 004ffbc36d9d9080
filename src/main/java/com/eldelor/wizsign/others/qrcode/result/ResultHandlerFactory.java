/*
 * Chooses a handler for a decoded barcode. The raw ZXing Result is parsed with ResultParser, and
 * the parsed type picks the handler class. URI, TEXT and PRODUCT results go to
 * SmartChannelHandler; every other type gets TextResultHandler. The class holds only static
 * members, and the private constructor blocks instantiation.
 */
package com.eldelor.wizsign.others.qrcode.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.eldelor.wizsign.others.qrcode.SmartChannelHandler;

/**
 * 결과 처리기 팩토리 클래스
 */
public final class ResultHandlerFactory {

  private ResultHandlerFactory() {
  }

  public static ResultHandler makeResultHandler(Activity activity, Result result) {
    ParsedResult parsedResult = parseResult(result);
    ParsedResultType type = parsedResult.getType();
    if (type.equals(ParsedResultType.URI)) {
      return new SmartChannelHandler(activity, parsedResult, result);
    }else if (type.equals(ParsedResultType.TEXT)) {
      return new SmartChannelHandler(activity, parsedResult, result);
    } 
    else if (type.equals(ParsedResultType.PRODUCT)) {
      return new SmartChannelHandler(activity, parsedResult, result);
    }

    // This is the fallback for any parsed type not matched above, for example an email address or
    // a geo location.
    return new TextResultHandler(activity, parsedResult, result);
  }


  private static ParsedResult parseResult(Result rawResult) {
    return ResultParser.parseResult(rawResult);
  }

}
