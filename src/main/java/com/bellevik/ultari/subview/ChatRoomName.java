/*
 * Lets the user rename a chat room in a borderless dialog. onCreate merges the intent extras with
 * the stored room row from PreferenceStore, picks the initial text and the hint for the edit box,
 * and wires the buttons. The hint always holds the fallback name, never the custom one.
 * saveRoomName compares the typed text against that hint, so an unchanged fallback is saved as an
 * empty custom name. Enter and both buttons hide the soft keyboard, and OK saves before finishing.
 */
package com.bellevik.ultari.subview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.view.MessengerActivity;

import java.util.ArrayList;

public class ChatRoomName extends MessengerActivity implements
		View.OnClickListener {
	private TextView titleView;

	private String roomId;

	private String roomName;
	private EditText nameEdit = null;

	private Button okButton = null;

	private Button cancelButton = null;

	TextView lengthView = null;
	private int type = 0;

	private String originalName = "";

	private String customName = "";

	private String userId;
	
	private boolean deleteFlag = false;

	private int memberCount = 0;
	
	int maxLength = 50;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, which Android enforces by throwing; the transparent
		// window background leaves only the layout's own views drawn.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFinishOnTouchOutside(false);

		setContentView(R.layout.chat_room_name);

		log("[ChatRoomName] ############ onCreate ############", 0);

		try {

			if (getIntent() != null) {
				type = getIntent().getIntExtra("type", 0);

				roomId = getIntent().getStringExtra("RoomId");

				// The stored row, when present, overwrites this extra, so the extra only matters
				// when PreferenceStore has no row for roomId.
				originalName = getIntent().getStringExtra("OriginalRoomName");
			}

			log("[ChatRoomName] onCreate roomId:" + roomId + ", type:" + type
					+ ", OriginalRoomName:" + originalName + ", maxLength:" + maxLength, 0);

			ArrayList<ArrayList<String>> roomList = PreferenceStore
					.getInstance(getApplicationContext()).getRoomInfo(roomId);

			// Row columns read: 1 room name, 2 the value kept in userId (also counted by
			// countMembers), 6 the delete marker, 7 original name, 8 custom name; with no row,
			// roomName and userId stay null.
			if ((roomList != null) && (roomList.size() > 0)) {
				roomName = roomList.get(0).get(1);
				userId = roomList.get(0).get(2);

				originalName = roomList.get(0).get(7);

				customName = roomList.get(0).get(8);
				
				memberCount = TextUtil.countMembers(roomList.get(0).get(2));

				// A room marked "Y" ignores its custom name.
				if (roomList.get(0).get(6).equals("Y"))
					deleteFlag = true;
			}

			nameEdit = (EditText) findViewById(R.id.edtRoomName);

			// LengthFilter caps both typed and pasted text at maxLength (50), the same limit shown
			// in the n/50 counter.
			nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

			String nameText = TextUtil.buildDisplayName(userId, roomName);
			
			nameText = nameText.trim();
			
			nameText = TextUtil.normalizeName(nameText);
			
			int nameLength = TextUtil.countMembers(roomName);

			boolean customNameFlag = (customName != null)&& (!customName.equals(""));

			boolean originalNameFlag = (originalName != null)&& (!originalName.equals(""));

			// Initial text priority is the custom name unless the room is marked "Y", then the
			// original name, then formatDisplayName output when countMembers(roomName) is above 2,
			// else the plain normalized name. Example: custom "" and original "Team" gives "Team".
			if ((deleteFlag == false) && (customNameFlag == true))
				nameEdit.setText(customName);
			else if (originalNameFlag == true)
				nameEdit.setText(originalName);
			else if (nameLength > 2)
				nameEdit.setText(TextUtil.formatDisplayName(getApplicationContext(), nameText));
			else
				nameEdit.setText(nameText);

			// Same chain without the custom name, so the hint is the name the room falls back to;
			// saveRoomName depends on this.
			if (originalNameFlag == true)
				nameEdit.setHint(originalName);
			else if (nameLength > 2)
				nameEdit.setHint(TextUtil.formatDisplayName(getApplicationContext(), nameText));
			else
				nameEdit.setHint(nameText);
			
			// Places the cursor after any prefilled text so typing appends instead of inserting at
			// the start.
			int length = nameEdit.getText().toString().length();
			
			if (length > 0)
				nameEdit.setSelection(length);

			log("[ChatRoomName] onCreate ChatRoomName:, hint:"
					+ nameEdit.getHint().toString() + ", length:" + length , 0);

			okButton = (Button) findViewById(R.id.btnOk);
			cancelButton = (Button) findViewById(R.id.btnCancel);

			okButton.setTypeface(AppState.mediumTypeface);
			cancelButton.setTypeface(AppState.mediumTypeface);

			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

			titleView = (TextView) findViewById(R.id.name_dialog_title);
			titleView.setTypeface(AppState.mediumTypeface);

			lengthView = (TextView) findViewById(R.id.name_length_text);
			lengthView.setTypeface(AppState.regularTypeface);

			// Attached after setText, so the prefill does not pass through NameTextWatcher; the
			// counter is therefore set by hand just below.
			nameEdit.addTextChangedListener(new NameTextWatcher(this));

			length = nameEdit.getText().toString().length();

			lengthView.setText(length + "/" + maxLength);

			log("[ChatRoomName] onCrate text length:" + length, 0);
		} catch (Exception e) {
			// Any failure abandons the rest of setup, so a short room row can leave the buttons
			// unwired.
			logException(e);
		}

	}

	// Enter hides the keyboard and is consumed instead of being passed on
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Both the down and up events of Enter return true without reaching super, so the EditText
		// never sees Enter; only ACTION_DOWN clears focus and hides the keyboard.
		boolean result = true;
		switch (e.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
			switch (e.getAction()) {
			case KeyEvent.ACTION_DOWN:
				nameEdit.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
				break;
			}
			break;
		default:
			result = super.dispatchKeyEvent(e);
			break;
		}
		return result;
	}

	public void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Runs before any finish() so the keyboard does not outlive the dialog.
			hideKeyboard();

			if (okButton == v) {
				// saveRoomName catches its own errors, so finish() is still reached when saving
				// fails.
				saveRoomName();

				finish();
			} else if (cancelButton == v) {

				finish();
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	public void saveRoomName() {
		log("[ChatRoomName] ############ setData ############", 0);

		try {
			String roomName = nameEdit.getText().toString();

			log("[ChatRoomName] setData roomName:" + roomName + ", type:"
					+ type + ", isDelete:" + deleteFlag, 0);

			// Blank text or text equal to the hint stores "", clearing the custom name. Example:
			// hint "Team", text "Team" stores ""; text "Team 2" stores "Team 2". Whitespace-only
			// text stores "", other text is saved untrimmed.
			if ((roomName.trim().equals(""))
					|| (roomName.equals(nameEdit.getHint().toString()))) {
				PreferenceStore.getInstance(getApplicationContext())
						.updateRoomName(roomId, "", type);
			} else {
				PreferenceStore.getInstance(getApplicationContext())
						.updateRoomName(roomId, roomName, type);
			}
		} catch (Exception e) {
			logException(e);
		}
	}
}
