/*
 * Confirms deleting the checked entries: each non-header adapter item whose type string is "true"
 * is removed from the system call log by the id held in its subtitle. For sites 30 and 31 with the
 * "PSNM_CALLLOG_PCID" preference set to "Y", the matching PreferenceStore record, keyed by the
 * item's organization value, is also deleted. The fragment then leaves selection mode, reloads the
 * log and closes the dialog.
 */
package com.bellevik.ultari.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.CallLog;
import android.util.Log;
import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.chat.PreferenceStore;

class CallLogDeleteSelectedListener implements DialogInterface.OnClickListener {
	final CallLogFragment callView;
	
	CallLogDeleteSelectedListener(CallLogFragment holder) {
		callView = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (MainActivity.mainHandler != null) {
			MainActivity.mainHandler.sendEmptyMessage(101);
		}
		Log.d("AtSmart", "[CallView] calllog_remove dialog button ok");

		// Header rows, where isSelected is true, are skipped, and only the exact string "true"
		// counts as checked.
		for(int i=0; i<callView.adapter.getCount(); i++) {
			if (callView.adapter.getItem(i).isSelected() == false &&
					callView.adapter.getItem(i).getType().equals("true")) {
				Log.d("AtSmart", "[CallView] calllog_remove select callid:"+callView.adapter.getItem(i).getSubtitle());
				// The id is quoted into the where clause, so a subtitle of "42" gives _id='42'.
				String whereClause = CallLog.Calls._ID+"='"+callView.adapter.getItem(i).getSubtitle()+"'";
				
				callView.getActivity().getContentResolver().delete(CallLog.Calls.CONTENT_URI,
						whereClause,
						null);

				switch(AppState.SITE_CODE) {
				case 30:
				case 31:
					try {
						SharedPreferences pref = callView.getActivity().
								getSharedPreferences("PSNM_CALLLOG_PCID", Context.MODE_PRIVATE);
						if (pref.getString("text", "").equals("Y")) {
							String pcid = callView.adapter.getItem(i).getOrganization();
							PreferenceStore.getInstance(callView.getActivity()).deleteCallLog(pcid);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
		
		// checkShow is cleared before loadCallLog so the rebound rows show their call controls
		// again.
		callView.cancelSelectButton.setVisibility(View.GONE);
		callView.deleteSelectedButton.setVisibility(View.GONE);
		callView.editLayout.setVisibility(View.GONE);
		callView.checkShow = false;
		callView.normalLayout.setVisibility(View.VISIBLE);
		callView.checkLayout.setVisibility(View.GONE);
		
		Log.d("AtSmart", "[CallView] callLog reset");
		callView.loadCallLog();
		dialog.dismiss();
	}

}
