/*
 * A detail screen for the certificate chosen by the 1-based CERT_INDEX extra. It shows the subject
 * CN, issuer and expiry date, then starts a CrlTask that receives the same text buffer and this
 * activity.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;
import com.eldelor.wizsign.others.task.CrlTask;
import com.eldelor.wizsign.sdk.CertificateInfo;

import java.text.SimpleDateFormat;

public class CertDetailsActivity extends Activity implements OnClickListener {
	private Button btn_pre;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.kmcs_detail);
		
		btn_pre = findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(this);
			
		Intent intent = getIntent();
		// When the extra is missing the default is 0, which makes certIndex-1 equal -1, and the
		// get call below throws.
		int certIndex = intent.getIntExtra("com.eldelor.wizsign.others.extra.CERT_INDEX", 0);
		CertificateInfo cert = WizSignActivity.certificates.get(certIndex-1);
		
		TextView desc = findViewById(R.id.detail_desc_list);
		
		StringBuffer dia_desc = new StringBuffer();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		
		dia_desc.append(cert.subjectCN);
		dia_desc.append("\n발급자: ");
		dia_desc.append(cert.issuerName);
		dia_desc.append("\n만료일: ");
		dia_desc.append(df.format(cert.notAfter));
		
		// The basic fields are shown before the CrlTask starts, so they appear without waiting for
		// the task.
		desc.setText(dia_desc.toString());
		
		// The buffer handed to the task already holds the CN, issuer and expiry text.
		new CrlTask(dia_desc, CertDetailsActivity.this).execute(cert);
	}

	@Override
	public void onClick(View v) {
		if(v == btn_pre){
			finish();
		}
	}
}
