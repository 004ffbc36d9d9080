/*
 * Drives loading of the record list in three steps on the handler's thread. MSG_RECORD_LIST_LOAD
 * hides the no-file panel, shows dialog 3 and schedules MSG_RECORD_LIST_LOAD_START one second
 * later; that step lists the files and either posts recordLoadRunnable or, when there are none,
 * sends MSG_RECORD_LIST_LOAD_END and shows the panel. MSG_RECORD_LIST_LOAD_END closes the dialog.
 */
package com.bellevik.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bellevik.util.Utils;

import java.io.File;

class RecordScreenHandler extends Handler {

	final RecordScreen screen;

	RecordScreenHandler(RecordScreen screen) {
		super();

		this.screen = screen;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);

		try {

			switch (message.what) {

			case RecordScreen.MSG_RECORD_LIST_LOAD_START:

				Utils.writeLog("[RecordScreen][JH_REC] MSG_RECORD_LIST_LOAD_START! ", 0);

				File recordFiles[] = screen.getRecordFile();
				
				
				// A null array and an empty one are treated alike: the load is ended and the
				// no-file panel shown.
				if (recordFiles != null) {

					if (recordFiles.length < 1) {
						Utils.writeLog("[RecordScreen][JH_REC] arrFile.length is less then 1.", 0);

						screen.mHander.sendEmptyMessage(RecordScreen.MSG_RECORD_LIST_LOAD_END);

						screen.mNoFilePanel.setVisibility(View.VISIBLE);
					} else
					{
						// setRecordFile runs later on mHander's thread through the posted
						// runnable, after this message returns.
						screen.mHander.post(screen.recordLoadRunnable);
					}

				} else {
					Utils.writeLog("[RecordScreen][JH_REC] arrFile is null", 0);
					screen.mHander.sendEmptyMessage(RecordScreen.MSG_RECORD_LIST_LOAD_END);

					screen.mNoFilePanel.setVisibility(View.VISIBLE);
				}
				
				break;
				
				case RecordScreen.MSG_RECORD_LIST_LOAD:

					Utils.writeLog("[RecordScreen][JH_REC] MSG_RECORD_LIST_LOAD", 0);
					
					screen.mNoFilePanel.setVisibility(View.INVISIBLE);

					screen.showDialog(3);

					screen.mHander.sendEmptyMessageDelayed(RecordScreen.MSG_RECORD_LIST_LOAD_START, 1000);

				break;

			case RecordScreen.MSG_RECORD_LIST_LOAD_END:
				// dismiss and removeDialog run only if screen.dialog is set, so an end message
				// with no dialog open does nothing.
				if (screen.dialog != null) {
					screen.dialog.dismiss();

					screen.removeDialog(3);

				}

				break;

			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[RecordScreen] mHandler error : " + e.toString(), 3);
		}
	}
}
