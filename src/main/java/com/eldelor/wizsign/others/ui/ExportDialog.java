/*
 * Bottom-anchored dialog that shows the chosen certificate's subject, issuer and expiry date. When
 * its single button is pressed, it closes itself and opens CertExportPW for that same certificate.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;
import com.eldelor.wizsign.sdk.CertificateInfo;

import java.text.SimpleDateFormat;

public class ExportDialog extends Dialog implements android.view.View.OnClickListener{
	
	private Context mContext;	
	private Button btn_export_auth;	
	/**
	 * Kept 1-based as received: it is read with index-1 against WizSignActivity.certificates and
	 * forwarded unchanged to CertExportPW.
	 */
	private int certIndex;
	
	public ExportDialog(Context context, int index)
	{
		super(context);
	
		certIndex = index;
		mContext = context;		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.un_lock);

	    TextView tv_title = findViewById(R.id.tv_d_info);		
		StringBuffer value = new StringBuffer();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		CertificateInfo certificateInfo = WizSignActivity.certificates.get(certIndex-1);
		value.append(certificateInfo.subjectCN).append("\n 발급자: ").append(certificateInfo.issuerName).append("\n 만료일: ").append(sdf.format(certificateInfo.notAfter));
	    tv_title.setText(value.toString());        		
		
		btn_export_auth = findViewById(R.id.btn_unlock_auth);	
		btn_export_auth.setOnClickListener(this);		
	}
 	
	@Override
	public void onClick(View v) 
	{		
		// btn_export_auth is the only view given this listener, so any other click is ignored.
		if(v == btn_export_auth)
		{
			this.dismiss();			
			
			Intent intent = new Intent(mContext, CertExportPW.class);			
			// This is the same extra key that CertPINChangeActivity reads, and the index still
			// holds the 1-based value passed to the constructor.
			intent.putExtra("com.eldelor.wizsign.others.extra.CERT_INDEX", certIndex);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
	

}
