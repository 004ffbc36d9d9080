/*
 * Lets the user encrypt and decrypt typed text on one screen, using an algorithm picked from one
 * of two spinners. Checking a box enables its spinner, and a spinner selection sets algorithm and
 * alg_type, which choose the branch taken in onClick. Encrypting stores a fresh key and IV in
 * keyIv and shows the ciphertext. Decrypting reads the ciphertext field back and, in the symmetric
 * branch, uses that stored keyIv, so an encryption must come first in this activity instance.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Activity;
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

public class SymmAsymmTestActivity extends Activity implements OnClickListener, OnCheckedChangeListener{
	
	private Button btn_pre;
	private Button btn_dec;
	private Button btn_enc;
	
	private CheckBox check_symm;
	private CheckBox check_asymm;
	Spinner spinner_symm;
	Spinner spinner_asymm;

	private EditText edit_msg;
	private EditText edit_enc;
	private EditText edit_dec;


	
	String algorithm;
	
	private String keyIv; // 키 값: made at encryption, used by the decrypt button
	
	/**
	 * Stays null until a spinner item is selected; while it is null, the encrypt and decrypt
	 * buttons change nothing.
	 */
	String alg_type = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symm_asymm_test);
		
		btn_pre = findViewById(R.id.btn_pre);
		btn_dec = findViewById(R.id.btn_dec);
		btn_enc = findViewById(R.id.btn_enc);
		
		check_symm = findViewById(R.id.check_symm);
		check_asymm = findViewById(R.id.check_asymm);

		spinner_symm = findViewById(R.id.spinner_symm);

		spinner_asymm = findViewById(R.id.spinner_asymm);
		
		edit_msg = findViewById(R.id.edit_msg); // 평문
		edit_enc = findViewById(R.id.edit_enc); // 암호문
		edit_dec = findViewById(R.id.edit_dec); // 복호문

		
		// Both spinners start disabled until a checkbox is checked in onCheckedChanged.
		spinner_symm.setEnabled(false);
		spinner_asymm.setEnabled(false);
		
		check_symm.setOnCheckedChangeListener(this);
		check_asymm.setOnCheckedChangeListener(this);
				
		btn_pre.setOnClickListener(this);
		btn_enc.setOnClickListener(this);
		btn_dec.setOnClickListener(this);
		
		
		spinner_symm.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				// Both listeners write the same algorithm and alg_type fields, so the spinner that
				// last reported a selection decides what the buttons use.
				algorithm = (String) spinner_symm.getSelectedItem();
				alg_type = null;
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

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
	{
		// The symmetric box takes precedence: if both are checked, only the symmetric spinner is
		// enabled; if neither is checked, the enabled states are left as they were.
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
	
	@Override
	public void onClick(View view) 
	{
		// Read on every click; the encrypt and decrypt branches below each reread the field they
		// need.
		String msg = edit_msg.getText().toString();

		if (view == btn_pre) // 이전 버튼
		{
			finish();
		}
		
		else if (view == btn_enc) // 암호화 버튼
		{
			msg = edit_msg.getText().toString();
			try
			{
				if (alg_type == "symm")
				{
					
					// A new key and IV for each encryption, kept for the decrypt button.
					keyIv = EncDecCrypt.GenerateSymmKeyiv(algorithm);
					// 키와 IV 생성
					// 리턴 : 키, IV를 함께 넣은 문자열
					
					String result = EncDecCrypt.SymmEncryption(algorithm, keyIv, msg);
					/*
					 * 대칭 알고리즘을 이용하여 평문을 암호화 
					 */
					
					edit_enc.setText(result);
					// Moves the cursor to the end of the ciphertext.
					edit_enc.setSelection(result.length());
				}
				else if (alg_type == "asymm")
				{
					// The returned value isn't shown, so the ciphertext field keeps its previous
					// text.
					EncDecCrypt.AsymmEncryption(algorithm, msg); // 비대칭 암호화 함수
				}

			} catch (Exception e)
			{
				Log.e("ERROR", "Encryption failed", e);
				// Clears the ciphertext field so an earlier result isn't left beside the failure
				// message.
				edit_enc.setText("");
				Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
			}
		} 
		else if (view == btn_dec) // 복호화 버튼
		{
			// Decrypts whatever the ciphertext field holds, so hand-edited text is passed through
			// as is.
			msg = edit_enc.getText().toString();
			try 
			{
				if (alg_type == "symm") 
				{
					// keyIv comes from the last symmetric encryption on this screen; if none has
					// run yet it is still null.
					String result = EncDecCrypt.SymmDecryption(algorithm, keyIv, msg);
					edit_dec.setText(result);
					edit_dec.setSelection(result.length());
				}
				else if (alg_type == "asymm")
				{
					EncDecCrypt.SymmDecryption(algorithm, null, msg);
				}
				
			} catch (Exception e)
			{
				Log.e("ERROR", "Decryption failed", e);
				// Clears the decrypted field so an earlier result isn't shown after a failure.
				edit_dec.setText("");
				Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
			}
		} 

	}
}
