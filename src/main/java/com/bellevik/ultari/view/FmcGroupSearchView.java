/*
 * Runs a keyword search for members and returns the chosen member's number to the caller as the
 * "wevoip_search_number" extra. search validates the input and hands the keyword to a
 * SearchRequestThread. Replies come back through handleReceived, which buffers matching "User"
 * records in results; on "SearchEnd" it sorts them and posts them one by one to handler, followed
 * by a closing message. onClick drives a seven-option dropdown that only changes the dropdown
 * button's label, and that dropdown is hidden when integrated search is on. onItemClick reshapes
 * the tapped result's number per AppState.SITE_CODE before returning it.
 */
package com.bellevik.ultari.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.protocol.ChatSession;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.subdata.FmcGroupMember;
import com.bellevik.ultari.subview.FmcGroupSearchAdapter;
import com.bellevik.ultari.util.SimpleDialog;
import com.bellevik.ultari.util.TextUtil;
import com.bellevik.ultari.util.UltariSSLSocket;

import java.util.ArrayList;
import java.util.Vector;

public class FmcGroupSearchView extends MessengerActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Button cancelButton, clearButton, extraButton,
			searchButton;
	private TextView titleView;
	EditText searchInput;
	Button dropdownButton;

	/**
	 * Static, so the value is shared by every instance; onCreate hands it to the result adapter.
	 */
	public static short searchMode = 1;

	/**
	 * Set when the dropdown opens. Each dismissal in this class also nulls this field and every
	 * entry of optionButtons.
	 */
	private PopupWindow dropdownWindow = null;;
	/**
	 * Filled only while the popup exists; onClick compares its seven entries to the clicked view
	 * by reference.
	 */
	private Button optionButtons[] = new Button[7];

	private ListView resultList = null;
	FmcGroupSearchAdapter resultAdapter = null;

	final String optionLabels[] = new String[7];

	ChatSession messageEncoder;
	Context context;
	public LayoutInflater layoutInflater;
	/**
	 * Buffer of "User" records for the current search. Each record is the server's params with the
	 * keyword appended, and the buffer is cleared after each SearchEnd is flushed.
	 */
	Vector<ArrayList<String>> results;

	boolean searching = false;

	SimpleDialog progressDialog = null;
	UltariSSLSocket socket = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.chat_search);
			Log.d("AtSmart", "[FmcGroupSearchView] OnCreate");

			if(AppState.IS_RELEASE_BUILD)
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

			context = getApplicationContext();
			// Also publishes the application context to AppState.appContext as a side effect.
			AppState.appContext = getApplicationContext();
			layoutInflater = getLayoutInflater();

			titleView = (TextView) findViewById(R.id.chatsearch_title);
			titleView.setTypeface(AppState.mediumTypeface);
			// Site codes 5 and 40 get their own titles; every other site uses the generic search
			// title.
			switch (AppState.SITE_CODE) {

			case 5:
				titleView.setText(getString(R.string.conference_search));
				break;
			case 40:
				titleView.setText(getString(R.string.powertalk_serach));
				break;
			default:
				titleView.setText(getString(R.string.chat_wv_search));
				break;
			}

			cancelButton = (Button) findViewById(R.id.chatsearch_button_cancel);
			cancelButton.setOnClickListener(this);
			cancelButton.setTypeface(AppState.regularTypeface);

			clearButton = (Button) findViewById(R.id.chatsearch_button_clear);
			clearButton.setTypeface(AppState.regularTypeface);
			clearButton.setOnClickListener(this);
			clearButton.setVisibility(View.INVISIBLE);

			dropdownButton = (Button) findViewById(R.id.chatsearch_dropdown_button);
			dropdownButton.setOnClickListener(this);
			dropdownButton.setTypeface(AppState.regularTypeface);
			AppState.storedServerVersion = PreferenceStore.getInstance(this).getString("SERVER_VERSION");
			Log.d("AtSmart", "[FmcGroupSearchView] SERVER VERSION:" + AppState.storedServerVersion);
			Log.d("AtSmart", "[FmcGroupSearchView] INTEGRATED SEARCH VERSION:" + AppState.serverVersion);

			// Integrated search needs a non-empty stored SERVER_VERSION and a serverVersion that
			// TextUtil.isVersionAtLeast accepts against "4.0.2". When both hold, the field
			// dropdown is removed from the layout; otherwise it is shown. The choice is written to
			// the shared AppState flag, so any other reader of that flag sees this screen's
			// decision.
			if (AppState.storedServerVersion != null && !AppState.storedServerVersion.equals("")
					&& TextUtil.isVersionAtLeast(AppState.serverVersion, "4.0.2")) {
				AppState.useIntegratedSearch = true;
				dropdownButton.setVisibility(View.GONE);
			} else {
				AppState.useIntegratedSearch = false;
				dropdownButton.setVisibility(View.VISIBLE);
			}

			extraButton = (Button) findViewById(R.id.chatsearch_button_return);
			extraButton.setOnClickListener(this);

			searchButton = (Button) findViewById(R.id.chatsearch_button_search);
			searchButton.setOnClickListener(this);

			// These labels mirror the dropdown buttons' text. Site 16 puts the employee-number
			// label in slot 1, and sites 9 and 16 put the extension label in slot 6.
			optionLabels[0] = getString(R.string.thirdno);
			switch (AppState.SITE_CODE) {
			case 16:
				optionLabels[1] = getString(R.string.employee_num);
				break;
			default:
				optionLabels[1] = getString(R.string.msg_platform);
				break;
			}

			optionLabels[2] = getString(R.string.birthday);
			optionLabels[3] = getString(R.string.partname);
			optionLabels[4] = getString(R.string.grade);
			optionLabels[5] = getString(R.string.email);
			switch (AppState.SITE_CODE) {
			case 9:
			case 16:
				optionLabels[6] = getString(R.string.ext);
				break;
			default:
				optionLabels[6] = getString(R.string.task);
				break;
			}

			searchInput = (EditText) findViewById(R.id.chatsearch_input_edittext);
			searchInput.setTypeface(AppState.regularTypeface);
			searchInput.setSelection(0);
			searchInput.setFocusable(true);
			searchInput.requestFocus();
			searchInput
					.setOnEditorActionListener(new SearchEditorActionListener(
							this));

			// Site 3 hints at a part number and site 16 at an employee name; all others use the
			// generic hint.
			switch (AppState.SITE_CODE) {

			case 3:
				searchInput.setHint(getString(R.string.wevoip_search_hint_partno));
				break;
			case 16:
				searchInput.setHint(getString(R.string.wevoip_search_hint_empname));
				break;
			default:
				searchInput.setHint(getString(R.string.wevoip_search_hint));
				break;
			}

			messageEncoder = new ChatSession();

			resultAdapter = new FmcGroupSearchAdapter(
					this.getApplicationContext(), this, searchMode);
			resultList = (ListView) findViewById(R.id.chatsearch_result_list);
			resultList.setAdapter(resultAdapter);
			resultList.setClickable(true);
			resultList.setOnItemClickListener(this);
			results = new Vector<ArrayList<String>>();
			results.clear();

		} catch (Exception e) {
			logException(e);
		}

	}

	@Override
	public void onClick(View v) {

		// While the dropdown is open, any click other than an option only closes it and returns.
		// Tapping Search or Cancel at that moment is used up by the close and needs a second tap.
		if ((dropdownWindow != null)
				&& (v != optionButtons[0]
						&& v != optionButtons[1]
						&& v != optionButtons[2]
						&& v != optionButtons[3]
						&& v != optionButtons[4]
						&& v != optionButtons[5] && (v != optionButtons[6]))) {
			try {
				dropdownWindow.dismiss();
				dropdownWindow = null;
				for (int i = 0; i < optionButtons.length; i++)
					optionButtons[i] = null;
				return;
			} catch (Exception e) {
				logException(e);
			}
		}

		try {

			// Builds a fresh popup 300 dp wide each time, applies the same per-site relabelling as
			// onCreate, and highlights the button whose text matches the current dropdown label.
			if (v == dropdownButton) {
				View popupView = layoutInflater.inflate(
						R.layout.option_menu_searchoption_chat, null);
				dropdownWindow = new PopupWindow(popupView,
						AppState.dpToPxScaled(context, 300),
						ViewGroup.LayoutParams.WRAP_CONTENT);

				optionButtons[0] = (Button) popupView
						.findViewById(R.id.chat_searchoption_1);
				optionButtons[1] = (Button) popupView
						.findViewById(R.id.chat_searchoption_2);
				optionButtons[2] = (Button) popupView
						.findViewById(R.id.chat_searchoption_3);
				optionButtons[3] = (Button) popupView
						.findViewById(R.id.chat_searchoption_4);
				optionButtons[4] = (Button) popupView
						.findViewById(R.id.chat_searchoption_5);
				optionButtons[5] = (Button) popupView
						.findViewById(R.id.chat_searchoption_6);
				optionButtons[6] = (Button) popupView
						.findViewById(R.id.chat_searchoption_7);

				switch (AppState.SITE_CODE) {
				case 16:
					optionButtons[1].setText(getString(R.string.employee_num));
					break;
				default:
					optionButtons[1].setText(getString(R.string.msg_platform));
					break;
				}

				switch (AppState.SITE_CODE) {
				case 9:
				case 16:
					optionButtons[6].setText(getString(R.string.ext));
					break;
				default:
					optionButtons[6].setText(getString(R.string.task));
					break;
				}

				optionButtons[0].setTypeface(AppState.regularTypeface);
				optionButtons[1].setTypeface(AppState.regularTypeface);
				optionButtons[2].setTypeface(AppState.regularTypeface);
				optionButtons[3].setTypeface(AppState.regularTypeface);
				optionButtons[4].setTypeface(AppState.regularTypeface);
				optionButtons[5].setTypeface(AppState.regularTypeface);
				optionButtons[6].setTypeface(AppState.regularTypeface);

				for (int i = 0; i < optionButtons.length; i++)
					optionButtons[i].setOnClickListener(this);

				highlightOption(dropdownButton.getText().toString());

				dropdownWindow.showAsDropDown(dropdownButton, 0, 0);
				return;
			}

			else if (optionButtons[0] != null && v == optionButtons[0]) {
				// Each option copies its own label onto the dropdown button through selectOption,
				// which also closes the popup.
				selectOption(optionButtons[0].getText().toString());
			} else if (optionButtons[1] != null && v == optionButtons[1]) {
				selectOption(optionButtons[1].getText().toString());
			} else if (optionButtons[2] != null && v == optionButtons[2]) {
				selectOption(optionButtons[2].getText().toString());
			} else if (optionButtons[3] != null && v == optionButtons[3]) {
				selectOption(optionButtons[3].getText().toString());
			} else if (optionButtons[4] != null && v == optionButtons[4]) {
				selectOption(optionButtons[4].getText().toString());
			} else if (optionButtons[5] != null && v == optionButtons[5]) {
				selectOption(optionButtons[5].getText().toString());
			} else if (optionButtons[6] != null && v == optionButtons[6]) {
				selectOption(optionButtons[6].getText().toString());
			}

			else if (v == cancelButton) {
				// Cancel sets RESULT_CANCELED with an empty intent, so the caller gets no number.
				setResult(RESULT_CANCELED, new Intent());
				finish();

			} else if (v == searchButton) {
				// search hides the keyboard itself only when a request is made; this second call
				// also hides it after a rejected keyword.
				search();
				hideKeyboard();
			}

		} catch (Exception e) {
		}

	}

	/**
	 * The chosen field is kept only as the dropdown button's text. The popup is then closed and
	 * its buttons are released.
	 */
	private void selectOption(String option) {
		try {
			dropdownButton.setTypeface(AppState.regularTypeface);
			dropdownButton.setText(option);
			dropdownWindow.dismiss();
			dropdownWindow = null;

			for (int i = 0; i < optionButtons.length; i++)
				optionButtons[i] = null;

		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Matches by text rather than by button object, so it still works when each popup creates new
	 * Buttons. The matching button gets white text on 0xff8d9dd8; the others get dark grey text on
	 * white.
	 */
	private void highlightOption(String option) {
		try {

			for (int i = optionButtons.length - 1; i >= 0; i--) {
				if (option.equals(optionButtons[i].getText())) {
					optionButtons[i].setTextColor(Color.WHITE);
					optionButtons[i].setBackgroundColor(0xff8d9dd8);
				} else {
					optionButtons[i].setTextColor(Color.rgb(0x27, 0x27, 0x27));
					optionButtons[i].setBackgroundColor(Color.WHITE);
				}
			}

		} catch (Exception e) {

			logException(e);

		}

	}

	/**
	 * The window token is null while the field is not attached to a window, and in that case
	 * nothing is hidden.
	 */
	public void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (searchInput.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				searchInput.clearFocus();
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Removes every form feed from the raw text, encodes the text with messageEncoder, and appends
	 * a single '\f' after the encoded result. It needs socket to be non-null; any failure is
	 * caught and logged instead of thrown.
	 */
	public void sendMessage(String amessage) {
		try {
			Log.d("AtSmart", "[FmcGroupSearchView] send msg:" + amessage);
			amessage = amessage.replaceAll("\f", "");

			socket.send(messageEncoder.encode(amessage) + '\f');
		} catch (Exception e) {
			logException(e);
		}

	}

	/**
	 * Built on the main looper, so messages posted from handleReceived and showProgress are
	 * handled on the UI thread whatever thread posts them.
	 */
	public Handler handler = new SearchMessageHandler(this,
			Looper.getMainLooper());

	/**
	 * Returns false only for "SearchEnd" and true for anything else, including a "User" record
	 * that was dropped.
	 */
	public boolean handleReceived(String command, ArrayList<String> params, String text) {
		Message msg;
		Log.d("AtSmart", "[FmcGroupSearchView] RECEIVED DATA command:"
				+ command + "/ param:" + params);

		// A "User" record needs at least five fields, and it is kept only if the current input
		// still equals the keyword it answers, so replies to an older keyword are ignored once the
		// text changes. A kept record cancels any pending message 130 and gets the keyword
		// appended as its new last field.
		if (command.equals("User") && params.size() >= 5) {
			try {
				if(searchInput.getText().toString().equals(text)){
					handler.removeMessages(130);
					params.add(text);
					results.add(params);
				}
			} catch (Exception e) {
				logException(e);
			}
		} else if (command.equals("SearchEnd")) {

			try {
				int size = results.size();
				// An empty result posts message 49; the loops below then do nothing, and message 7
				// is still posted afterwards.
				if (size == 0) {
					msg = handler.obtainMessage(49, null);
					handler.sendMessage(msg);
				}
				// sort the collected users by their fourth field
				for (int i = 0; i < size - 1; i++) {
					// This is a bubble sort using ordinal String.compareTo, so uppercase sorts
					// before lowercase. Example with fourth fields Kim, Ahn, Lee: pass one swaps
					// Kim and Ahn, giving Ahn, Kim, Lee, and leaves Kim before Lee; pass two finds
					// nothing to swap.
					for (int j = 0; j < size - i - 1; j++) {
						if (results.get(j).get(3)
								.compareTo(results.get(j + 1).get(3)) > 0) {

							ArrayList<String> temp = results.get(j);
							results.set(j, results.get(j + 1));
							results.set(j + 1, temp);

						}
					}
				}
				// Each sorted record goes to handler as message 3, in order. results is then
				// cleared so the next search starts empty, and message 7 follows the last record.
				for (ArrayList<String> user : results) {
					msg = handler.obtainMessage(3, user);
					handler.sendMessage(msg);
				}
				results.clear();
				msg = handler.obtainMessage(7, null);
				handler.sendMessage(msg);
				return false;
			} catch (Exception e) {
				logException(e);
			}
			return false;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		try {
			// A null number ignores the tap. "****" and the noportnumber string each show their
			// own toast and keep the screen open.
			String number = ((FmcGroupMember) resultAdapter.getItem(pos)).number;
			if (number != null) {
				if (number.equals("****")) {
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom_toast,
							(ViewGroup) findViewById(R.id.toast_layout));
					TextView titleTV = (TextView) layout
							.findViewById(R.id.toast_message);
					titleTV.setText(getString(R.string.nonumber));
					titleTV.setTypeface(AppState.regularTypeface);

					Toast toast = new Toast(this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();

				} else if (number.equals(getString(R.string.noportnumber))) {
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom_toast,
							(ViewGroup) findViewById(R.id.toast_layout));
					TextView titleTV = (TextView) layout
							.findViewById(R.id.toast_message);
					titleTV.setText(getString(R.string.noregnumber));
					titleTV.setTypeface(AppState.regularTypeface);

					Toast toast = new Toast(this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();

				} else {

					// Only numberType 1 is reshaped; every other type is returned exactly as
					// stored, hyphens included.
					if (((FmcGroupMember) resultAdapter.getItem(pos)).numberType == 1) {

						// Example: "010-1234-5678" becomes "01012345678". Site 9 then keeps the
						// last four digits, "5678", and site 12 returns "#701012345678". On other
						// sites a layout mode of 8 keeps "12345678", while a mode of 0 or less
						// keeps the whole number.
						number = number.replaceAll("-", "").trim();

						switch (AppState.SITE_CODE) {
						case 9:
							if (number.length() > 4) {
								number = number.substring(number.length() - 4);
							}
							break;
						case 12:
							number = "#7" + number;
							break;
						default:
							int noLimit = AppState.getLayoutMode();
							if (noLimit > 0) {

								if (number.length() > noLimit) {
									number = number.substring(number.length()
											- noLimit);
								}

							}
							break;

						} // End Switch

					}

					Log.d("AtSmart",
							"[FmcGroupSearchView] result wevoip search number:"
									+ number);

					Intent intent = new Intent();
					intent.putExtra("wevoip_search_number", number);
					setResult(RESULT_OK, intent);
					finish();
				}
			}

		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Showing creates a new transparent, non-cancelable dialog with a light 0.1 dim and schedules
	 * message 130 on handler after 11000 ms; a matching "User" record removes that pending
	 * message. Hiding dismisses and nulls the stored dialog, so it needs an earlier show; without
	 * one, the failure is only logged.
	 */
	void showProgress(boolean show) {
		try {
			if (show) {
				progressDialog = new SimpleDialog(this);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(0));
				progressDialog.setCancelable(false);
				progressDialog.show();

				WindowManager.LayoutParams layoutParams = progressDialog.getWindow()
						.getAttributes();
				layoutParams.dimAmount = 0.1f;
				progressDialog.getWindow().setAttributes(layoutParams);
				progressDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);

				handler.sendEmptyMessageDelayed(130, 11000L);
			} else {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Empties only the adapter. The results buffer is separate and is cleared by handleReceived
	 * after each SearchEnd.
	 */
	public void clearResults() {
		try {
			resultAdapter.clear();
			resultAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Rejects an empty keyword and one shorter than two characters, each with its own toast. A
	 * valid keyword first closes any open dropdown. It is then handed to a new SearchRequestThread
	 * only when AppState.getUserId is non-empty; otherwise nothing happens and no message is
	 * shown.
	 */
	public void search() {
		try {
			Log.d("AtSmart", "[FmcGroupSearchView] search keyword:"
					+ searchInput.getText().toString() + ", MY Id:"
					+ AppState.getUserId(getApplicationContext()));


			if (searchInput.getText().toString().equals("")) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.custom_toast,
						(ViewGroup) findViewById(R.id.toast_layout));
				TextView titleTV = (TextView) layout
						.findViewById(R.id.toast_message);
				titleTV.setTypeface(AppState.regularTypeface);
				titleTV.setText(getString(R.string.wevoip_search_empty_input));

				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				return;
			} else if (searchInput.getText().toString().length() < 2) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.custom_toast,
						(ViewGroup) findViewById(R.id.toast_layout));
				TextView titleTV = (TextView) layout
						.findViewById(R.id.toast_message);
				titleTV.setTypeface(AppState.regularTypeface);
				titleTV.setText(getString(R.string.errwvoutsearch));

				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				return;

			} else {
				// 검색 시작

				if ((dropdownWindow != null)) {

					dropdownWindow.dismiss();
					dropdownWindow = null;
					for (int i = 0; i < optionButtons.length; i++)
						optionButtons[i] = null;

				}

				if (!AppState.getUserId(getApplicationContext()).equals("")) {

					hideKeyboard();

					new SearchRequestThread(this, searchInput.getText().toString());
				}
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	

}
