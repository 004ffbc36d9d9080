/*
 * Forwards spinner choices in OnetouchCallView to its UI handler. The selected item string is
 * posted with code 133, which CallViewHandler writes into the short-number label. An empty
 * selection is only logged.
 */
package com.bellevik.ultari.subview;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.bellevik.ultari.AppState;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
  final OnetouchCallView view;

  SpinnerSelectionListener(OnetouchCallView view) {
    this.view = view;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    AppState.writeLog(this.view.getApplicationContext(), "AtSmart", "[OnetouchCallView] spinner onItemSelected pos:" + pos, 0);

    Message msg = new Message();
    msg.obj = (String) this.view.numberSpinner.getItemAtPosition(pos);

    msg.what = 133;

    this.view.uiHandler.sendMessage(msg);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    AppState.writeLog(view.getApplicationContext(), "AtSmart", "[OnetouchCallView] spinner onItemSelected nothing", 0);
  }
}
