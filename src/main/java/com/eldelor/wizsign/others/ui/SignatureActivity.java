/*
 * This screen lists certificates and has a back button. On every resume it reloads
 * WizSignActivity.certificates and sets a new CertInfoListAdapter, so the list reflects changes
 * made while the screen was hidden. The string "signature" is passed to the adapter as its name
 * argument.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;

public class SignatureActivity extends Activity implements android.view.View.OnClickListener {
	
	private Button btn_pre;
	private String name;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signature_list);
        
        name = "signature";
        btn_pre = (Button)findViewById(2131099664);
        btn_pre.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(view == btn_pre) {
				finish();
		}
	}
    @Override
	protected void onResume() {
	    super.onResume();

	    this.loadCertificateItemList();
	}
	
    /**
     * Builds a new adapter on each call instead of updating the existing one; onResume calls it
     * every time the screen returns.
     */
    public void loadCertificateItemList() {
    	ListView listView = (ListView)findViewById(2131099710);
    	WizSignActivity.loadCertificates();
        listView.setAdapter(new CertInfoListAdapter(this,
        		R.layout.favorite_fragment2, WizSignActivity.certificates, name, null));
    }
    
    /**
    *  Called when an activity you launched exits
    *  @param requestCode
    *         Original request code
    *  @param resultCode
    *         Return code
    *  @param data
    *         Return data
    *
    */
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Only forwards to the superclass; no request code is handled here.
       super.onActivityResult(requestCode, resultCode, data);
   }
}
