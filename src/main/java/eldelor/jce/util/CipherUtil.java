package eldelor.jce.util;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.nist.NISTObjectIdentifiers;
import com.eldelor.asn1.oiw.OIWObjectIdentifiers;
import com.eldelor.asn1.x509.AlgorithmIdentifier;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javak.crypto.Cipher;
import javak.crypto.SecretKey;
import javak.crypto.spec.IvParameterSpec;
import javak.crypto.spec.SecretKeySpec;

import eldelor.jce.provider.pkcs.PKCS5;

public class CipherUtil {
	private IvParameterSpec ivSpec = null;
	private SecretKey secretKey = null; 
	private String algorithm = null;
	private Cipher cipher = null;

	public CipherUtil(String algorithm, byte[] symm, boolean mode) throws java.security.GeneralSecurityException {
		this.algorithm = algorithm;
		
		/* 세션키 값을 이용하여 key 및 iv 값을 획득하여 생성한다. */
		secretKey    = new SecretKeySpec(symm, 0, 16, algorithm);
		ivSpec       = new IvParameterSpec(symm,16,16);

		/* 암호를 초기화 */
		cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding", "Eldelor");

		if (mode == true) {
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
		} else {
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
		}
	}
	
	public CipherUtil(String algorithm, byte[] key, byte[] iv, boolean mode) throws java.security.GeneralSecurityException {
		this.algorithm = algorithm;
		
		/* 세션키 값을 이용하여 key 및 iv 값을 획득하여 생성한다. */
		secretKey    = new SecretKeySpec(key, algorithm);
		ivSpec       = new IvParameterSpec(iv);
		
		/* 암호를 초기화 */
		cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding", "Eldelor");
		
		if (mode == true) {
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
		} else {
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
		}
	}

	public static void main (String[] args) {
		try {
			JCEUtil.initProvider();
			FileInputStream certIn = new FileInputStream("c:/test/signCert.der");
			Certificate cert = CipherUtil.getCert(certIn);
			certIn.close();
			FileInputStream priIn = new FileInputStream("c:/test/signPri.key");
			PrivateKey pri = CipherUtil.getPrivateKey("8888888888888888".toCharArray(), priIn);
			priIn.close();
			SecureRandom random = new SecureRandom();
			byte[] key = new byte[32]; 
			random.nextBytes(key);
			
			byte[] rsa = CipherUtil.RSAEncrypt(cert, key);

			rsa = CipherUtil.RSADecrypt(pri, rsa);
			
			KCaseLogging.println("RSADecrypt length : " + rsa.length);

			int len = 0;
			byte[] tmp = new byte[4096];

			CipherUtil cipher   = new CipherUtil("SEED", key, true);
			
			FileInputStream in  = new FileInputStream("c:/test/test.txt");

			FileOutputStream fout = new FileOutputStream("c:/test/test.txt.enc");

			while (true) {
				len = in.read(tmp,0,tmp.length);
				if (len == -1) {
					break;
				}
				byte[] out = cipher.update(tmp,0, len);
				fout.write(out,0, out.length);
			}
			
			fout.write(cipher.doFinal());
			fout.close();
			in.close();
			
			cipher   = new CipherUtil("SEED", key, false);
			in       = new FileInputStream("c:/test/test.txt.enc");
			fout     = new FileOutputStream("c:/test/test.txt.dec");

			while (true) {
				len = in.read(tmp,0,tmp.length);
				if (len == -1) {
					break;
				}
				byte[] out = cipher.update(tmp,0, len);
				fout.write(out,0, out.length);
			}

			fout.write(cipher.doFinal());

			fout.close();
			in.close();
			KCaseLogging.println("success!!!!");
		} catch (Exception e) {
			KCaseLogging.println("Error : " + e);
		}
	}
	
	public byte[] update(byte[] buf, int off, int len) {
		return cipher.update(buf, off, len);
	}
	
	
	public byte[] doFinal() {
		return cipher.doFinal();
	}
	
	public byte[] doFinal(byte[] buf, int off, int len) {
		return cipher.doFinal(buf, off, len);
	}

	public byte[] doDecrypt(byte[] msg) {
		byte[] tmp = null;
		try {
			Cipher cipher = Cipher.getInstance(this.algorithm + "/CBC/PKCS5Padding", "Eldelor");
			cipher.init(Cipher.DECRYPT_MODE, this.secretKey, this.ivSpec);
			tmp = cipher.doFinal(msg);
		} catch (Exception e) {
			KCaseLogging.println("Decrypt Error : " + e.toString());			
		}
		return tmp;
	}

	public byte[] doEncrypt(byte[] msg) {
		byte[] tmp = null;
		try {
			Cipher cipher = Cipher.getInstance(this.algorithm + "/CBC/PKCS5Padding", "Eldelor");
			cipher.init(Cipher.ENCRYPT_MODE, this.secretKey, this.ivSpec);
			tmp = cipher.doFinal(msg);
		} catch (Exception e) {
			KCaseLogging.println("Encrypt Error : " + e.toString());			
		}
		return tmp;
	}
	
	/*
	It is a method that obtains a Certificate object.

	InputStream of byte type certificate is passed in the parameter.
	The created Certificate is returned.
	*/
	public static Certificate getCert(InputStream cert){
		Certificate tmp = null;
		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", "Eldelor");
			tmp = certificateFactory.generateCertificate(cert);
		} catch (Exception e) {
			KCaseLogging.println("Ceate Cert error : " + e.toString());			
		}
		return tmp;
	}


	/*
	It is a method that obtains a PrivateKey object.

	Provide a password in the parameter char[] type.
	Enter the InputStream of the private key of type byte in the parameter.
	Returns the created PrivateKey object.
	*/
	public static PrivateKey getPrivateKey(char[] pass, InputStream pri){
		PrivateKey key = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			PKCS5.PKCS5Decode(pri, pass, out);
			KeyFactory factory = KeyFactory.getInstance("RSA", "Eldelor");
			PKCS8EncodedKeySpec priSpec = new PKCS8EncodedKeySpec(PKCS5.privateKeyInfoEncodeValue(out.toByteArray()));
			key = factory.generatePrivate(priSpec);
		} catch ( Exception e) {
			KCaseLogging.println("Decrypt Error : " + e.toString());			
		}
		return key;
	}
	
	/*
	This method is to create a byte array by encrypting session-info by using public key.

	Enter a public key parameter in the Certificate type.
	Enter the session-info of the byte array format in parameters.
	It returns a byte array that encrypts session-info as base64.    
	*/
	public static byte[] RSAEncrypt(Certificate cert, byte[] data) {
		byte[] tmp = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
			cipher.init(Cipher.ENCRYPT_MODE, cert);
			cipher.update(data, 0, data.length);
			tmp = Base64.encode(cipher.doFinal());
		} catch (Exception e) {
			KCaseLogging.println("RSA Encryption failed : "+e.getMessage());
		}
		return tmp;
	}
	
	/*
	Decrypts base64 encoded data with the passed private key and returns it as byte[].
	*/
	public static byte[] RSADecrypt(PrivateKey pri, byte[] data) {
		byte[] tmp = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
			cipher.init(Cipher.DECRYPT_MODE, pri);
			byte[] dataBase64 = Base64.decode(data);
			cipher.update(dataBase64, 0, dataBase64.length);
			tmp = cipher.doFinal();
		} catch (Exception e) {
			KCaseLogging.println("RSA Decryption failed : "+e.getMessage());
		}
		return tmp;
	}

	/*
	It is a method that converts the string digest algorithm name to oid.
	*/
	public static AlgorithmIdentifier digestStringNameToOid(String algorithm)
	{
		String algorithmLower = algorithm.toLowerCase();
		ASN1ObjectIdentifier oid = null;
		if(algorithmLower.equals("sha256"))
			oid = NISTObjectIdentifiers.id_sha256;
		else if(algorithmLower.equals("sha384"))
			oid = NISTObjectIdentifiers.id_sha384;
		else if(algorithmLower.equals("sha512"))
			oid = NISTObjectIdentifiers.id_sha512;
		else if(algorithmLower.equals("sha224"))
			oid = NISTObjectIdentifiers.id_sha224;
		else if(algorithmLower.equals("sha1"))
			oid = OIWObjectIdentifiers.idSHA1;

		return AlgorithmIdentifier.getInstance(oid);
	}


	/*
	It is a method that converts digest algorithm oid to string.
	*/
	public static String digestOidToStringName(AlgorithmIdentifier algorithmIdentifier)
	{

		String algorithm = "";
		if(algorithmIdentifier.getAlgorithm().equals(NISTObjectIdentifiers.id_sha256))
			algorithm = "SHA256";
		else if(algorithmIdentifier.getAlgorithm().equals(NISTObjectIdentifiers.id_sha384))
			algorithm = "SHA384";
		else if(algorithmIdentifier.getAlgorithm().equals(NISTObjectIdentifiers.id_sha512))
			algorithm = "SHA512";
		else if(algorithmIdentifier.getAlgorithm().equals(NISTObjectIdentifiers.id_sha224))
			algorithm = "SHA224";
		else if(algorithmIdentifier.getAlgorithm().equals(OIWObjectIdentifiers.idSHA1))
			algorithm = "SHA1";
		
		return algorithm;
	}
}
