package com.eldelor.wizsign.others.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.sdk.EncDecCrypt;

/**
 * Screen that encrypts the typed text with the chosen symmetric algorithm, then starts the
 * "com.eldelor.wizsign.DECRYPT" action with the ciphertext, algorithm name and key.
 */
public class SymmAsymmEncActivity extends Activity implements OnClickListener, OnCheckedChangeListener{
	
	private Button btn_pre;
	private Button btn_enc;
	private CheckBox check_symm;
	private CheckBox check_asymm;
	Spinner spinner_symm;
	Spinner spinner_asymm;
	private EditText editText;
	
	String algorithm = null;
	private String result_Msg = null;
	private String result_DecMsg = null;
	
	String alg_type = null;
	
	private String msg = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Must run before setContentView; Android refuses window features once content has been
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symm_asymm_enc);
		
		btn_pre = findViewById(R.id.btn_pre);
		btn_enc = findViewById(R.id.btn_enc);

		check_symm = findViewById(R.id.check_symm);
		check_asymm = findViewById(R.id.check_asymm);

		spinner_symm = findViewById(R.id.spinner_symm);

		spinner_asymm = findViewById(R.id.spinner_asymm);
		
		editText = findViewById(R.id.editText);

		
		
		// Both spinners start disabled until a checkbox enables one of them in onCheckedChanged.
		spinner_symm.setEnabled(false);
		spinner_asymm.setEnabled(false);
		
		check_symm.setOnCheckedChangeListener(this);
		check_asymm.setOnCheckedChangeListener(this);
				
		btn_pre.setOnClickListener(this);
		btn_enc.setOnClickListener(this);

		spinner_symm.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				// Either spinner overwrites algorithm and alg_type, so the most recent selection
				// decides what onClick uses.
				algorithm = (String) spinner_symm.getSelectedItem();
				alg_type = null;
				// onClick compares alg_type with ==, which matches only because this is the same
				// "symm" literal; assign literals here, not built strings.
				alg_type = "symm";

				Log.d("대칭키 알고리즘 : ", algorithm);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		spinner_asymm.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				algorithm = (String) spinner_asymm.getSelectedItem();
				alg_type = null;
				alg_type = "asymm";
				Log.d("비대칭키 알고리즘 : ", algorithm);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		

		
	}
	
	public void onClick(View view)
	{
		
		if (view == btn_pre) // 이전 버튼
		{
			finish();
		} 
		else if (view == btn_enc) // 암호화 버튼
		{
			String keyIv = null; // 키 값

			msg = editText.getText().toString();
			result_Msg = null;
			
			try
			{
				/*
				 * 입력한 평문, 선택한 알고리즘, 키를 입력하고 그 결과를 보여주는 화면으로 넘어가기 위한 인텐트
				 */
				
				if (alg_type == "symm") {
					
					// keyIv was set to null just above, so this branch always runs and every
					// click makes a new key.
					if (keyIv == null || keyIv.length() == 0)
					{
						if (algorithm.equals("ARIA"))
						{
							keyIv = EncDecCrypt.ARIASessionKey(algorithm);
						}
						
						else
						{
							// Algorithms other than ARIA and SEED leave keyIv null and skip
							// encryption below.
							keyIv = null;
						}
						// 세션키 생성, algorithm = ARIA
						// 리턴 : 세션키

						if (algorithm.equals("SEED"))
							keyIv = EncDecCrypt.GenerateSymmKeyiv(algorithm);
						// 키와 IV 생성, algorithm = SEED
						// 리턴 : 키, IV를 함께 넣은 문자열
					}
					
					// result_Msg changes only on a successful ARIA or SEED call; otherwise it
					// stays null.
					if (algorithm.equals("ARIA"))
					{
						result_Msg = EncDecCrypt.ARIAEncrypt(algorithm, keyIv, msg);
					} 
					if(algorithm.equals("SEED"))
						result_Msg = EncDecCrypt.SymmEncryption(algorithm, keyIv, msg);
				} 
				
			} catch (Exception e) 
			{
				Log.e("ERROR", "encryption failed", e);
			} finally
			{
				// The next screen is started only when this click produced both a ciphertext and
				// a key.
				if (result_Msg != null && keyIv != null)
				{
					Intent i = new Intent("com.eldelor.wizsign.DECRYPT");
					i.putExtra("ENCMSG", result_Msg);
					i.putExtra("ALGORITHM", algorithm);
					i.putExtra("KEYIV",keyIv);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
				else
				{
					Toast.makeText(this, "암호화에 실패했습니다.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
	{
		// The symmetric checkbox wins when both are checked; with neither checked the spinners
		// keep their current enabled state.
		if(check_symm.isChecked())
		{
			spinner_symm.setEnabled(true);
			spinner_asymm.setEnabled(false);
		}
		else if(check_asymm.isChecked())
		{
			spinner_symm.setEnabled(false);
			spinner_asymm.setEnabled(true);
		}
		

	}
}
