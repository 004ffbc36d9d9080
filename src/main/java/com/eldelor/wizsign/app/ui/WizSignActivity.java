/*
 * Start screen that lists the device's certificates. onResume reloads the shared static list from
 * CertManager and binds it to the list view in "manage" mode. onCreate and onNewIntent show any
 * "signedData" text from the intent in a dialog, and the back button only finishes the screen.
 */
package com.eldelor.wizsign.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.others.DialogUtil;
import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.ui.CertInfoListAdapter;
import com.eldelor.wizsign.sdk.CertManager;
import com.eldelor.wizsign.sdk.CertificateInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The signing app's start: reads the certificates stored on the device into {@link #certificates},
 * which the other screens index 1-based, and lists them for management. A verify result handed
 * back in "signedData" is shown.
 */
public class WizSignActivity extends Activity implements OnClickListener {
	public static ArrayList<CertificateInfo> certificates = new ArrayList<CertificateInfo>();
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	private Button btn_pre;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, which is why it is the first
		// call here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cert_list);
		btn_pre = findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(this);
		showSignedData(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent() still returns the first intent, so a later intent delivered to the running
		// screen is read from this parameter instead.
		showSignedData(intent);
	}

	private void showSignedData(Intent intent) {
		String data = intent.getStringExtra("signedData");
		if (data != null) {
			DialogUtil.createDialog(this, data, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume, so the list matches the store whenever the screen comes back
		// into view.
		loadCertificates();
		ListView listview = findViewById(R.id.certList);
		listview.setAdapter(new CertInfoListAdapter(this, R.layout.cert_list_item, certificates, "manage", null));
	}

	public static void loadCertificates() {
		try {
			certificates = CertManager.getCertificates();
		} catch (WizsignException e) {
			Log.e("WizSign", "certificates: " + e.getMessage());
			// On failure the old list is replaced by an empty one rather than kept, and the error
			// is only logged.
			certificates = new ArrayList<CertificateInfo>();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_pre) {
			finish();
		}
	}
}
