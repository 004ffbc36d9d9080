package com.bellevik.ultari.subview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.util.SendMessage;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;

/**
 * Writes a note to the users picked in the trees. The "receivers" extra lists them as
 * "id\info/id\info" (info a user record or a name); each gets the note through SendMessage. With
 * no receivers (opened from the note list) the ids are typed, separated by commas.
 */
public class SendMessageView extends MessengerActivity implements View.OnClickListener {
	public static final String logTag = "AtSmart";

	final ArrayList<String> receiverIds = new ArrayList<String>();
	final ArrayList<String> receiverNames = new ArrayList<String>();
	TextView receiversView;
	EditText receiverInput;
	EditText titleInput;
	EditText messageInput;
	Button sendButton;
	Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_message_view);
		receiversView = (TextView) findViewById(R.id.note_receivers);
		receiverInput = (EditText) findViewById(R.id.note_receiver_input);
		titleInput = (EditText) findViewById(R.id.note_title_input);
		messageInput = (EditText) findViewById(R.id.note_text_input);
		sendButton = (Button) findViewById(R.id.note_send);
		sendButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.note_cancel);
		cancelButton.setOnClickListener(this);

		parseReceivers(getIntent().getStringExtra("receivers"));
		receiversView.setText(TextUtil.joinIds(receiverNames));
		receiverInput.setVisibility(receiverIds.size() == 0 ? View.VISIBLE : View.GONE);
	}

	void parseReceivers(String receivers) {
		if (receivers == null || receivers.equals("")) {
			return;
		}
		for (String entry : receivers.split("/")) {
			int cut = entry.indexOf('\\');
			String id = cut >= 0 ? entry.substring(0, cut) : entry;
			if (id.equals("") || receiverIds.contains(id)) {
				continue;
			}
			receiverIds.add(id);
			receiverNames.add(cut >= 0 ? TextUtil.extractName(entry.substring(cut + 1)) : id);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			finish();
		} else if (v == sendButton) {
			send();
		}
	}

	/** Sends the note to each receiver and closes; an empty text or no receiver sends nothing. */
	boolean send() {
		if (receiverInput.getVisibility() == View.VISIBLE) {
			receiverIds.clear();
			for (String id : TextUtil.splitComma(receiverInput.getText().toString())) {
				receiverIds.add(id);
			}
		}
		String text = messageInput.getText().toString().trim();
		if (text.equals("") || receiverIds.size() == 0) {
			return false;
		}
		for (String id : receiverIds) {
			new SendMessage(getApplicationContext(), id, AppState.getCachedUserId(), AppState.getUserName(),
					titleInput.getText().toString().trim(), text);
		}
		Toast.makeText(getApplicationContext(), getString(R.string.fragment_message_send_message), Toast.LENGTH_SHORT).show();
		finish();
		return true;
	}
}
