/*
 * Handles a click on a record row according to RecordListAdapter.mMode: mode 0 opens the recording
 * at position in an external player, mode 1 flips the row checkbox, and other modes ignore the
 * click.
 */
package com.bellevik.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;

class RecordClickListener implements View.OnClickListener {
	final RecordListAdapter adapter;
	private final int position;
	private final CheckBox checkBox;

	RecordClickListener(RecordListAdapter adapter, int position, CheckBox checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View view) {

		switch (RecordListAdapter.mMode) {
		case 0:

			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(
					adapter.mRecordDataList.get(position)
							.getUri(), "audio/*");
			// NEW_TASK is required when an activity is started from a context that is not an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// From Android N on, these flags grant the receiving app access to the record's URI.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			SmvMain.mContext.startActivity(intent);
			break;

		case 1:

			if(checkBox.isChecked()){
				checkBox.setChecked(false);
			}else{
				checkBox.setChecked(true);
			}

			break;

		default:
			break;

		}

	}

}
