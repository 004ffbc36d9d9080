package com.bellevik.ultari.vguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bellevik.ultari.R;

import java.util.ArrayList;

import kr.co.zenvenix.vguard2.VGuard.UpdateType;

/**
 * The scan with a screen, started for a result with "OPTION" (what to scan) and "TYPE". It shows
 * the scan running and returns what NonUiScanTask found ("list"); when the engine or its licence
 * refuses, it says so and ends without a result.
 */
public class ScanActivity extends Activity {

	TextView statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_activity);
		statusView = (TextView) findViewById(R.id.scan_status);
		statusView.setText(getString(R.string.scan_running));
		int option = getIntent().getIntExtra("OPTION", 33);
		new NonUiScanTask(this, UpdateType.AUTO, option).execute(new ArrayList[0]);
	}

	void onScanDone(int resultCode, Intent data, String error) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		statusView.setText(getString(R.string.scan_refused));
		setResult(RESULT_CANCELED);
		new AlertDialog.Builder(this).setMessage(getString(R.string.scan_refused) + (error == null ? "" : "\n" + error))
				.setCancelable(false).setPositiveButton(android.R.string.ok, new ScanDialogClickListener(this)).show();
	}
}
