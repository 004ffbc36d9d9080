/*
 * This screen signs a typed message with the selected certificate and runs a CRL task on that
 * certificate, showing each result in a text field. onCreate takes the 1-based certificate index
 * and the password from the extras that SignatureDialog writes. The encrypt button passes the
 * password and message to doSignature and shows the returned signature. The decrypt button runs
 * CrlTask synchronously and shows true or false.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;
import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.task.CrlTask;
import com.eldelor.wizsign.sdk.CertificateInfo;
import com.eldelor.wizsign.sdk.SignManager;

import java.util.concurrent.ExecutionException;

public class SignEncDecActivity extends Activity implements android.view.View.OnClickListener {
	
	private Button btn_pre, btn_enc, btn_dec;
	private EditText edit_enc, edit_msg, edit_dec;
	private int certIndex;
	private String certPw;
	private CertificateInfo certInfo;
    /**
     * Passed to every CrlTask that onClick creates, so all runs share one buffer.
     */
    private StringBuffer state = new StringBuffer();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before content is set, so it precedes setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo_dialog);
        
        Intent i = getIntent();
        certIndex = i.getIntExtra("com.eldelor.wizsign.others.extra.CERT_INDEX", 0);
        // Index 1 selects element 0; the list is read without reloading, so it must already be
        // filled.
        certInfo = WizSignActivity.certificates.get(certIndex-1);
        certPw = i.getStringExtra("CERTPW");
        
        btn_pre = (Button)findViewById(2131099664);
        btn_enc = (Button)findViewById(2131099727);
        btn_dec = (Button)findViewById(2131099718);
        edit_msg = (EditText)findViewById(2131099728);
        edit_enc = (EditText)findViewById(2131099717);
        edit_dec = (EditText)findViewById(2131099720);
        
        btn_pre.setOnClickListener(this);
        btn_enc.setOnClickListener(this);
        btn_dec.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		String signature = null;
		boolean verifyResult = false;
		
		if (view == btn_pre) {
			finish();
		}
		
		if (view == btn_enc) {
			String enc_msg = edit_msg.getText().toString();
			try {
				// If doSignature throws WizsignException, signature stays null and the field is
				// set to null, which a TextView shows as empty.
				signature = SignManager.doSignature(certInfo, certPw, enc_msg, false);
			} catch (WizsignException e) {
				e.printStackTrace();
			}
			
			edit_enc.setText(signature);
		}
		
        if(view == btn_dec) {
        	try {
				// get() blocks the UI thread until CrlTask finishes; an interrupt or task error
				// leaves verifyResult false, so the field shows "false".
				verifyResult = new CrlTask(state).execute(certInfo).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
        	
        	if (verifyResult)
        		edit_dec.setText("true");
        	else if (!verifyResult)
        		edit_dec.setText("false");

        }
	}
}
