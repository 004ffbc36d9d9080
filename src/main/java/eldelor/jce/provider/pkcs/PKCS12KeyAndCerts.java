/*
 * Loads a PKCS#12 keystore once in the constructor and keeps its private key and certificate
 * chain. getCert finds the chain entry that matches the key and caches it for later calls.
 */
package eldelor.jce.provider.pkcs;

import com.eldelor.KCaseLogging;

import java.io.InputStream;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;

import eldelor.jce.provider.keystore.PKCS12KeyStore;

class PKCS12KeyAndCerts{

	final PKCS12 outer;
	PrivateKey key;
    Certificate cert;
    Certificate certs[];

	/**
	 * The stream is closed only after a successful load; on any error the fields stay null.
	 */
	PKCS12KeyAndCerts(PKCS12 PKCS12Arg, InputStream is, char[] password){
		outer = PKCS12Arg;

		key = null;
		cert = null;
		certs = null;

		try {
			PKCS12KeyStore pKS12 = new PKCS12KeyStore();
			pKS12.engineLoad(is, password);
			is.close();
	        key = pKS12.getPrivateKeyForEldelor();
	        certs = pKS12.getCertificatesChainForEldelor();

		} catch (Exception e) {
			KCaseLogging.println("(EldeLor) PKCS12's keyAndCerts Error : "+e.toString());
		}
	}

	PrivateKey getKey(){
		return key;
	}

	// finds the certificate in the chain whose public key verifies a signature made with the private key
	Certificate getCert() {
    	if(cert == null){
			try{
	    		// Signs an empty message, using the key's algorithm name as the signature
	    		// algorithm name.
	    		Signature sig = Signature.getInstance(key.getAlgorithm(), "Eldelor");
	    		sig.initSign(key);
	    		byte[] input = sig.sign();
			// The first certificate that verifies wins. Entries whose verifier throws are skipped,
			// and a null chain ends in the outer catch.
			for(int i=0;i<certs.length;i++){
				try{
					Signature verifier = Signature.getInstance(key.getAlgorithm(), "Eldelor");
		    		verifier.initVerify(certs[i]);
		    		if(verifier.verify(input)){
		    			cert = certs[i];
		    			break;
		    		}
				}catch(Exception e){
					//cert Verify error pass
				}
			}
			if(cert == null){
				throw new Exception("(EldeLor) PKCS12's Nothing");
			}else{
				return cert;
			}
			}catch(Exception e){
				//key verify error pass
			}
        }else{
			return cert;
		}
		// Reached when no certificate matches or signing fails; the error is swallowed, and a
		// later call tries again because cert is still null.
		return null;
	}

	Certificate[] getCertChain() {
    	return certs;
	}


}
