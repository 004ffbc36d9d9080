/*
 * Lets the user change a stored certificate's password or, when a "mode" extra is present, import
 * the PKCS#12 certificate carried in the "data" extra. onCreate picks the mode and fills the
 * title. onClick checks the three password fields. It then calls CertManager.importPKCS12 only
 * when the mode is "certImport"; otherwise it calls CertManager.changeCertPassword with the
 * certificate read from WizSignActivity.certificates.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;
import com.eldelor.wizsign.others.DialogUtil;
import com.eldelor.wizsign.sdk.CertManager;
import com.eldelor.wizsign.sdk.CertificateInfo;

import java.text.SimpleDateFormat;

// 비밀번호 변경
public class CertPINChangeActivity extends Activity implements View.OnClickListener  {
	
	private Button btn_pre;
	private Button btn_cancel;
	private Button btn_ok;
	private CertificateInfo certificateInfo;
	/**
	 * Holds the mode string; onClick compares it with "certImport" to choose between importing and
	 * changing the password.
	 */
	private String msg;
	private String p12cert;
	   
	@Override
    public void onCreate(Bundle savedInstanceState) { 
		// requestWindowFeature has to run before setContentView, otherwise Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cert_change);        
        btn_pre = findViewById(R.id.btn_pre);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_ok = findViewById(R.id.btn_ok);
        btn_pre.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);        
        
        Intent intent = getIntent();
        TextView tv_title = findViewById(R.id.dlg_big_title);
        if(intent.getStringExtra("mode") != null) 
        {
        	msg = intent.getStringExtra("mode");
        	p12cert = intent.getStringExtra("data");
        	tv_title.setText("\n인증서 가져오기 (PKCS#12)");
        }
        else
        {
	        int index = intent.getIntExtra("com.eldelor.wizsign.others.extra.CERT_INDEX", 0);
			msg = "certpinchange";
			// CERT_INDEX is read as 1-based: an index of 1 picks element 0 of the shared
			// certificate list.
			certificateInfo = WizSignActivity.certificates.get(index-1); 
			StringBuffer value = new StringBuffer();
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	        // The title shows the subject CN, the issuer, and the expiry date formatted as
	        // four-digit year, month and day.
	        value.append(certificateInfo.subjectCN).append("\n발급자: ").append(certificateInfo.issuerName).append("\n만료일: ").append(sdf.format(certificateInfo.notAfter));
	        tv_title.setText(value.toString());
        }
	}

	@Override
	public void onClick(View v) 
	{		
		if(v == btn_pre)
		{
			finish();
		}
		else if(v == btn_cancel)
		{
			finish();
		}
		else if(v == btn_ok)
		{
			EditText et_pin_old = findViewById(R.id.et_pin_old);
			EditText et_pin_new = findViewById(R.id.et_pin_new);
			EditText et_pin_confirm = findViewById(R.id.et_pin_confirm);
			String old_pin = et_pin_old.getText().toString();
			String new_pin = et_pin_new.getText().toString();
			String confirm_pin = et_pin_confirm.getText().toString();
			boolean res = false;
			// The checks run in this order and stop at the first failure, so only one message
			// appears: empty old password, empty new password, empty confirmation, then mismatch.
			if(old_pin.length() == 0)
			{
				DialogUtil.createDialog(CertPINChangeActivity.this, "기존 비밀번호를 입력하세요.", false);
				return;
			}
			if(new_pin.length() == 0)
			{
				DialogUtil.createDialog(CertPINChangeActivity.this, "새로운 비밀번호를 입력하세요.", false);
				return;
			}
			if(confirm_pin.length() == 0)
			{
				DialogUtil.createDialog(CertPINChangeActivity.this, "새로운 확인 비밀번호를 입력하세요.", false);
				return;
			}
			if(!new_pin.equals(confirm_pin))
			{
				DialogUtil.createDialog(CertPINChangeActivity.this, "새로운 비밀번호가 서로 일치하지 않습니다.", false);
				return;
			}
			try
			{				
				if(msg.equals("certImport"))
				{
					res = CertManager.importPKCS12(p12cert, old_pin, new_pin);					
				}
				else
				{
					res = CertManager.changeCertPassword(certificateInfo, old_pin, new_pin);			
				}
				
			}
			catch (Exception e) 
			{
		        // Every exception from either SDK call is reported as a wrong password, whatever
		        // its actual cause.
		        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		        dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialogInterface, int which) {
		                dialogInterface.dismiss();
		            }
		        });            
		        dialog.setMessage("인증서의 비밀번호가 틀렸습니다.\n 비밀번호를 재입력해 주세요.");
		        dialog.show();
		        return;
			}
			finally
			{				
				// This finally block also runs after the catch block's return. res is still false
				// then, so the not-changed dialog is shown in addition to the wrong-password
				// alert.
				if(res)
				{
					DialogUtil.createDialog(CertPINChangeActivity.this, "비밀번호가 변경되었습니다.", true);					
				}
				else
				{
					DialogUtil.createDialog(CertPINChangeActivity.this, "비밀번호가 변경되지 않았습니다.", false);
				}			
			}	
		}
	}	
}
