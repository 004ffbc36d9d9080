/*
 * Handles a tap on a name row: it stores the row's user id as the dialog's selection and
 * broadcasts a login request built from it.
 */
package com.bellevik.ultari.subview;

import android.content.Intent;
import android.view.View;

import com.bellevik.ultari.AppState;

class NameItemClickListener implements View.OnClickListener {
  final NameListAdapter adapter;

  NameItemClickListener(NameListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View b) {
    NameEntry data = (NameEntry) b.getTag();
    this.adapter.dialog.selectedUserId = data.getUserId();

    Intent intent = new Intent("am_request_login");
    String userId = this.adapter.dialog.selectedUserId;
    // Both case rules start from the stored selection and the upper-case check runs second, so
    // with both settings on, "Kim" ends up as "KIM".
    if (AppState.useLowerCaseId()) {
        userId = this.adapter.dialog.selectedUserId.toLowerCase();
    }
    if( AppState.useUpperCaseId() ) {
      userId = this.adapter.dialog.selectedUserId.toUpperCase();
    }
    // Tab-separated login line: Login, the user id, the password, the registration id, the literal
    // Android, then the dialog's value field.
    String content = "Login" + "\t" + userId + "\t" + this.adapter.dialog.password + "\t" + this.adapter.dialog.regId + "\tAndroid\t" + this.adapter.dialog.value;
    intent.putExtra("content", content);
    intent.setPackage(this.adapter.dialog.getPackageName());
    intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);

    this.adapter.dialog.sendBroadcast(intent);
  }
}
