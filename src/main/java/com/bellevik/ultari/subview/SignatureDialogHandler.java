/*
 * Main-thread handler for SignatureDialog. Code 100 shows a confirmation message and broadcasts a
 * login request that carries the certificate's subject DN. Code 101 shows message.obj as a centred
 * custom toast. Any other code goes to the base Handler. Exceptions are printed and not rethrown.
 */
package com.bellevik.ultari.subview;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.R;

class SignatureDialogHandler extends Handler
{
  final SignatureDialog dialog;

  SignatureDialogHandler(SignatureDialog dialog, Looper looper)
  {
    super(looper);
    this.dialog = dialog;
  }

  @Override
  public void handleMessage(Message message)
  {
    try
    {
      if (message.what == SignatureDialog.MSG_LOGIN_SUCCESS)
      {
        DialogHelper.showMessage(
                this.dialog.activity,
                this.dialog.context.getString(R.string.ok),
                this.dialog.context.getString(R.string.Request_GPKI_Login_with_ID)
        );
        Intent intent = new Intent("am_request_login");
        // The content is "RequestDNToID", a tab and the subject DN, all in one string.
        intent.putExtra("content", "RequestDNToID\t" + this.dialog.certificate.subjectDN);
        // Only receivers registered at runtime get it.
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        this.dialog.activity.sendBroadcast(intent);
      }
      else if (message.what == SignatureDialog.MSG_SHOW_ERROR)
      {
        // For code 101, obj must be a String, or the cast throws and the toast is not shown.
        String toastText = (String)message.obj;
        View toastView = this.dialog.getLayoutInflater().inflate(R.layout.toast_layout, (ViewGroup)this.dialog.findViewById(R.id.toast_layout_root));
        TextView toastTextView = ((TextView)toastView.findViewById(R.id.toast_text_msg));
        toastTextView.setTypeface(AppState.regularTypeface);
        toastTextView.setText(toastText);
        // The toast is built on the activity, so it can still show after the dialog has been
        // dismissed.
        Toast toast = new Toast(this.dialog.activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
      }
      else
      {
        super.handleMessage(message);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
