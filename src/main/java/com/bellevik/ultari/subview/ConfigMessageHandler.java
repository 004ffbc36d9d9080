/*
 * Runs on the given looper and turns message codes from the settings screen into UI effects: it
 * shows or hides that screen's loading dialog and, on a timeout code, closes the dialog and shows
 * a centered toast with the socket failure text. Any exception is passed to the screen's
 * logException instead of propagating out of the handler.
 */
package com.bellevik.ultari.subview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;

class ConfigMessageHandler extends Handler
{
    final ConfigJobInfoSetting activity;	
	
    ConfigMessageHandler(ConfigJobInfoSetting activity, Looper looper)
    {
    	super(looper);
    	this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            // 64: show loading, 65: close loading, 130: request timed out
            if (msg.what == 64)
            {
                // The dialog state is checked first, so repeated show requests do not call
                // showLoading(true) again while the dialog is already up.
                if (this.activity.loadingDialog == null || !this.activity.loadingDialog.isShowing())
                    this.activity.showLoading(true);
            }
            else if (msg.what == 65)
            {
                // Closing only when the dialog is open makes a 65 that arrives after the dialog is
                // already gone do nothing.
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing())
                    this.activity.showLoading(false);
            }
            else if (msg.what == 130)
            {
                // The timeout toast appears only while the dialog is still open; if a result
                // already closed it, a late 130 is ignored.
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing())
                {
                    this.activity.showLoading(false);

                    LayoutInflater inflater = this.activity.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) this.activity.findViewById(R.id.toast_layout));
                    TextView text = (TextView) layout.findViewById(R.id.notice_text);
                    text.setText(this.activity.getString(R.string.socket_fail_msg));
                    text.setTypeface(AppState.regularTypeface);
                    Toast toast = new Toast(this.activity);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }
            }
        }
        catch (Exception e)
        {
        	this.activity.logException(e);
        }
    }
}
