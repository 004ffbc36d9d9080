/*
 * Dialog click listener that opens SendMessageView addressed to one organisation group. The
 * group's tree item is looked up by its id. When it is found, the receivers extra is built from
 * its key and title and the intent is started through the owner. Otherwise a centred toast reports
 * that there is nobody to message. The dialog is dismissed at the end whichever path runs.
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
import com.bellevik.ultari.control.base.TreeItem;
import com.bellevik.ultari.subview.SendMessageView;

class OrganizationGroupClickListener implements DialogInterface.OnClickListener {
	final OrganizationView owner;
	private final String groupId;

	OrganizationGroupClickListener(OrganizationView owner, String groupId) {
		this.owner = owner;
		this.groupId = groupId;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		try {
			TreeItem nItem = null;

			String receivers = "";
			nItem = owner.findTreeItem(groupId);
			if (nItem != null) {

				if(!"".equals("")){					
					receivers = receivers + "/";
				}

				// For item key "g1" and title "Sales" the receivers string is "{GROUP}g1\Sales".
				receivers = receivers + "{GROUP}" +nItem.itemKey + "\\" + nItem.title;
			}

			// Receivers is empty only when no tree item matched groupId.
			if (!receivers.equals("")) {
				Intent intent = new Intent(AppState.appContext,
						SendMessageView.class);
				intent.putExtra("receivers", receivers);

				owner.startIntent(intent);
			} else {
				LayoutInflater inflater = owner.getActivity().getLayoutInflater();
				View toastLayout = inflater.inflate(R.layout.toast_view, (ViewGroup) owner.getActivity().findViewById(R.id.toast_root));
				TextView text = (TextView) toastLayout.findViewById(R.id.toast_view_text);
				text.setText(owner.getString(R.string.organization_message_empty));
				text.setTypeface(AppState.regularTypeface);
				Toast toast = new Toast(owner.getActivity());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(toastLayout);
				toast.show();

				dialog.dismiss();
			}

		} catch (Exception e) {
			owner.logError(e);
		}
		// Runs after both branches and after a caught exception, so the dialog does not stay open.
		dialog.dismiss();
	}

}
