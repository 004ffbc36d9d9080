/*
 * Wraps a PKCS#12 keystore: the constructor loads it through PKCS12KeyAndCerts, and the getters
 * return the private key, the chain and the certificate matching the key. storePKCS12 writes one
 * key entry under an alias to a stream protected by the password.
 */
package eldelor.jce.provider.pkcs;

import com.eldelor.KCaseLogging;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import eldelor.jce.provider.keystore.PKCS12KeyStore;

public class PKCS12 {

	private PKCS12KeyAndCerts kc = null;

	/**
	 * Load errors are only logged, so the getters may then return null.
	 */
	public PKCS12(InputStream is, char[] password){
		kc = new PKCS12KeyAndCerts(this, is, password);
	}

	/**
	 * The key entry gets a null entry password, and any failure is rethrown as a plain Exception
	 * that carries the cause's text.
	 */
	public static void storePKCS12(String alias, Certificate cert[], PrivateKey priKey, char[] password, OutputStream keyStore) throws Exception {
		try{
			PKCS12KeyStore pKS12 = new PKCS12KeyStore();
			pKS12.engineLoad(null, null);
			pKS12.engineSetKeyEntry(alias, priKey, null, cert);
	        pKS12.engineStore(keyStore, password);


		}catch(Exception e){
			KCaseLogging.print(e);
			throw new Exception("(EldeLor) Don't store PKCS12 : "+e.toString());
		}
	}

	public PrivateKey getPrivateKey(){
		return kc.getKey();
	}

	public Certificate[] getCertificates(){
		return kc.getCertChain();
	}

	public Certificate getCertificate(){
		return kc.getCert();
    }

}
