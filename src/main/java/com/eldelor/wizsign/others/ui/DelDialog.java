/*
 * Confirmation dialog for deleting one certificate. The constructor picks the certificate from
 * WizSignActivity.certificates by the 1-based index. The OK button removes it through
 * CertManager.removeCert and then starts WizSignActivity; cancel only closes the dialog.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;
import com.eldelor.wizsign.sdk.CertManager;
import com.eldelor.wizsign.sdk.CertificateInfo;

public class DelDialog extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;	
	private CertificateInfo certificateInfo;
	private Button btn_ok;
	private Button btn_cancle;
	
	public DelDialog(Context context, int index)
	{
		super(context);
		mContext = context;		
		// The title feature, transparent background and centre gravity are set before
		// setContentView, so the layout is shown centred without a title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.del_dlg);
        certificateInfo = WizSignActivity.certificates.get(index-1);
        btn_ok = findViewById(R.id.btn_ok);
        btn_cancle = findViewById(R.id.btn_cancle);
        btn_ok.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
	}
 	
	@Override
	public void onClick(View v) 
	{
		if(v == btn_ok)
		{
			try 
			{				
				CertManager.removeCert(certificateInfo);
			} 
			catch (Exception e) 
			{
				// Only these two error messages are logged; any other exception is dropped
				// silently, and the restart below runs whether or not the removal succeeded.
				if("_ERR_removeCert_INPUT_PARAM_ERROR".equals(e.getMessage()))
		    		Log.e(CertManager.TAG, "_ERR_removeCert_INPUT_PARAM_ERROR");
				else if("_ERR_removeCert_FILE_NOT_FOUND".equals(e.getMessage()))
					Log.e(CertManager.TAG, "_ERR_removeCert_FILE_NOT_FOUND");
			}
			
			Intent intent = new Intent(mContext, WizSignActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
			// such as an application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			this.dismiss();
		}
		else if(v == btn_cancle)
		{
			this.dismiss();
		}

	}

}
