/*
 * A bottom-anchored action dialog for one stored certificate, showing its subject CN, issuer and
 * expiry date. It reads the certificate from the shared WizSignActivity.certificates list by a
 * 1-based index. Each of its three buttons first dismisses the dialog and then opens the detail
 * screen, opens the PIN change screen, or shows a DelDialog, passing the same 1-based index along.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;
import com.eldelor.wizsign.sdk.CertificateInfo;

import java.text.SimpleDateFormat;

public class AleDialog extends Dialog implements OnClickListener {
	private Button btn_view,btn_pw,btn_del;
	private Context mContext;
	private int certIndex;
	
	/**
	 * indexes is 1-based. A value of 0, or one above the list size, makes the lookup below throw
	 * IndexOutOfBoundsException.
	 */
	public AleDialog(Context context,int indexes) {
		super(context);
		certIndex = indexes;
		mContext = context;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background means only the layout's own drawing is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.layout_aledilog);
		
		TextView desc = findViewById(R.id.dia_desc);
		
		StringBuffer dia_desc = new StringBuffer();
		// Only the date part of notAfter is printed, so the time of day is dropped.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		
		// The 1-based index is converted here, so index 1 reads list element 0.
		CertificateInfo cert = WizSignActivity.certificates.get(certIndex-1);
		desc.setText( dia_desc.append(cert.subjectCN).append("\n 발급자: ").append(cert.issuerName).append("\n "+"만료일: ").append(df.format(cert.notAfter)).toString());
				
		btn_view = findViewById(R.id.btn_view);
		btn_view.setOnClickListener(this);
		btn_pw = findViewById(R.id.btn_pw);
		btn_pw.setOnClickListener(this);
		btn_del = findViewById(R.id.btn_del);
		btn_del.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if(v == btn_view){
			dismiss();
		
			Intent intent = new Intent(mContext, CertDetailsActivity.class);
			intent.putExtra("com.eldelor.wizsign.others.extra.CERT_INDEX", certIndex);
			// NEW_TASK is needed because mContext may not be an Activity, and Android requires
			// this flag to start an activity from a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}else if(v == btn_pw){
			dismiss();
			
			Intent intent = new Intent(mContext, CertPINChangeActivity.class);
			intent.putExtra("com.eldelor.wizsign.others.extra.CERT_INDEX", certIndex);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}else if(v == btn_del){
			dismiss();
			
			// The delete dialog receives the same 1-based index this dialog was given.
			DelDialog delDialog = new DelDialog(mContext,certIndex);
			delDialog.show();
		}
	}
}
