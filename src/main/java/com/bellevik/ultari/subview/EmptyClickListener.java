/*
 * Click handler that holds its NetworkInfo owner and performs no action when clicked.
 */
package com.bellevik.ultari.subview;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
  final NetworkInfo owner;

  EmptyClickListener(NetworkInfo owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {

  }
}
