/*
 * Entry screen for signing and verification requests. onCreate chooses a path from the intent
 * extras, checked in order: verifyResult, signResult, UserVerify, then the default. The first two
 * paths forward the result and finish at once, while the default hands the intent's data URI to
 * URIHandler. For the last two paths, onResume lists the stored certificates through
 * CertInfoListAdapter, passing it the shared uriHandler and the name "sign".
 */
package com.eldelor.wizsign.others.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;
import com.eldelor.wizsign.app.uri.URIHandler;
import com.eldelor.wizsign.sdk.CertManager;

public class SignActivity extends Activity implements View.OnClickListener {
	
	private Button btn_pre;
	private Activity activity;
	/**
	 * This is static, so its value survives across instances. The user-verify branch clears it and
	 * the last onCreate branch assigns it; the adapter receives whatever it holds at that time.
	 */
	private static URIHandler uriHandler;
    private String name;
    
    @Override
    public void onCreate(Bundle savedInstanceState) { 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.cert_sign);
        name = "sign";
        Intent intent = getIntent();
        activity = this;
        
        btn_pre = findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(this);
        
        //Verification
        if(intent.getStringExtra("verifyResult") != null)
        {
        	if (intent.getStringExtra("verifyResult") != null) 
        	{
        		String data = intent.getStringExtra("verifyResult");
        		// CLEAR_TOP with SINGLE_TOP reuses an existing WizSignActivity on the back stack
        		// and delivers signedData to it instead of creating another copy.
        		Intent intent_sr = new Intent(activity, WizSignActivity.class);
        		intent_sr.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    			intent_sr.putExtra("signedData", data);
        		startActivity(intent_sr);
        		finish();
        	} 
        }
        //Sign
        else if(intent.getStringExtra("signResult") != null)
        {
        	// Re-issues a VIEW intent for the same data URI, so whichever activity handles that
        	// URI receives it.
        	Intent intent_call = new Intent("android.intent.action.VIEW");
        	intent_call.setData(intent.getData());
        	startActivity(intent_call);
        	// Calling finish inside onCreate skips onResume, so the certificate list is never
        	// loaded on these two paths.
        	finish();
        }
        else if(intent.getBooleanExtra("UserVerify", false)) 
        {
            uriHandler = null;
        }
        else
        {
            uriHandler = URIHandler.getInstance();
            uriHandler.handle(intent.getData());
        }
	}

	@Override
	public void onClick(View v) 
	{		
		if(v == btn_pre)
		{
			finish();
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        
        loadCertificateItemList();
	}
	
	public void loadCertificateItemList() 
	{
		ListView lv = findViewById(R.id.lv_ct);
		lv.setDivider(new ColorDrawable(Color.YELLOW));
        try 
        {
        	// A fresh certificate list is read on each resume; if reading throws, the list keeps
        	// whatever adapter it already had.
        	lv.setAdapter(new CertInfoListAdapter(activity, R.layout.cert_row, CertManager.getCertificates(), name, uriHandler));
		} 
        catch (Exception e) 
		{
			if("_ERR_getCertificates_SDCARD_UNMOUNT".equals(e.getMessage()))
	    		Log.e(CertManager.TAG, "_ERR_getCertificates_SDCARD_UNMOUNT");
			else if("_ERR_getCertificates_CERTLIST_READ_FAIL".equals(e.getMessage()))
				Log.e(CertManager.TAG, "_ERR_getCertificates_CERTLIST_READ_FAIL");			
			else 
				Log.e(CertManager.TAG, "error_UNKNOWN");
		}
	}
	
}
