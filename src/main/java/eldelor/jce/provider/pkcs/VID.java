/*
 * Reads a 20-byte random value from a password-protected private key, and checks a certificate's
 * virtual ID against a caller's value and password. getRFromPrivateKey decrypts the key stream
 * into a buffer, parses it as PrivateKeyInfo and takes the first id_randomNum attribute.
 * validCertVID reads the VID structure from the certificate's SubjectAltName, recomputes the hash
 * of password and value, and compares it with the stored one. The path-based overload only loads
 * signCert.der and then calls the certificate overload.
 */
package eldelor.jce.provider.pkcs;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1Object;
import com.eldelor.asn1.ASN1Set;
import com.eldelor.asn1.DERBitString;
import com.eldelor.asn1.DERPrintableString;
import com.eldelor.asn1.kisa.KISAObjectIdentifiers;
import com.eldelor.asn1.korea.HashContent;
import com.eldelor.asn1.nist.NISTObjectIdentifiers;
import com.eldelor.asn1.oiw.OIWObjectIdentifiers;
import com.eldelor.asn1.pkcs.Attribute;
import com.eldelor.asn1.pkcs.PrivateKeyInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import eldelor.jce.provider.x509.X509CertificateObject;
import eldelor.jce.util.JCEUtil;

public class VID
{
    public VID()
    {
        try {
            jbInit();
        } catch (Exception e) {
            KCaseLogging.print(e);
        }
    }
    public static byte[] getRFromPrivateKey(InputStream data, char[] password) throws IOException, VIDException
    {
        PrivateKeyInfo  privateKeyInfo  = null;
        ByteArrayOutputStream out       = new ByteArrayOutputStream();
        byte []         alternateR      = null;

        // The password-based PKCS5 decode writes the DER PrivateKeyInfo into out, which is then
        // parsed as one ASN.1 object.
        PKCS5.PKCS5DecodeForPrivateKeyInfo(data, password, out);

        try {
		    ASN1Object obj = ASN1Object.fromByteArray(out.toByteArray());
		    out.close();
		    KCaseLogging.println("PrivateKeyInfo : decoded");
            privateKeyInfo  = PrivateKeyInfo.getInstance(obj);
        } catch(Exception cpke) {
		KCaseLogging.print(cpke);
            throw new VIDException("(EldeLor) getRFromPrivateKey's Can not Convert PrivateKeyInfo : "+cpke.toString());
        }

	ASN1Set prvKeyAttrSet = privateKeyInfo.getAttributes();
	if (prvKeyAttrSet == null)
            throw new VIDException("(EldeLor) getRFromPrivateKey's There is not attribute value in the PrivateKeyInfo ");

	// Attributes are scanned in set order and the loop stops at the first id_randomNum, reading
	// only that attribute's first value as a bit string.
	Enumeration myenum = prvKeyAttrSet.getObjects();
	while ( myenum.hasMoreElements() ){
	    Attribute attr = Attribute.getInstance((ASN1Encodable)myenum.nextElement());
		KCaseLogging.println("Attribute : "+attr.getAttrType());

	    if (attr.getAttrType().equals(KISAObjectIdentifiers.id_randomNum)) {
		alternateR = DERBitString.getInstance(attr.getAttrValues().getObjectAt(0)).getBytes();
		break;
	    }
	}

	// A missing attribute and a value that is not exactly 20 bytes both end here, so callers get a
	// 20-byte array or an exception.
	if (alternateR == null || alternateR.length != 20)
	    throw new VIDException("(EldeLor) getRFromPrivateKey's  RandomValue is null or wrong invalid size");
	    
	return alternateR;
    }

    public static boolean validCertVID(String rootDir, String priKeyFileName, byte[] vid, char[] priKeyPwd) throws Exception
    {
		X509Certificate cert = null;
		// The certificate is read from rootDir/priKeyFileName/signCert.der, and finally closes the
		// stream even when parsing throws.
		FileInputStream in = new FileInputStream(rootDir+"/"+priKeyFileName+"/"+"signCert.der");
		try {
			cert = JCEUtil.getCert(in);
		} finally {
			in.close();
		}

    	return validCertVID(cert, vid, priKeyPwd);
    }
    
    public static boolean validCertVID(X509Certificate cert, byte[] vid, char[] priKeyPwd) throws Exception
    {
		if(cert instanceof X509CertificateObject == false)
			throw new Exception("(EldeLor) validCertVID's can not EldeLor-X509-Type.");
		
    	com.eldelor.asn1.korea.VID virtualID = com.eldelor.asn1.korea.VID.getInstance(ASN1Object.fromByteArray(((X509CertificateObject)cert).getSANSubjectAltName()));
    	// String.getBytes() uses the platform default charset for the password; password and vid
    	// are DER-encoded together for hashing.
    	HashContent hashContent = new HashContent(new DERPrintableString(new String(priKeyPwd).getBytes()), new DERBitString(vid) );

    	byte [] digest = null;

		if(virtualID == null)
			throw new VIDException("(EldeLor) validCertVID's can't find VID in SubjectAltname.");

		// The algorithm named in the VID picks the digest, applied twice: digest =
		// H(H(DER(hashContent))), with H being SHA-256 or SHA-1.
		if (virtualID.getHashAlg().getAlgorithm().equals(NISTObjectIdentifiers.id_sha256)) {
			MessageDigest md	= MessageDigest.getInstance("SHA256", "Eldelor");
		    digest = md.digest(md.digest(hashContent.getDEREncoded()));
		} else if (virtualID.getHashAlg().getAlgorithm().equals(OIWObjectIdentifiers.idSHA1)) {
			MessageDigest md	= MessageDigest.getInstance("SHA1", "Eldelor");
		    digest = md.digest(md.digest(hashContent.getDEREncoded()));
		}

		// True only when the recomputed double hash equals the virtual ID octets stored in the
		// certificate.
		return JCEUtil.isEquals(virtualID.getVirtualID().getOctets(), digest);
	}
	
    private void jbInit()
    {
    }
}
