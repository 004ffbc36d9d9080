/*
 * Passes every cover state change reported through ScoverManager straight to the owning activity's
 * onScoverStateChanged.
 */
package com.bellevik.ui;

import com.samsung.android.sdk.cover.ScoverManager.StateListener;
import com.samsung.android.sdk.cover.ScoverState;

class CoverStateListener extends StateListener {
  final AbsScoverActivity activity;
  
  CoverStateListener(AbsScoverActivity activity) {
    super();
    this.activity = activity;
  }
  
  @Override
  public void onCoverStateChanged(ScoverState coverState) {
    activity.onScoverStateChanged(coverState);
  }
}
