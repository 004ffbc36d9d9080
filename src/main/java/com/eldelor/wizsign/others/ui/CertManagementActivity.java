/*
 * Lists stored certificates for management. Each resume reloads WizSignActivity.certificates and
 * binds a CertInfoListAdapter in "manage" mode, so tapping an entry opens an AleDialog with view,
 * PIN change and delete actions.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;

public class CertManagementActivity extends Activity implements OnClickListener {
	private Button btn_pre;
	
	private String name;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.cert_list);
		
		// This mode string is what CertInfoListAdapter compares to choose AleDialog on a tap.
		name = "manage";
		
		btn_pre = findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == btn_pre){
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume, not only on create, refreshes the list each time this screen
		// comes back from the screens its dialogs open.
		loadCertificateItemList();
	}
	
	public void loadCertificateItemList() {	
		ListView listview = findViewById(R.id.certList);
		WizSignActivity.loadCertificates();
		// The uriHandler is only read in "sign" mode, so null is passed here.
		CertInfoListAdapter adapter = new CertInfoListAdapter(this,R.layout.cert_list_item, WizSignActivity.certificates,name,null);
		listview.setAdapter(adapter);
	}
}
