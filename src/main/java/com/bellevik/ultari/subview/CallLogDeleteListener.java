/*
 * Handles the confirm button of the call log detail screen's delete dialog. It dismisses the
 * dialog, removes the selected entry in the way the build's site code selects, refreshes the call
 * log and favorites screens if they exist, and closes the detail screen. Every step reads shared
 * fields of the detail view (items, selected index, menu layout), so those must be set before the
 * dialog is shown. Exceptions go to the view's logger instead of propagating.
 */
package com.bellevik.ultari.subview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.CallLog;
import android.view.View;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.FavoriteDb;
import com.bellevik.ultari.view.CallLogFragment;
import com.bellevik.ultari.view.FavoriteFragment2;

class CallLogDeleteListener implements DialogInterface.OnClickListener {
	final CallLogDetailView detailView;
	
	CallLogDeleteListener(CallLogDetailView view) {
		detailView = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		try {
			dialog.dismiss();

			// With an empty item list nothing is deleted and the screen stays open; only the menu
			// is hidden below.
			if (detailView.callLogItems.size() > 0) {
				// application id is fixed at build time
				switch (AppState.SITE_CODE) {

				case 20:
				case 32:
				case 35:
				case 37:
				case 42:
				case 46:
					// For these site codes the subtitle is used as the favorite key and only the
					// favorites database entry is removed; the system call log is not touched.
					FavoriteDb.getInstance(detailView.getApplicationContext()).removeFavorite(detailView.callLogItems.get(detailView.selectedIndex).getSubtitle());
					break;
					
				case 30:
				case 31:	
					// Only a stored "Y" under key "text" in this preferences file also removes the
					// favorite matching the organization name; a missing or other value skips
					// that, and the call log row is deleted either way.
					SharedPreferences sPreCD = detailView.getSharedPreferences("PSNM_CALLLOG_PCID", Context.MODE_PRIVATE);
					String dbRemoveYnCD = sPreCD.getString("text", "");
					
					if(dbRemoveYnCD.equals("Y")){
						String cn = detailView.callLogItems.get(detailView.selectedIndex).getOrganization();
						FavoriteDb.getInstance(detailView.getApplicationContext()).removeFavoriteByName(cn);
					}
					
					// The subtitle is taken as the call log row id and quoted into a selection on
					// the _ID column.
					String whereCD = CallLog.Calls._ID + "=\'" + detailView.callLogItems.get(detailView.selectedIndex).getSubtitle() + "\'";
					detailView.getContentResolver().delete(CallLog.Calls.CONTENT_URI, whereCD, null);
					break;		
									
				default:
					String where = CallLog.Calls._ID + "=\'" + detailView.callLogItems.get(detailView.selectedIndex).getSubtitle() + "\'";
					detailView.getContentResolver().delete(CallLog.Calls.CONTENT_URI, where, null);
					break;
					
				}

				// The refresh runs after the deletion so the reloaded lists no longer include the
				// entry; each screen's flag is set before its reload call.
				if(CallLogFragment.getInstance()!=null){
					CallLogFragment.getInstance().loadComplete = true;
					CallLogFragment.getInstance().loadCallLog();
				}
				
				if(FavoriteFragment2.getInstance()!=null){
					FavoriteFragment2.getInstance().enabled = true;
					FavoriteFragment2.getInstance().resetData();
				}
				
				detailView.finish();
			}

			// Runs whether or not anything was deleted.
			detailView.menuLayout.setVisibility(View.GONE);

		}
		catch (Exception e) {
			detailView.logException(e);
		}
	}
}
