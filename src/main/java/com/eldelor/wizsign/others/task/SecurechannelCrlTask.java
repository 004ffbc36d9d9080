/*
 * Checks a single certificate against LDAP, with the same policy string and option settings that
 * EnvelopedTask uses. It returns true only when validation runs without throwing and reports the
 * certificate valid. Only the first certificate passed is checked, and any exception during
 * validation yields false instead of propagating.
 */
package com.eldelor.wizsign.others.task;

import android.os.AsyncTask;

import com.eldelor.wizsign.others.crl.WizsignValidateCert;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * @description 인증서의 유효성(폐지 여부)을 LDAP으로 확인한다.
 */
public class SecurechannelCrlTask extends AsyncTask<X509Certificate, Boolean, Boolean> {
	/**
	 * Also keeps the last result on the instance after doInBackground returns.
	 */
	boolean isValid = false;
	@Override
	protected Boolean doInBackground(X509Certificate... datas) {
		Certificate[] chain = new Certificate[1];
		chain[0] = datas[0];
		
		WizsignValidateCert wvc = new WizsignValidateCert();
		wvc.setInitialPolicy_wizsign("1.2.410.100001.5.3.1.3|1.2.410.100001.2.2.1", true);
		wvc.setValidateOption_wizsign(true, 0);
		
		boolean bValid = false;
		try{
			bValid = wvc.validateCertificateFromLDAP_wizsign(chain,4);
			isValid = bValid;
		}catch(Exception e){
			isValid = false;
		}
		
		return isValid;
	}
	
	
}
