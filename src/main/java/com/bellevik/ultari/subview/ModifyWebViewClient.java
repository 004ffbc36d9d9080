/*
 * WebView client that loads every requested URL into the same view and returns true, so the
 * navigation counts as handled there.
 */
package com.bellevik.ultari.subview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ModifyWebViewClient extends WebViewClient
{
  final UserInfoModify userInfoModify;

  ModifyWebViewClient(UserInfoModify userInfoModify)
  {
    this.userInfoModify = userInfoModify;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    view.loadUrl(url);
    return true;
  }
}
