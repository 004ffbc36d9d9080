/*
 * Handles a row's end button by asking RegisterService to stop dispatch notification for that
 * row's number. Only a zero return removes the entry from the shared
 * AmcCommonManager.dispatchCallInfo list; any other return posts message 79 with a failure string
 * to the main handler. Either way the screen's list and dispatch state are refreshed, and once the
 * list is empty the end button is disabled and message 200 is posted after 100 ms.
 */
package com.bellevik.ui;

import android.os.Message;
import android.view.View;

import com.bellevik.util.Utils;

class DispatchDeleteClickListener implements View.OnClickListener {
	final DispatchCallListAdapter	listAdapter;
	private final int	position;

	DispatchDeleteClickListener(DispatchCallListAdapter listAdapter, int position) {
		this.listAdapter = listAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		try {
			// The stored position indexes the shared list directly, so it must still match the row
			// the adapter drew.
			String strPhoneNumber = AmcCommonManager.dispatchCallInfo.get(position).strPhoneNumber;
			Utils.writeLog("[InCallScreen] onRequestDispatchNotify delete number : " + strPhoneNumber, 1);
			int rtn = RegisterService.onRequestDispatchNotify(false, strPhoneNumber);
			Utils.writeLog("[InCallScreen] onRequestDispatchNotify delete return : " + rtn, 1);
			switch (rtn) {
				case 0:
					AmcCommonManager.dispatchCallInfo.remove(position);
					break;
				default:
					Message pDelaydMessage = new Message();
					pDelaydMessage.what = 79;
					pDelaydMessage.arg1 = R.string.toast_dispatch_connect_fail;
					pDelaydMessage.arg2 = 1;
					SmvMain.mMainHandler.sendMessage(pDelaydMessage);
					break;
			}
			listAdapter.screen.adapter.notifyDataSetChanged();
			listAdapter.screen.updateDispatchState();
			if (AmcCommonManager.dispatchCallInfo.size() <= 0) {
				Utils.writeLog("[InCallScreen] no more dispatch call member. sendMessage MSG_INCALLSCREEN_END_CLICK", 0);
				listAdapter.screen.btnEnd.setEnabled(false);
				listAdapter.screen.mHandler.sendEmptyMessageDelayed(200, 100L);
			}
		} catch (Exception e) {
			Utils.writeLog("[InCallScreen] listInfo.btnEndCall.setOnClickListener error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
}
