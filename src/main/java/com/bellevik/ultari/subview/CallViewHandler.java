/*
 * Runs UI updates for OnetouchCallView on the looper it is given, branching on the message code.
 * Code 105 turns the screen into an edit form filled from a CallEntry. Code 133 sets the
 * short-number label; SpinnerSelectionListener posts this code with the chosen spinner item. Code
 * 98 dials the entry's number through CallUtil. Any exception in a branch is passed to the view's
 * logException.
 */
package com.bellevik.ultari.subview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.CallEntry;
import com.bellevik.ultari.util.CallUtil;

class CallViewHandler extends Handler {
  final OnetouchCallView view;

  CallViewHandler(OnetouchCallView view, Looper looper) {
    super(looper);
    this.view = view;
  }

  @Override
  public void handleMessage(Message msg) {
    try {
      if (msg.what == 105) {
        CallEntry data = (CallEntry) msg.obj;

        if (data != null) {
          // The list, the empty layout and the reset button are hidden so that only the input form
          // shows while editMode is set.
          view.listView.setVisibility(View.GONE);
          view.emptyLayout.setVisibility(View.GONE);
          view.inputLayout.setVisibility(View.VISIBLE);

          view.btnReset.setVisibility(View.GONE);

          view.titleText.setText(view.getString(R.string.onetouch_call_edit_label));
          view.btnDelete.setText(view.getString(R.string.menu_delete));
          view.editMode = true;

          view.nameInput.setText(data.name);
          view.numberInput.setText(data.dialNumber);
          view.shortNumberText.setText(data.shortNumber);

          view.selectedShortNumber = data.shortNumber;

          // Spinner positions start at 0 while short numbers start at 1. Short number "3" selects
          // position 2, and 0 or a negative value falls back to position 0. A non-numeric value
          // throws, and the log line below is skipped.
          int sn = Integer.parseInt(view.selectedShortNumber);
          if (sn > 0) {
            view.numberSpinner.setSelection(sn - 1, false);
          } else {
            view.numberSpinner.setSelection(0, false);
          }

          AppState.writeLog(view.getApplicationContext(), "AtSmart", "[OnetouchCallView] handler editMode - name:" + data.name
              + ", shortNum:" + data.shortNumber + ", dialNum:" + data.dialNumber, 0);
        }
      } else if (msg.what == 133) {
        // A null payload clears the label instead of keeping the previous number.
        String data = (String) msg.obj;
        if (data != null) {
          view.shortNumberText.setText(data);
        } else {
          view.shortNumberText.setText("");
        }
      } else if (msg.what == 98) {
        CallEntry cData = (CallEntry) msg.obj;
        if (cData != null) {
          CallUtil.sendCallByType(cData.dialNumber, 0, view);
        }
      }
    } catch (Exception ex) {
      view.logException(ex);
    }
  }
}
