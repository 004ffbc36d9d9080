/*
 * Groups crypto helpers used around certificate-based envelopes. Static methods envelop data for
 * one recipient certificate as PKCS#7 with "SEED" content encryption and return CuBASE64 text.
 * They open such Base64 envelopes with a certificate and a password-protected private key read
 * from files, and do raw RSA and HMAC through a named provider. An instance holds one symmetric
 * key, IV and algorithm name for CBC decryption. getMasterCipherUtil links the two sides by
 * opening an envelope and building an instance from the first 32 recovered bytes.
 */
package com.eldelor.wizsign.others.smartchannel.crypt;

import com.eldelor.wizsign.others.smartchannel.crypt.impl.CuBASE64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;

import javak.crypto.Cipher;
import javak.crypto.Mac;
import javak.crypto.SecretKey;
import javak.crypto.spec.IvParameterSpec;
import javak.crypto.spec.SecretKeySpec;

import eldelor.jce.provider.pkcs.PKCS5;
import eldelor.jce.provider.pkcs.PKCS7;
import eldelor.jce.util.Base64;
import eldelor.jce.util.JCEUtil;

public class WSCipherUtil {
	/**
	 * These three fields are set only by the constructor and read by every doDecrypt call.
	 */
	private IvParameterSpec m_IvSpec = null;
	private SecretKey m_SecretKey = null;
	private String m_Algorithm = null;

	public WSCipherUtil(String algName, byte [] key, byte [] iv) {

		m_Algorithm = algName;
		// algName is used both as the key's algorithm and as the prefix of the cipher
		// transformation in doDecrypt, so it must be valid in both places.
		m_SecretKey = new SecretKeySpec(key , algName);
		m_IvSpec = new IvParameterSpec(iv);
	}

	public static byte[] genRandomKey(int length) {
		byte[] genkey = null;
		try {
			// A length of 0 gives an empty array and a negative length throws
			// NegativeArraySizeException. Each call creates its own SecureRandom.
			genkey = new byte[length];
			SecureRandom ran = new SecureRandom();
			ran.nextBytes( genkey );
		}catch (Exception e) {
			throw (e);
		}

		return genkey;
	}

	public static String doEncryptEncodeRSA(String plain, Certificate serverCert) {
		try {
			byte[] enveloped = null;
			// Text is converted with String.getBytes(), the platform default charset, so the
			// receiver must decode with the same charset. The envelope has exactly one recipient,
			// serverCert.
			enveloped = PKCS7.envelopedData(plain.getBytes(), new Certificate[] {serverCert}, "SEED");

			return new String(CuBASE64.encode(enveloped));
		} catch (Exception e) {
			throw (e);
		}

	}

	public static String doEncryptEncodeRSA(byte[] plain, Certificate serverCert) {
		try {
			byte[] enveloped = null;
			enveloped = PKCS7.envelopedData(plain, new Certificate[] {serverCert}, "SEED");
			
			return new String(CuBASE64.encode(enveloped));
		} catch (Exception e) {
			throw (e);
		}

	}

	public static String doEncryptEncodeRSA(String msg_plain, String certPath) {
		byte[] enveloped = null;
		try {
			// The certificate file is read on every call, and read errors surface from
			// readServerCertificate unchecked.
			enveloped = PKCS7.envelopedData(msg_plain.getBytes(), new Certificate[] {readServerCertificate(certPath)}, "SEED");
			return new String(CuBASE64.encode(enveloped));
		} catch (Exception e) {
			throw (e);
		}

	}

	public static String doEncryptEncodeRSA(byte[] msg_plain, String wisepath) {
		byte[] enveloped = null;
		try {
			Certificate certificate = readServerCertificate(wisepath);
			// A null certificate is only reported on standard output; enveloping still proceeds
			// with it.
			if(certificate == null) System.out.println("cert is null");
			enveloped = PKCS7.envelopedData(msg_plain, new Certificate[] {certificate}, "SEED");			
			return new String(CuBASE64.encode(enveloped));
		} catch (Exception e) {
			throw (e);
		}

	}

	//return plain
	public static byte[] doDecodeDecryptRSA(String msg_cipher, String password, String certPath, String kmcPath) {
		try {
			// The certificate and private key are re-read from disk, and the key file
			// password-decoded, on each call.
			Certificate certificate = readServerCertificate(certPath);
			PrivateKey pKey = readServerPrivateKey(password, kmcPath);

			byte[] plain = null;
			
			// The input must be Base64 text. The decoded bytes go to PKCS7.verifyPKCS7 with the
			// certificate and key, and its result is returned as the plain bytes.
			byte[] decode = Base64.decode(msg_cipher);
			plain = PKCS7.verifyPKCS7(new ByteArrayInputStream(decode), certificate, pKey, null);
			return plain;
		} catch (Exception e) {
			// The trace is printed before rethrowing, so a failure shows both in the output and at
			// the caller.
			e.printStackTrace();
			throw (e);
		}
	}

	public static String getCertDN(String msg_cipher) {
		try {
			// The provider is initialized before the Base64 data is parsed.
			JCEUtil.initProvider();

			byte[] senddata = null;
			senddata = Base64.decode(msg_cipher);

			try {
				Certificate[] certList = PKCS7.getCertsForPKCS7(new ByteArrayInputStream(senddata));
				// A null list becomes an exception here; an empty array would instead fail at
				// index 0 below.
				if (certList == null)
					throw (new Exception("Fail to get certificate from signed data"));


				// Only the first certificate's subject DN is returned, and it must be an
				// X509Certificate or the cast throws ClassCastException.
				return ((X509Certificate)certList[0]).getSubjectDN().toString();
			} catch (Exception e) {
				throw (e);
			}
		} catch (Throwable t) {
			// Every failure, including the exception thrown above, leaves through sneakyThrow, so
			// the method declares no checked exceptions.
			throw sneakyThrow(t);
		}
	}

	public static PrivateKey readServerPrivateKey(String password, String kmcPath) {
		PrivateKey pKey = null;

		try {
			FileInputStream keyfis = null;
			keyfis = new FileInputStream(kmcPath);

			char[] pwd = password.toCharArray();
			ByteArrayOutputStream bosSymKeyInfo = new ByteArrayOutputStream();
			try {
				// The finally block closes the file even when PKCS5Decode fails; the decoded bytes
				// collect in bosSymKeyInfo.
				PKCS5.PKCS5Decode(keyfis, pwd, bosSymKeyInfo);
			} finally {
				keyfis.close();
			}


			KeyFactory keyFact = KeyFactory.getInstance("RSA", "Eldelor");
			byte[] raw = bosSymKeyInfo.toByteArray();
			// generatePrivate receives the output of privateKeyInfoEncodeValue, not the bytes
			// decoded from the file.
			raw = PKCS5.privateKeyInfoEncodeValue(raw);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(raw);
			pKey = keyFact.generatePrivate(keySpec);
		} catch (Exception e) {
			throw sneakyThrow(e);
		}

		return pKey;
	}

	public static Certificate readServerCertificate(String wisepath) {
		Certificate cert = null;

		try {
			FileInputStream certfis = null;
			certfis = new FileInputStream(wisepath);
			try {
				CertificateFactory certFactory = CertificateFactory.getInstance("X.509", "Eldelor");
				// generateCertificate parses one certificate from the start of the file, and the
				// stream is closed in finally either way.
				cert = certFactory.generateCertificate(certfis);
			} finally {
				certfis.close();
			}
		} catch (Exception e) {
			throw sneakyThrow(e);
		}

		return cert;

	}

	public static byte[] RSADecrypt(byte[] encryptedData, PrivateKey pKey) {
		try {
			// The transformation is just "RSA", so mode and padding are the provider's defaults.
			// RSAEncryptWithPublicKey uses the same string, so the two methods pair up.
			Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
			cipher.init(Cipher.DECRYPT_MODE, pKey);
			return cipher.doFinal(encryptedData);
		} catch (Exception e) {
			throw (e);
		}
	}

	public static byte[] RSAEncryptWithPublicKey(byte[] plain, PublicKey pubkey)  {
		try {
			Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
			cipher.init(Cipher.ENCRYPT_MODE, pubkey);
			return cipher.doFinal(plain);
		} catch (Exception e) {
			throw (e);
		}
	}

	public static byte[] doHMac(byte[] key, byte[] msg, String hashAlg) {
		byte[] mac = null;
		try {
			// hashAlg names both the key algorithm and the Mac algorithm, for example
			// "HmacSHA256". The whole message goes through in a single update.
			SecretKeySpec hmacKey = new SecretKeySpec(key, hashAlg);
			Mac macInst = Mac.getInstance(hashAlg, "Eldelor");
			macInst.init(hmacKey);
			macInst.update(msg);
			mac = macInst.doFinal();
		} catch (Exception e) { throw(e); }
		return mac;
	}
	public static WSCipherUtil getMasterCipherUtil(String msg_cipher, String privkey, String certPath, String password)
	{
		// Key and IV lengths are fixed at 16 bytes each.
		byte[] mSK = new byte[16];			//master secret key
		byte[] mIV = new byte[16];			//master iv

		try {
			// The privkey path fills the kmcPath parameter of doDecodeDecryptRSA.
			byte[] secureCMK_Info = doDecodeDecryptRSA(msg_cipher, password, certPath, privkey);
			// A 40-byte payload gives key bytes 0–15 and IV bytes 16–31, and bytes 32–39 are
			// ignored. A payload under 32 bytes makes arraycopy throw IndexOutOfBoundsException.
			System.arraycopy(secureCMK_Info, 0, mSK, 0, mSK.length);
			System.arraycopy(secureCMK_Info, mSK.length, mIV, 0, mIV.length);
			return new WSCipherUtil("SEED", mSK, mIV);
		} catch (Exception e) { throw(e); }
	}

	public byte[] doDecodeDecrypt(String ciper_b64e) throws java.security.GeneralSecurityException {
		try {
			// Decodes with the library Base64 class, not CuBASE64, after converting with the
			// default charset.
			byte[] decoded = Base64.decode(ciper_b64e.getBytes());
			return doDecrypt(decoded);
		} catch (Exception e) { throw(e); }
	}

	public byte[] doDecrypt(byte[] ciper) throws java.security.GeneralSecurityException {
		byte[] plain = null;
		try {
			Cipher mkCipher = null;
			// A new Cipher is created and initialized on each call, so instances keep no cipher
			// state between calls. With m_Algorithm "SEED" the transformation is
			// "SEED/CBC/PKCS5Padding".
			mkCipher = Cipher.getInstance(m_Algorithm + "/CBC/PKCS5Padding", "Eldelor");
			mkCipher.init(Cipher.DECRYPT_MODE, m_SecretKey, m_IvSpec);
			plain = mkCipher.doFinal(ciper);
			return plain;
		} catch (Exception e) {
			throw (e);
		}
	}

	public byte[] decryptMasterKeyWithCert(String secureCMK_B64E,String roomCert,String kmNKey,String password) {

		byte[] mKey = null;
		try
		{
			// Uses no instance field. roomCert goes in as certPath and kmNKey as kmcPath, and the
			// envelope content is returned unchanged.
			mKey = doDecodeDecryptRSA(secureCMK_B64E,password, roomCert,kmNKey);

			return mKey;
		} catch (Exception e) {
			throw (e);
		}
	}

	public static String encodeBase64(byte [] in) {
		try {
			return new String(CuBASE64.encode(in));
		} catch (Exception e) { throw(e); }
	}
	public static byte[] decodeBase64(String in ) {
		try {
			// The text is turned into default-charset bytes before CuBASE64 decodes it.
			return CuBASE64.decode(in.getBytes());
		} catch (Exception e) { throw(e); }
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown unchanged, and with T
		// inferred as RuntimeException callers need no throws clause. The RuntimeException return
		// value is never produced; it lets callers write throw sneakyThrow(e) so the compiler sees
		// that path end.
		throw (T) thrown;
	}
}
