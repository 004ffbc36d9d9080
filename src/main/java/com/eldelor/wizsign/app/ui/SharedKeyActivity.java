/*
 * Collects a numeric authentication code from the user and turns it into a shared key through
 * ShareManager. On creation it hands the launching intent's data URI to the URIHandler singleton,
 * then wires three buttons: OK reads the text field and runs onOK, cancel delegates to
 * callAPI_app.onCancel, and back just finishes. onOK checks the code is non-empty and numeric and
 * that AuthProtocol.getWa() is set, then generates the key, encrypts values with it, replaces the
 * stored prefs and passes the encrypted values to ShareManager.getResult.
 */
package com.eldelor.wizsign.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.authProtocol.AuthProtocol;
import com.eldelor.wizsign.app.callAPI_app;
import com.eldelor.wizsign.app.sharedKey.ShareManager;
import com.eldelor.wizsign.app.uri.URIHandler;
import com.eldelor.wizsign.others.DialogUtil;

import java.math.BigInteger;

public class SharedKeyActivity extends Activity{
	
	Context context;
	Activity activity;
	
	callAPI_app test ;
	
	Intent intent;

	EditText et ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.sharedkey_get);
		
		activity = this;
		context = this;
		
		et = findViewById(R.id.et_reg_value);
		
		intent = getIntent();

		// This runs once per creation, before the buttons are wired, so it always comes before any
		// onOK call.
		URIHandler.getInstance().handle(intent.getData());
		setButtonListener();
	}
	
	
	private void setButtonListener(){
		
		((Button)findViewById(R.id.btn_reg_ok)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String authValue = et.getText().toString();
				onOK(authValue);
			}
		});
		((Button)findViewById(R.id.btn_reg_cancel)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new callAPI_app().onCancel(activity);
			}
		});
		((Button)findViewById(R.id.btn_pre)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedKeyActivity.this.finish();
			}
		});
	}
	
	
	
	
	/**
	 * Each failed check shows a non-cancelable dialog and returns, leaving the screen open for
	 * another try, except the missing AuthProtocol value, which closes it.
	 */
	public void onOK(String authCode) {
		if (authCode == null || authCode.length() == 0) {
			DialogUtil.createDialog(activity, "인증번호를 입력해주세요.", false);
			return;
		}

		try {
			// This is only a numeric check: parseInt also accepts a leading sign such as "-12",
			// and it rejects all-digit codes beyond the int range, for example 9999999999.
			Integer.parseInt(authCode);
		} catch (Exception e) {
			DialogUtil.createDialog(activity, "인증번호는 숫자만 가능합니다.", false);
			return;
		}
		
		// When AuthProtocol.getWa() returns null, the caller gets RESULT_CANCELED and the screen
		// closes without showing a dialog.
		if (AuthProtocol.getWa() == null){
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
			return;
		}
		
		
	
			ShareManager manager = ShareManager.getInstance(this);
			BigInteger sharedKey = manager.generateSharedKey(authCode);
			if (sharedKey == null) {
				DialogUtil.createDialog(activity, "공유키(Zs)를 생성할 수 없습니다. 인증코드 입력을 확인하시거나 다시 시도하세요.", false);
				return;
			}
			
			String encryptR = manager.encryptR(sharedKey);
			if (encryptR == null) {
				DialogUtil.createDialog(activity, "공유키 암호화에 실패했습니다. 다시 시도하세요.", false);
				return;
			}
			// Unlike encryptR, this result is not checked for null before it is passed to
			// getResult.
			String encryptDeviceId = manager.encryptDeviceId(sharedKey);
					
			// storeKey follows clearSharedKeyPrefs, so the key for authCode is written after the
			// earlier prefs are cleared.
			manager.clearSharedKeyPrefs();
			manager.storeKey(authCode, sharedKey);
			
			// The activity is passed in, and this method does not finish it on success.
			manager.getResult(encryptR, encryptDeviceId, activity);
		
	}
}
