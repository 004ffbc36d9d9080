/*
 * The last step of an export. It shows the authentication number from the CERTEXPORT_AUTHNUM extra
 * in a text field with the cursor at its end. Back closes the screen, and the main button returns
 * to WizSignActivity.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;

public class CertExportEqualsActivity extends Activity implements OnClickListener{
	private Button btn_pre;
	private EditText export_auth;
	private Button export_main;
	private String authnum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.export_equal);
		
		Intent intent = getIntent();
		// This is null when the extra is missing, and then authnum.length() below throws.
		authnum = intent.getStringExtra("CERTEXPORT_AUTHNUM");
		
		btn_pre = findViewById(R.id.btn_pre);
		
		export_auth = findViewById(R.id.export_auth2);
		export_main = findViewById(R.id.export_main);
		
		export_auth.setText(authnum);
		// Placing the selection at the text length puts the cursor after the last character, for
		// example at 8 for an 8-character number.
		export_auth.setSelection(authnum.length());
		
		btn_pre.setOnClickListener(this);
		export_main.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == btn_pre){
			finish();
		}else if(v == export_main){
			Intent intent = new Intent();
			// CLEAR_TOP finishes the activities above an existing WizSignActivity in the task
			// instead of stacking a new copy on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setAction(Intent.ACTION_MAIN);
			intent.setClass(this, WizSignActivity.class);
			startActivity(intent);
		}
	}

}
