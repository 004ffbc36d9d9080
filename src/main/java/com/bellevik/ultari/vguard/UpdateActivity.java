/*
 * Shows the update screen and starts NonUiScanTask jobs against the VGuard engine: one at launch,
 * chosen by the TYPE extra, and another each time the update button is pressed. Both paths pass
 * the activity held in the static context field, so that field is set before either can run.
 */
package com.bellevik.ultari.vguard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bellevik.ultari.R;

import java.util.ArrayList;

import kr.co.zenvenix.vguard2.VGuard.UpdateType;

/**
 * 사용자가 직접 vguard 엔진 패턴업데이트나 버전체크를 할 수 있도록 하는
 * UI 액티비티
 *  
 */
public class UpdateActivity extends Activity implements View.OnClickListener
{
	private static Context context;
	private Button closeButton,updateButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateui);
		context = this;
		
		closeButton = (Button) findViewById(R.id.closeBox);
		updateButton = (Button) findViewById(R.id.update);
		
		closeButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		
		Intent intent = getIntent();
		if(intent !=null){
			// UPDATE starts a pattern update and VERSION a version check; a missing or different
			// value starts no task.
			String type = intent.getStringExtra("TYPE");
			if(type !=null && type.equals("UPDATE")){
				// Same arguments as the update button in onClick, so launching with TYPE UPDATE
				// and pressing update start the same task.
				new NonUiScanTask(context, UpdateType.UPDATE, 33).execute(new ArrayList[0]);
			}else if(type !=null && type.equals("VERSION")){
				new NonUiScanTask(context, UpdateType.VERSION_CHECK, 33).execute(new ArrayList[0]);
			}
		}
	}
	@Override
	public void onClick(View v) 
	{
		// closeBox finishes and update starts a pattern update; clicks on any other view do nothing.
		switch(v.getId())
		{
			case R.id.closeBox :
				finish();
				break;
			case R.id.update :
				new NonUiScanTask(context, UpdateType.UPDATE, 33).execute(new ArrayList[0]);
				break;
			default :
				break;
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
}
