/*
 * Confirms a name typed into a dialog for the owner's current target user. Group titles in
 * owner.items are checked for an exact match: a match shows a centred duplicate-name toast, and
 * otherwise the highest numeric group itemKey is kept. After the keyboard is hidden, a new name
 * sends a type 9 request carrying key maxIdx+1, targetUserId and the name, then posts message 54
 * to BuddyView's uiHandler after 1500 ms. The target fields are cleared and the dialog dismissed
 * in every case.
 */
package com.bellevik.ultari.control.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.view.BuddyView;

class AddUserConfirmListener implements android.content.DialogInterface.OnClickListener {
	final BaseTabView owner;
	
	AddUserConfirmListener(BaseTabView owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	private final EditText input;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = input.getText().toString();
		boolean dup = false;
		int maxIdx = 0;
		// Placeholder-titled groups are skipped when taking the maximum, and every other group's
		// itemKey must parse as an int. Example: keys 2 and 5 give maxIdx 5, so key 6 is sent;
		// with no groups, key 1 is sent.
		for (int i=0;i<owner.items.size();i++) {
			if (owner.items.get(i).group) {
				if (name.equals(owner.items.get(i).title)) {
					dup = true;
					break;
				} else if (!owner.items.get(i).title.equals(owner.getString(R.string.title_processing)) &&
							maxIdx < Integer.parseInt(owner.items.get(i).itemKey)) {
					maxIdx = Integer.parseInt(owner.items.get(i).itemKey);
				}
			}
		}
		if (dup) {
			LayoutInflater inflater = owner.getActivity().getLayoutInflater();
			View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup) owner.getActivity().findViewById(R.id.custom_toast_layout_id));
			TextView txtMsg = (TextView) layout.findViewById(R.id.custom_toast_message);
			txtMsg.setText(owner.getString(R.string.title_duplicated_name));
			txtMsg.setTypeface(AppState.regularTypeface);
			Toast toast = new Toast(owner.getActivity());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();
		}
		InputMethodManager inputManager = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		IBinder binder = input.getWindowToken(); 
		inputManager.hideSoftInputFromWindow(binder,0); 
		
		// The request is sent only when no duplicate was found; a duplicate break leaves maxIdx
		// covering only the groups before the match.
		if (!dup) owner.sendRequest(9,AppState.getUserId(owner.context),Integer.toString(maxIdx+1), owner.targetUserId, name.toString(),"6");
		// Cleared only after sendRequest, which reads targetUserId.
		owner.targetUserId = null;
		owner.targetName = null;
		dialog.dismiss();
		if (!dup) BuddyView.getInstance().uiHandler.sendEmptyMessageDelayed(54, 1500L);
	}
}
