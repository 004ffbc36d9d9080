/*
 * Handles a choice in a dialog about a named part. It gathers the part's user ids, drops
 * duplicates, joins them with "/" and opens SendMessageView with them as "receivers". If the part
 * has no users, it shows a no-selection toast instead.
 */
package com.bellevik.ultari.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.subview.SendMessageView;

import java.util.ArrayList;
import java.util.HashSet;

class SendToPartListener implements DialogInterface.OnClickListener {
	final BuddyView buddyView;
	private final String partName;
	
	SendToPartListener(BuddyView view, String name) {
		buddyView = view;
		partName = name;
	}
	public void onClick(DialogInterface dialog, int item) {
		try {
			String selectedUserInfo = "";
			
			ArrayList<String> partUsers = buddyView.getUserIdsInPart( partName );
			if (partUsers != null && partUsers.size() > 0) {
				
				// Passing the ids through a HashSet removes duplicates but not their order, so for
				// example a, b, a may become "b/a" rather than "a/b".
				ArrayList<String> tempList1 = new ArrayList<String>(new HashSet<String>(partUsers));
				
				for (int i = 0; i < tempList1.size() ; i++) {
					// A slash goes before every id but the first, giving "a/b/c" with no leading
					// or trailing slash.
					if ( !selectedUserInfo.equals("") ) 
						selectedUserInfo += "/";
					selectedUserInfo += tempList1.get(i);
				}
			}			
			
			buddyView.logMessage("[BuddyView] Selected Part send Message UserInfo:" + selectedUserInfo, 0);
			
			if ( !selectedUserInfo.equals("") ) {
				Intent intent = new Intent(AppState.appContext, SendMessageView.class);
				intent.putExtra("receivers", selectedUserInfo);
				buddyView.startIntent( intent );
			} else {
				LayoutInflater inflater = buddyView.getActivity().getLayoutInflater();
				View layout = inflater.inflate(R.layout.simple_toast,(ViewGroup) buddyView.getActivity().findViewById(R.id.toast_root));
				TextView text = (TextView) layout.findViewById(R.id.toast_textview);
				text.setText(buddyView.getString(R.string.ec_no_selected_user));
				text.setTypeface(AppState.regularTypeface);
				Toast toast = new Toast(buddyView.getActivity());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				dialog.dismiss();
			}
		} catch (Exception e) {
			buddyView.logError(e);
		}
		
		// This dismiss runs after either branch and after a caught exception, so the dialog closes
		// even when sending fails.
		dialog.dismiss();
		
	}
}
