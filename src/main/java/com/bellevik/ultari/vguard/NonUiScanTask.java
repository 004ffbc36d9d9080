package com.bellevik.ultari.vguard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.bellevik.ultari.AtSmart;

import java.util.ArrayList;

import kr.co.zenvenix.vguard2.ScanData;
import kr.co.zenvenix.vguard2.VGuard;
import kr.co.zenvenix.vguard2.VGuard.UpdateType;

/**
 * Runs the scanner without a screen: the engine is created (which runs its licence check), then
 * UPDATE updates the patterns, VERSION_CHECK asks for the version, and the scan types scan the
 * files of the given option. The result goes back to AtSmart as RESULT_OK with the infected
 * paths in "list" ("" when clean), or RESULT_CANCELED when the engine or the licence refused.
 */
public class NonUiScanTask extends AsyncTask<ArrayList, Integer, String> {

	final Context context;
	final UpdateType type;
	final int option;
	String error = null;

	public NonUiScanTask(Context context, UpdateType type, int option) {
		this.context = context;
		this.type = type;
		this.option = option;
	}

	@Override
	protected String doInBackground(ArrayList... params) {
		try {
			return run(context, type, option);
		} catch (Exception e) {
			error = String.valueOf(e);
			Log.d("VGuard", "[NonUiScanTask] scan refused: " + e);
			return null;
		}
	}

	/** Creates the engine and does the job; the infected paths, comma-separated. */
	static String run(Context context, UpdateType type, int option) throws Exception {
		VGuard vguard = VGuard.createInstance(context);
		if (vguard == null) {
			throw new IllegalStateException("no engine");
		}
		if (type == UpdateType.UPDATE) {
			if (vguard.Update(context) == VGuard.UpdateResult.ERROR_LICENSE) {
				throw new IllegalStateException("licence");
			}
			return "";
		}
		if (type == UpdateType.VERSION_CHECK) {
			vguard.CheckVersion();
			return "";
		}
		if (vguard.Checkup_TotalFile(option) <= 0) {
			return "";
		}
		vguard.Checkup_ScanThread(option);
		String status = vguard.Checkup_CurrentStatus(0);
		for (int i = 0; i < 600 && vguard.getScanStatus(); i++) {
			Thread.sleep(100);
			status = vguard.Checkup_CurrentStatus(0);
		}
		StringBuilder infected = new StringBuilder();
		ArrayList<ScanData> found = vguard.Checkup_ResultToList(status);
		if (found != null) {
			for (ScanData data : found) {
				infected.append(infected.length() == 0 ? "" : ",").append(data.getPath());
			}
		}
		return infected.toString();
	}

	@Override
	protected void onPostExecute(String list) {
		Intent data = new Intent();
		data.putExtra("list", list == null ? "" : list);
		int resultCode = list == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
		if (context instanceof AtSmart) {
			((AtSmart) context).handleNonUiResult(resultCode, data);
		} else if (context instanceof ScanActivity) {
			((ScanActivity) context).onScanDone(resultCode, data, error);
		}
	}
}
