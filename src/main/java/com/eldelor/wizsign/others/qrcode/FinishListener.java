/*
 * Finishes the given activity when a dialog is cancelled, when a dialog button is clicked, or when
 * it is run as a Runnable, since both dialog callbacks call run.
 */
package com.eldelor.wizsign.others.qrcode;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener,  Runnable {

  private final Activity activityToFinish;

  public FinishListener(Activity activityToFinish) {
    this.activityToFinish = activityToFinish;
  }

  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    run();
  }

  public void run() {
    activityToFinish.finish();
  }

}
