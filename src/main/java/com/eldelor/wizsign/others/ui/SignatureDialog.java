/*
 * A password dialog at the bottom of the screen shows the certificate chosen by a 1-based index.
 * Pressing its button dismisses it and opens SignEncDecActivity with the index and the typed
 * password as extras. It reads WizSignActivity.certificates without reloading, so the list must
 * already be loaded.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;
import com.eldelor.wizsign.sdk.CertificateInfo;

import java.text.SimpleDateFormat;

public class SignatureDialog extends Dialog implements android.view.View.OnClickListener {

    private Button btn_click;
    private int certIndex;
    private EditText cert_pw;
    private Context mContext;
    private String certPW;

	public SignatureDialog(Context context, int index) {
		super(context);
		this.certIndex = index;
		this.mContext = context;
		// The no-title feature must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.sign_pin_dialog);
		
		TextView subjectDN = (TextView)findViewById(2131099672);
		
		StringBuffer buff = new StringBuffer();
		// Expiry uses a year-month-day formatter built here rather than WizSignActivity.format.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		CertificateInfo certInfo = WizSignActivity.certificates.get(certIndex-1);
		buff.append(certInfo.subjectCN)
		.append("\n 발급자: ").append(certInfo.issuerName)
		.append("\n 만료일: ").append(
				format.format(certInfo.notAfter));	

		subjectDN.setText(buff.toString());
		
		cert_pw = (EditText)findViewById(2131099759);
        btn_click = (Button)findViewById(2131099760);
        btn_click.setOnClickListener(this);
        // The toast appears as soon as the dialog is constructed, before any password is typed.
        Toast toast = Toast.makeText(mContext.getApplicationContext(), "인증 성공", Toast.LENGTH_LONG);
        toast.show();

	}

	@Override
	public void onClick(View view) {
		if(view == btn_click) {
			dismiss();
			
			// Whatever is typed, including an empty string, is passed on unchecked.
			certPW = cert_pw.getText().toString();
			
			// start SignEncDecActivity
			Intent intent = new Intent(mContext, SignEncDecActivity.class);
			// These keys match the ones SignEncDecActivity.onCreate reads.
			intent.putExtra("com.eldelor.wizsign.others.extra.CERT_INDEX", certIndex);
			intent.putExtra("CERTPW", certPW);
			// Needed when mContext is not an Activity, since starting an activity from such a
			// context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mContext.startActivity(intent);
		}
	}

}
