/*
 * Builds its UI in onCreate from the activity_dialog_message layout with no title bar, wires both
 * buttons back to this instance's onClick, and sets all four views in AppState.regularTypeface.
 * The view fields stay null until Dialog runs onCreate, which happens on show() or create(). The
 * confirm path reads MainActivity.chatWindow when the click happens, not at construction, so the
 * dialog can be built before a chat window exists.
 */
package com.bellevik.ultari.subview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.R;

/**
 * Two-button dialog that asks to leave the open chat room: confirm hands message 50 to the chat
 * window's alertHandler (RoomExitHandler).
 */
public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener
{
    private Context context;
    public Dialog dialog;
    public Button bottomButton;
    public Button topButton;
    public TextView titleText;
    public TextView messageText;
    public Button confirmButton;
    public Button cancelButton;

	public ConfirmDialog(Context context)
	{
		super(context);
        this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog_message);
        titleText = (TextView) findViewById(R.id.dialog_message_title_text);
        messageText = (TextView) findViewById(R.id.dialog_message_body_text);
        confirmButton = (Button) findViewById(R.id.dialog_message_confirm_button);
        cancelButton = (Button) findViewById(R.id.dialog_message_cancel_button);
        // Both buttons share this listener. onClick tells them apart by comparing the clicked view
        // with the stored button references.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleText.setTypeface(AppState.regularTypeface);
        messageText.setTypeface(AppState.regularTypeface);
        confirmButton.setTypeface(AppState.regularTypeface);
        cancelButton.setTypeface(AppState.regularTypeface);
	}

    public void onClick(View view)
    {
        // Confirm posts message code 50, with no payload, to the chat window's alertHandler. The
        // dialog closes only when a chat window exists. Otherwise it stays open.
        if (view == confirmButton)
        {
            if (MainActivity.chatWindow != null)
            {
                // obtainMessage takes a recycled Message with what set to 50. Sending it queues
                // the work on the looper that owns alertHandler instead of running it inside this
                // click.
                Message message = MainActivity.chatWindow.alertHandler.obtainMessage(50, (Object) null);
                MainActivity.chatWindow.alertHandler.sendMessage(message);
                dismiss();
            }
        }
        else if (view == cancelButton)
        {
            dismiss();
        }
    }
}
