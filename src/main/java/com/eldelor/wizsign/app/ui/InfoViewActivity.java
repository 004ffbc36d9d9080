/*
 * Shows a static information screen from the wizsign_info layout with no title bar, and closes
 * itself when the btn_pre button is tapped.
 */
package com.eldelor.wizsign.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.eldelor.wizsign.R;

public class InfoViewActivity extends Activity implements OnClickListener{
	private Button btn_pre;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.wizsign_info);

		btn_pre = findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == btn_pre){
			finish();
		}
	}
}
