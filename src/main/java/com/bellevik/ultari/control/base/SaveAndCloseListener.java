/*
 * Saves a new name for the owner's current target group. While scanning group items it records the
 * typeCode of the group whose itemKey equals targetUserId. It stops at the first group whose title
 * equals the new name and shows a duplicate-name toast. After the keyboard is hidden, a unique
 * name is sent as a type 7 request with the target id and that typeCode. The target is then
 * cleared, the dialog dismissed, and message 54 posted to BuddyView after 1500 ms, even for a
 * duplicate.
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

class SaveAndCloseListener implements android.content.DialogInterface.OnClickListener {
	final BaseTabView owner;
	private final EditText input;

	SaveAndCloseListener(BaseTabView owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	String name = input.getText().toString();
		boolean dup = false;
		String typeCode = "";
		
		// The typeCode check runs before the title check, so the target is recorded even when it
		// is the matching group. typeCode stays empty when no group key equals targetUserId.
		for (int i=0;i<owner.items.size();i++) {
			if (owner.items.get(i).group) {
				if (owner.items.get(i).itemKey.equals(owner.targetUserId))
					typeCode = owner.items.get(i).typeCode;
				if (name.equals(owner.items.get(i).title)) {
					dup = true;
					break;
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
		// Sent before the target is cleared, since targetUserId is read here; no request is sent
		// for a duplicate name.
		if (!dup)
			owner.sendRequest(7,AppState.getUserId(owner.context),owner.targetUserId,typeCode,name.toString(),"6");
		owner.targetUserId = null;
		owner.targetName = null;
        dialog.dismiss();		
		BuddyView.getInstance().uiHandler.sendEmptyMessageDelayed(54, 1500L);
    }
}
