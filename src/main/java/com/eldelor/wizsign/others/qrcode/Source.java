package com.eldelor.wizsign.others.qrcode;

/** Where a scan request came from. */
enum Source {

  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  /**
   * CaptureActivity sets NONE in onCreate.
   */
  NONE

}
