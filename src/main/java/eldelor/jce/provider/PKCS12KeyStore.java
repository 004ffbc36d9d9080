package eldelor.jce.provider;

import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * The PKCS#12 key store with the algorithms that protect keys and certificates chosen by their
 * identifiers (triple DES, or 40-bit RC2 for certificates).
 */
public class PKCS12KeyStore extends eldelor.jce.provider.keystore.PKCS12KeyStore {
	public PKCS12KeyStore(ASN1ObjectIdentifier keyAlgorithm, ASN1ObjectIdentifier certAlgorithm) {
		super(PKCSObjectIdentifiers.pbewithSHAAnd40BitRC2_CBC.equals(certAlgorithm) ? "PKCS12-3DES-40RC2" : "PKCS12-3DES-3DES");
	}
}
