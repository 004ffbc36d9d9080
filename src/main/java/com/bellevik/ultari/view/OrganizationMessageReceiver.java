/*
 * Turns organization broadcasts into messages on the OrganizationView's handler, so the view's
 * state changes on the handler's thread. Rows from "am_msg_part" and "am_msg_user" are buffered in
 * selectedRows and selectedRowsCopy until "am_msg_organizationend". That action flushes both
 * buffers as messages 2 and 54 in arrival order, clears them and closes the dialog. Lock
 * broadcasts switch lockLayout and treeLayout visibility and show a centered toast once the first
 * tree has loaded. Any exception thrown while handling is passed to logError instead of escaping
 * onReceive.
 */
package com.bellevik.ultari.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.DialogHelper;
import com.bellevik.ultari.R;

import java.util.ArrayList;

class OrganizationMessageReceiver extends BroadcastReceiver {
	OrganizationMessageReceiver(OrganizationView organizationView) {
		this.organizationView = organizationView;
	}

	final OrganizationView organizationView;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();		
		try {
			// Holds the string-list extra under "content", or null when there is no such extra;
			// "msg_change_org_lock" instead reads that extra as a single string.
			ArrayList<String> param = intent.hasExtra("content") ? bundle.getStringArrayList("content") : null;

			if(param != null) {
				AppState.writeLog(context, "AtSmart", "[OrganizationView] action:" + action
						+ ", param:" + param.toString(), 0);
			} else {
				AppState.writeLog(context, "AtSmart", "[OrganizationView] action:"
						+ action,0);
			}

			// Part rows need at least four fields and user rows at least five. A shorter row
			// matches none of the later branches, so it is dropped without a message.
			if (action.equals("am_msg_part") && param.size() >= 4) {
				organizationView.selectedRows.add(param);
			} else if (action.equals("am_msg_user") && param.size() >= 5) {
				organizationView.selectedRowsCopy.add(param);
			} else if (action.equals("am_msg_organizationend")) {
				// In first-part-id mode, lastValue ends up as field 0 of the last buffered row
				// whose parent id (field 1) is "" or "0". For example, rows [A,"",..] then
				// [B,"0",..] leave lastValue = B.
				boolean isFisrtPartId = AppState.isFirstPartIdMode();
				for (ArrayList<String> row : organizationView.selectedRows) {
					if(isFisrtPartId) {
						if(row.size() >= 4) {
							String parentId = row.get(1);
							if(parentId.equals("")) {
								parentId = "0";
							}
							if(parentId.equals("0")) {
								organizationView.lastValue = row.get(0);
							}
						}
					}

					Message msg = organizationView.handler.obtainMessage(2, (ArrayList)row);
					organizationView.handler.sendMessage(msg);
				}
				for (ArrayList<String> row : organizationView.selectedRowsCopy) {
					Message msg = organizationView.handler.obtainMessage(54, (ArrayList)row);
					organizationView.handler.sendMessage(msg);
				}

				// Emptying both buffers after the flush keeps the next end-of-organization
				// broadcast from sending the same rows again.
				organizationView.selectedRows.clear();
				organizationView.selectedRowsCopy.clear();

				if(isFisrtPartId)
				{
					Log.d("AtSmart", "[OrganizationView] org End isFisrtPartId:" + organizationView.lastValue);
					Message msg = organizationView.handler.obtainMessage(274, (String)organizationView.lastValue);
					organizationView.handler.sendMessage(msg);
					// Resetting lastValue to "" means each batch reports only its own root id.
					organizationView.lastValue = "";
				}

				try {
					// Cancels the message 130 that OrganizationWaitThread posts with an 11 second
					// delay, because the organization has now arrived.
					organizationView.handler.removeMessages(130);
					organizationView.handler.sendEmptyMessage(65);					
				}catch(Exception e) {
					e.printStackTrace();					
				}
				DialogHelper.closeDialog();
			} else if (action.equals("am_msg_icon")) {
				Message msg = organizationView.handler.obtainMessage(66, param);
				organizationView.handler.sendMessage(msg);
			} else if (action.equals("am_msg_mobile_icon")) {
				Message msg = organizationView.handler.obtainMessage(113, param);
				organizationView.handler.sendMessage(msg);
			} else if (action.equals("am_msg_phonestatus")) {
				Message msg = organizationView.handler.obtainMessage(103, param);
				organizationView.handler.sendMessage(msg);
			} else if (action.equals("am_msg_nick")) {
				Message msg = organizationView.handler.obtainMessage(40, param);
				organizationView.handler.sendMessage(msg);
			} else if (action.equals("msg_change_org_lock")) {
				final String switchValue = intent.getStringExtra("content");
				organizationView.logMessage("[OrganizationView] org broadcast->" + switchValue, 0);
				// "0" locks the tree and any other value unlocks it.
				if(switchValue.equals("0")) {
					organizationView.handler.sendEmptyMessage(67);

					if(organizationView.lockLayout != null) {
						organizationView.lockLayout.setVisibility(View.VISIBLE);
					}
					organizationView.treeLayout.setVisibility(View.GONE);
					organizationView.logMessage("[OrganizationView] org broadcast stop org", 0);
					// The toast appears only after the first tree has loaded, so the lock state
					// applied during the initial load changes visibility without a toast.
					if(organizationView.firstTreeLoaded) {
						LayoutInflater inflater = organizationView.getActivity().getLayoutInflater();
						View layout = inflater.inflate(R.layout.toast_layout,(ViewGroup) organizationView.getActivity().findViewById(R.id.toast_layout_root));
						TextView text = (TextView) layout.findViewById(R.id.text);

						text.setText(organizationView.getString(R.string.str_organization_lock));
						text.setTypeface(AppState.regularTypeface);

						Toast toast = new Toast(organizationView.getActivity());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
					}
				} else {
					organizationView.handler.sendEmptyMessage(52);
					if(organizationView.lockLayout != null) {
						organizationView.lockLayout.setVisibility(View.GONE);
					}
					organizationView.treeLayout.setVisibility(View.VISIBLE);
					organizationView.logMessage("[OrganizationView] org broadcast start org", 0);
					if(organizationView.firstTreeLoaded) {
						LayoutInflater inflater = organizationView.getActivity().getLayoutInflater();
						View layout = inflater.inflate(R.layout.toast_layout,(ViewGroup) organizationView.getActivity().findViewById(R.id.toast_layout_root));
						TextView text = (TextView) layout.findViewById(R.id.text);

						text.setText(organizationView.getString(R.string.str_organization_start));
						text.setTypeface(AppState.regularTypeface);

						Toast toast = new Toast(organizationView.getActivity());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
					}
				}
			} else if(action.equals("am_msg_not_network")) {
				AppState.writeLog(organizationView.getActivity(), "AtSmart", "[OrganizationView] handler AM_MSG_NOT_NETWORK",0);
				// Setting treeEnabled to true makes OrganizationWaitThread's checks fail, so it
				// stops sending new organization requests.
				organizationView.treeEnabled = true;
				organizationView.handler.sendEmptyMessage(130);
				if(organizationView.lockLayout != null) {
					organizationView.lockLayout.setVisibility(View.VISIBLE);
				}			
			} else if(action.equals("msg_org_restart_service")) {
				organizationView.handler.sendEmptyMessage(52);				
			} else if(action.equals("am_msg_voip_state"))
			{
				String state = intent.getStringExtra("VALUE");
				// Builds [current user id, state] and sends it as message 103, the same code
				// "am_msg_phonestatus" uses, so the handler treats it as a status row for the
				// local user.
				ArrayList<String> v = new ArrayList<String>();
				v.add(AppState.getUserId(context));
				v.add(state);
				Message msg = organizationView.handler.obtainMessage(103, v);
				organizationView.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			organizationView.logError(e);
		}
	}
}
