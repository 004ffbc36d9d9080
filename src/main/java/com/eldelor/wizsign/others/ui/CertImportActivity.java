/*
 * Imports a certificate from a server using an authentication number. On creation the field is
 * prefilled with a number from CertManager.makeAuthnum, with the cursor at its end, and the user
 * may edit it. Tapping the button fetches data with CertManager.getCertFromServer and, when the
 * result is non-null, starts an activity for the CHANGE_CERT_PIN action in certImport mode,
 * carrying the data. When that activity returns without an Intent this screen closes, and pausing
 * cancels CertManager.certimportTask.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.others.DialogUtil;
import com.eldelor.wizsign.sdk.CertManager;

import java.util.HashMap;

public class CertImportActivity extends Activity implements OnClickListener{

	private Button btn_pre,btn_em;
	private EditText et_authnum;
	private EditText et_telnum;
	private String authnum;

	/**
	 * This request code matches the password screen's result in onActivityResult.
	 */
	public final static int PASSWORD_REQUEST_CODE = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.kmcs_request);

		btn_pre = findViewById(R.id.btn_pre);
		btn_em = findViewById(R.id.btn_em);
		
		btn_pre.setOnClickListener(this);
		btn_em.setOnClickListener(this);
		
		et_authnum = findViewById(R.id.et_authnum);
		et_telnum= findViewById(R.id.et_telnum);
		
		authnum = CertManager.makeAuthnum(8, false);
			
		et_authnum.setText(authnum);	
		et_authnum.setSelection(et_authnum.length());
	}

	@Override
	public void onClick(View v) {
		if(v == btn_pre){
			finish();
		}else if(v == btn_em){
			authnum = et_authnum.getText().toString();
			// An empty field shows a dialog and returns before any server call is made.
			if(authnum.length() == 0){
					DialogUtil.createDialog(this, ".", false);
				return;
			}
			
			String result_Msg = null;
			try {					
				HashMap<String, String> retCode = new HashMap<String, String>();
				result_Msg = CertManager.getCertFromServer(getString(R.string.cert_export_server) + "/cert/server/signCert.der",
						getString(R.string.cert_export_server) + "/OutputCertServlet",authnum, retCode);
				
				// A null result or any exception ends the click with at most a log line, so the
				// password screen opens only when there is data to pass.
				if(result_Msg == null){
					return;
				}
			}catch(Exception e) {
				// String.valueOf turns a null exception message into the text "null" for the log.
				Log.e("ERROR", String.valueOf(e.getMessage()));
				return;
			}

			Intent intent = new Intent();
			intent.setAction("com.eldelor.wizsign.CHANGE_CERT_PIN");
			intent.putExtra("mode", "certImport");
			intent.putExtra("data", result_Msg);
			// The intent is implicit and resolved by its action, so if no activity declares
			// com.eldelor.wizsign.CHANGE_CERT_PIN, startActivityForResult throws
			// ActivityNotFoundException.
			startActivityForResult(intent, PASSWORD_REQUEST_CODE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

			case PASSWORD_REQUEST_CODE:
				// A null result Intent closes this screen too; any returned Intent keeps it open,
				// whatever the resultCode.
				if (data == null) {
					finish();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen cancels the shared static import task in CertManager; the null check
		// covers the case where none has been set.
		if (CertManager.certimportTask != null) {
			CertManager.certimportTask.cancel(true);
		}

	}
}
