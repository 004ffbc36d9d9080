/*
 * Confirms clearing the call log: deletes rows from the system call log that match the fragment's
 * current filter, then reloads the list and dismisses the dialog. For sites 30 and 31, when the
 * "PSNM_CALLLOG_PCID" preference holds "Y", it also clears the PreferenceStore call logs for that
 * filter.
 */
package com.bellevik.ultari.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.CallLog;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;

class CallLogClearListener implements DialogInterface.OnClickListener {
	final CallLogFragment callView;
	
	CallLogClearListener(CallLogFragment holder) {
		callView = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// filterLabels index 0 removes every row; indexes 1, 2 and 3 delete incoming, outgoing and
		// missed calls respectively.
		if (callView.currentFilter.equals(callView.filterLabels[0])) {
			callView.getActivity().getContentResolver()
					.delete(CallLog.Calls.CONTENT_URI, null, null);
		} else {
			String whereClause;
			if (callView.currentFilter.equals(callView.filterLabels[1])) {
				whereClause = android.provider.CallLog.Calls.TYPE+"='"
						+CallLog.Calls.INCOMING_TYPE+"'";
			} else if (callView.currentFilter.equals(callView.filterLabels[2])) {
				whereClause = android.provider.CallLog.Calls.TYPE+"='"
						+CallLog.Calls.OUTGOING_TYPE+"'";
			} else if (callView.currentFilter.equals(callView.filterLabels[3])) {
				whereClause = android.provider.CallLog.Calls.TYPE+"='"
						+CallLog.Calls.MISSED_TYPE+"'";
			} else {
				// Any other label deletes rows whose type is none of incoming, outgoing or missed.
				whereClause = android.provider.CallLog.Calls.TYPE+"!='"
						+CallLog.Calls.INCOMING_TYPE+"' and "
						+android.provider.CallLog.Calls.TYPE+"!='"
						+CallLog.Calls.OUTGOING_TYPE+"' and "
						+android.provider.CallLog.Calls.TYPE+"!='"
						+CallLog.Calls.MISSED_TYPE+"'";
			}
			callView.getActivity().getContentResolver()
					.delete(CallLog.Calls.CONTENT_URI,
							whereClause,
							null);
		}

		callView.loadComplete = true;
		switch(AppState.SITE_CODE) {
		case 30:
		case 31:
			try {
				SharedPreferences pref = callView.getActivity().
						getSharedPreferences("PSNM_CALLLOG_PCID", Context.MODE_PRIVATE);
				// A missing preference reads as "", so the PreferenceStore clear only runs when
				// "Y" was stored.
				if (pref.getString("text", "").equals("Y")) {
					PreferenceStore.getInstance(callView.getActivity()).clearCallLogs(callView.currentFilter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		
		callView.loadCallLog();
		dialog.dismiss();
	
	}
}
