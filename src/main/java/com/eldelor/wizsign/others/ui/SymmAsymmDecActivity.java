/*
 * This screen shows an algorithm name and ciphertext received by intent and decrypts the
 * ciphertext on request with EncDecCrypt. onCreate stores the ENCMSG, ALGORITHM and KEYIV extras,
 * which onClick later uses. The decrypt button calls ARIADecrypt for "ARIA" and SymmDecryption for
 * "SEED", passing the algorithm, the KEYIV string and the ciphertext.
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
import com.eldelor.wizsign.sdk.EncDecCrypt;

public class SymmAsymmDecActivity extends Activity implements View.OnClickListener {
	
	private Button btn_dec, btn_pre;
	private EditText edit_alg, edit_enc, edit_dec;
	private String enc_msg;
	private String algorithm;
	private String keyIv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.symm_asymm_dec);
        
        btn_pre = (Button)findViewById(2131099664);
        btn_dec = (Button)findViewById(2131099718);
        edit_alg = (EditText)findViewById(2131099715);
        edit_enc = (EditText)findViewById(2131099717);
        edit_dec = (EditText)findViewById(2131099720);
        
        Intent i = getIntent();
        enc_msg = i.getStringExtra("ENCMSG");
        algorithm = i.getStringExtra("ALGORITHM");
        keyIv = i.getStringExtra("KEYIV");
        edit_alg.setText(algorithm);
        // setSelection puts the cursor at the end of the text; length() is called on the ALGORITHM
        // and ENCMSG extras, so both must be present.
        edit_alg.setSelection(algorithm.length());
        edit_enc.setText(enc_msg);
        edit_enc.setSelection(enc_msg.length());
        
        btn_pre.setOnClickListener(this);
        btn_dec.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		String SDecResult = null;
		if(view == btn_pre) {
			finish();
		}
		if(view == btn_dec) {
			// Matching is exact and case-sensitive, and only "ARIA" or "SEED" assigns a result.
			if(algorithm.equals("ARIA")){
				SDecResult = EncDecCrypt.ARIADecrypt(algorithm, keyIv, enc_msg);
			}
			if(algorithm.equals("SEED")) {
				SDecResult = EncDecCrypt.SymmDecryption(algorithm, keyIv, enc_msg);
			}
			
        	edit_dec.setText(SDecResult);
        	// Places the cursor after the decrypted text.
        	edit_dec.setSelection(SDecResult.length());
		}
	}
}
