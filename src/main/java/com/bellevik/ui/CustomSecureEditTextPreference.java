/*
 * An EditTextPreference whose dialog shows decrypted text and which saves the entry encrypted,
 * unless its key appears in CustomSecureSharedPreference.PREF_NO_ENDEC_STRINGKRY, in which case
 * the value passes through as plain text. onBindDialogView records the key and, for encrypted
 * keys, keeps the dialog's EditText in a field. onDialogClosed reads both fields, so it depends on
 * the dialog having been bound first. On confirm, for an encrypted key, the change listener sees
 * the plain text and the ciphertext is what gets stored.
 */
package com.bellevik.ui;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Utils;

public class CustomSecureEditTextPreference extends EditTextPreference {
	
	/**
	 * Prepended to every log message from this class.
	 */
	private final String TAG = "CustomSecureEditTextPreference";
	/**
	 * Set when the dialog is bound and read again in onDialogClosed to choose between the plain
	 * and encrypted paths.
	 */
	private String m_strSPkey;
	/**
	 * Assigned only for encrypted keys, which are the only ones whose close path reads it.
	 */
	private EditText editText;
    
	public CustomSecureEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSecureEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSecureEditTextPreference(Context context) {
		super(context);
	}
	
	@Override
	protected void onBindDialogView(View view) {
		
		// Runs first so the superclass can fill the field with the stored value, which on the
		// encrypted path is the ciphertext decrypted below.
		super.onBindDialogView(view);
		
		try {            
            m_strSPkey = this.getKey();
            
            boolean isNoDecEnc = false;
            // Exact, case-sensitive match against each entry; the first hit ends the scan.
            for(int i=0; i < CustomSecureSharedPreference.PREF_NO_ENDEC_STRINGKRY.length; i++){
            	if(m_strSPkey.equals(CustomSecureSharedPreference.PREF_NO_ENDEC_STRINGKRY[i])){
            		isNoDecEnc = true;
            		break;
            	}
            }           
             
            if(isNoDecEnc) {
            	// key is stored as plain text, no decrypt/encrypt
            	Utils.writeLog(TAG + "onBindDialogView() editText no Dec & Enc getKey(); : " + m_strSPkey, 1);
            } else {
            	
            	// This is the dialog's standard edit field.
            	editText =	(EditText) view.findViewById(android.R.id.edit);
            	String strCurrentValue = editText.getText().toString();
            	Utils.writeLog(TAG + "onBindDialogView() editText curVal : " + strCurrentValue, 1);
            	
            	CustomSecureSharedPreference ecs = new CustomSecureSharedPreference();
            	String strDecValue = ecs.decrypt("", strCurrentValue);
            	Utils.writeLog(TAG + "onBindDialogView() editText decrypted", 1);
				
				editText.setText(strDecValue);
				// Puts the cursor after the last character of the decrypted text.
				editText.setSelection(editText.length());   
            } 

        } catch (Exception e) {
            e.printStackTrace();
            Utils.writeLog(TAG + "onBindDialogView() Exception error : " + e.toString(), 3);
        }
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {

		// Starts out as the button result, so a plain-text key confirmed with OK lets the
		// superclass save the field text unchanged.
		boolean persistInSuper = positiveResult;
		if (positiveResult) {

			try {

				boolean isNoDecEnc = false;
	            for(int i=0; i < CustomSecureSharedPreference.PREF_NO_ENDEC_STRINGKRY.length; i++){
	            	if(m_strSPkey.equals(CustomSecureSharedPreference.PREF_NO_ENDEC_STRINGKRY[i])){
	            		isNoDecEnc = true;
	            		break;
	            	}
	            }           
	             
	            if(isNoDecEnc) {
	            	// key is stored as plain text, no decrypt/encrypt
	            	Utils.writeLog(TAG + "onDialogClosed() editText no Dec & Enc getKey(); : " + m_strSPkey, 1);
	            } else {
	            	
	            	String strCurrentValue = editText.getText().toString();
	            	// Cleared so that the superclass does not also save the typed plain text over
	            	// the ciphertext.
	            	persistInSuper = false;
	            	
	            	// The listener is given the plain value; if it returns false, nothing is
	            	// stored.
	            	if (callChangeListener(strCurrentValue)) {
	            			
						Utils.writeLog(TAG + "onDialogClosed() editText value entered", 1);
						
						CustomSecureSharedPreference ecs = new CustomSecureSharedPreference();
						String strEncValue = ecs.encrypt("", strCurrentValue);
						Utils.writeLog(TAG + "onDialogClosed() editText encVal : " + strEncValue, 1);
						
						// Persist the ciphertext directly so the stored value is encrypted.
						setText(strEncValue);
	            	}
	            }

			} catch (Exception e) {
	            e.printStackTrace();
	            Utils.writeLog(TAG + "onDialogClosed() Exception error : " + e.toString(), 3);
	        }
		}

		// On the encrypted path the value has already been handled above, so the superclass
		// only persists the field text for plain-text keys.
		super.onDialogClosed(persistInSuper);
	}

}
