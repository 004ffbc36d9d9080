/*
 * Wraps the signing, enveloping, password-encryption and verification operations inherited from
 * CMSMessageObject behind byte-array and stream entry points. Stream inputs are drained to byte
 * arrays with toByteArray before signing or encrypting. Each verify variant collects its output in
 * a fresh ByteArrayOutputStream and returns those bytes. An optional CMSStreamSeperate, supplied
 * through the seperate factory, changes how decryption runs and where the IV is read from. The
 * getters read inherited instance fields, and the separated-stream path overwrites secretKey, so
 * they report state left by earlier calls on the same instance.
 */
package eldelor.jce.provider.pkcs;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.CMSStreamSeperate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.SimpleTimeZone;

import javak.crypto.SecretKey;
import javak.crypto.spec.IvParameterSpec;

public class CMSMessage extends CMSMessageObject {
	/**
	 * Null unless the one-argument constructor or the seperate factory set it; when set,
	 * decryption goes through it and getSecretIv reads its IV.
	 */
	CMSStreamSeperate seperate = null;

	public CMSMessage() {

	}

	public CMSMessage(CMSStreamSeperate seperate) {
		this.seperate = seperate;
	}

	public byte[] toSignedMessage(byte[] data, Certificate cert, PrivateKey signKey, String digestAlg) throws Exception {
		// Any failure is printed and then rethrown as a plain Exception carrying only the message,
		// so callers cannot catch the original type.
		try {
			return signedData(data, cert, signKey, digestAlg);
		} catch (Exception e) {
			KCaseLogging.print(e);
			throw new Exception("CMS SignedMessage gen Exception : " + e.getMessage());
		}
	}

	public byte[] toSignedMessage(byte[] data, Certificate cert, PrivateKey signKey) throws Exception {
		// The digest algorithm is chosen from the certificate by the inherited getDigestAlg.
		return toSignedMessage(data, cert, signKey, getDigestAlg(cert));
	}

	public byte[] toSignedMessage(InputStream in, Certificate cert, PrivateKey signKey, String digASlg) throws Exception {
		// The whole stream is read into memory before signing.
		return toSignedMessage(toByteArray(in), cert, signKey, digASlg);
	}

	public byte[] toSignedMessage(InputStream in, Certificate cert, PrivateKey signKey) throws Exception {
		return toSignedMessage(in, cert, signKey, getDigestAlg(cert));
	}

	public byte[] toEnveloped(byte[] data, Certificate[] cert, String seedAlg) throws PKCS7Exception {
		return envlopeData(data, cert, seedAlg);
	}

	public byte[] getSecureKey() {
		// Gives the encoded bytes of the key returned by getSecretKey, or null when no key is
		// held.
		return getSecretKey() != null ? getSecretKey().getEncoded() : null;
	}

	public byte[] getSecureIV() {
		return getSecretIv() != null ? getSecretIv().getIV() : null;
	}

	public Certificate[] getSignCertificates() {
		Certificate[] certs = null;
		try {
			// Lookup failures are printed and swallowed, so null means either no certificates or
			// an error.
			certs = getSignCertficates();
		} catch (Exception e) {
			KCaseLogging.print(e);
		}
		return certs;
	}

	public Certificate getSignCertificate() {
		// Returns element 0 of the signer certificates, or null; the lookup runs twice, once for
		// the null test and once for the element.
		return getSignCertificates() != null ? getSignCertificates()[0] : null;
	}

	/**
	 * 전자서명+암호화 하는 Method
	 * 
	 * @param data
	 *            : 평문
	 * @param signCert
	 * @param signKey
	 * @param envCerts
	 * @param digestAlg
	 * @param cipherAlg
	 * @return : 전자서명 + 암호화된 data
	 */
	public byte[] toSignedAndEnveloped(byte[] data, Certificate signCert, PrivateKey signKey, Certificate[] envCerts, String digestAlg, String cipherAlg) {
		try {
			// A PKCS7Exception is rethrown unchanged, and any other failure becomes a
			// PKCS7Exception with the same message. sneakyThrow lets both escape even though the
			// method declares no checked exceptions.
			return signedAndEnvelopedData(data, signCert, signKey, envCerts, digestAlg, cipherAlg);
		} catch (PKCS7Exception e) {
			throw sneakyThrow(e);
		} catch (Exception e) {
			throw sneakyThrow(new PKCS7Exception(e.getMessage()));
		}
	}

	/**
	 * 전자서명+암호화 하는 Method (CMS)
	 * 
	 * @param data
	 *            : 평문
	 * @param signCert
	 * @param signKey
	 * @param envCerts
	 * @param digestAlg
	 * @param cipherAlg
	 * @return : 전자서명 + 암호화된 data
	 */
	public byte[] toSignedAndEnvelopedCMS(byte[] data, Certificate signCert, PrivateKey signKey, Certificate[] envCerts, String digestAlg,
			String cipherAlg) {
		try {
			// Exceptions are handled the same way as in toSignedAndEnveloped: PKCS7Exception
			// passes through and anything else is rewrapped with its message.
			return signedAndEnvelopedDataCMS(data, signCert, signKey, envCerts, digestAlg, cipherAlg);
		} catch (PKCS7Exception e) {
			throw sneakyThrow(e);
		} catch (Exception e) {
			throw sneakyThrow(new PKCS7Exception(e.getMessage()));
		}
	}

	/**
	 * 암호화 하는 method (CMS)
	 * 
	 * @param data
	 *            : 평문
	 * @param envCerts
	 * @param cipherAlg
	 * @return byte[]
	 * @throws PKCS7Exception
	 */
	public byte[] toEnvelopedCMS(byte[] data, Certificate[] envCerts, String cipherAlg) throws PKCS7Exception {
		return envelopedDataCMS(data, envCerts, cipherAlg);
	}

	/**
	 * 비밀번호로 암호화
	 * 
	 * @param data
	 *            byte[] : 평문
	 * @param pwd
	 * @return byte[] : 암호화된 data
	 * @throws PKCS7Exception
	 */
	public byte[] toEncrypted(byte[] data, String pwd, String desed) throws PKCS7Exception {
		// pwd must not be null; it is turned into a char array for the inherited encryptedData.
		return encryptedData(data, pwd.toCharArray(), desed);
	}

	/**
	 * 비밀번호로 암호화
	 * 
	 * @param is
	 *            : 평문 입력 스트림
	 * @param pwd
	 *            : 비밀번호
	 * @param desed
	 *            : 암호화 알고리즘
	 * @return : 암호화된 data
	 * @throws PKCS7Exception
	 */
	public byte[] toEncrypted(InputStream is, String pwd, String desed) throws PKCS7Exception {
		return encryptedData(toByteArray(is), pwd.toCharArray(), desed);
	}

	public void setFileName(String fileName) {
		// File mode is switched on before the name is stored, so every call here also marks the
		// message as file-based.
		this.setFileMode();
		this.fileName = fileName;
	}

	public static CMSMessage getInstance() {

		return new CMSMessage();
	}

	public byte[] getNonEnvelopedData(byte[] msg, Certificate cert, PrivateKey priKey) {
		ByteArrayInputStream is = new ByteArrayInputStream(msg);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			verify(is, os, cert, priKey, null);
		} finally {
			// Only the wrapping input stream is closed; whatever verify wrote is returned,
			// possibly an empty array.
			streamClose(is);
		}
		return os.toByteArray();
	}

	/**
	 * 분리된 스트림이 있으면 그것으로 복호화하고, 없으면 verify 한다.
	 * 
	 * @param cert
	 * @param priKey
	 * @param is
	 * @param os
	 * @throws PKCS7Exception
	 */
	public void getNonEnvelopedData(X509Certificate cert, PrivateKey priKey, InputStream is, OutputStream os) throws PKCS7Exception {
		// With a separated stream, decryption goes through CMSStreamSeperate and its secret key is
		// copied onto this instance for getSecretKey and getSecureKey. Otherwise the inherited
		// verify handles the stream with the same certificate and key.
		if (seperate != null) {
			try {
				seperate.decrykey(cert, priKey, is, os);
				this.secretKey = seperate.getSecretKey();
			} catch (PKCS7Exception e) {
				String msg = e.getMessage();
				// A failure whose message contains "Invalid Recepient" is rethrown with a "[3013]"
				// prefix; e.g. "Invalid Recepient info" becomes "[3013]Invalid Recepient info".
				// Any other PKCS7Exception passes through unchanged.
				if (msg.indexOf("Invalid Recepient") > -1) {
					throw new PKCS7Exception("[3013]" + msg);
				} else {
					throw e;
				}
			}
		} else {
			verify(is, os, cert, priKey, null);
		}
	}

	private long monthAgoDate(int month) {
		Calendar thisLimit = Calendar.getInstance(new SimpleTimeZone(9 * 60 * 60 * 1000, "KST"));
		thisLimit.add(Calendar.MONTH, month * -1);
		return thisLimit.getTimeInMillis();
	}

	public byte[] verifySignCMS(InputStream is) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Certificate, key and cipherIdn are all null here; the result is whatever verify wrote,
		// possibly an empty array.
		verify(is, os, null, null, null);
		return os.toByteArray();
	}

	public byte[] verifyCMS(InputStream is) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		verify(is, os, null, null, null);
		return os.toByteArray();
	}

	public byte[] verifyCMS(InputStream is, char[] cipherIdn) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// cipherIdn is forwarded as verify's fifth argument, with null in place of the certificate
		// and private key.
		verify(is, os, null, null, cipherIdn);
		return os.toByteArray();
	}

	public byte[] verifyCMS(InputStream is, Certificate cert, PrivateKey priKey) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		verify(is, os, cert, priKey, null);
		return os.toByteArray();
	}

	public byte[] verifyCMS(byte[] in) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		verify(toInputStream(in), os, null, null, null);
		return os.toByteArray();
	}

	public byte[] verifyCMS(byte[] in, char[] cipherIdn) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		verify(toInputStream(in), os, null, null, cipherIdn);
		return os.toByteArray();
	}

	public byte[] verifyCMS(byte[] in, Certificate cert, PrivateKey priKey) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		verify(toInputStream(in), os, cert, priKey, null);
		return os.toByteArray();
	}

	public byte[] verifySignCMS(byte[] in) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		verify(toInputStream(in), os, null, null, null);
		return os.toByteArray();
	}

	public byte[] toEnveloped(byte[] data, Certificate cert, String algName) throws PKCS7Exception {
		return envlopeData(data, cert, algName);
	}

	public byte[] getNonEnvelopedData(FileInputStream is, X509Certificate cert, PrivateKey priKey) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The caller's FileInputStream is not closed here; the caller keeps ownership of it.
		verify(is, os, cert, priKey, null);
		return os.toByteArray();
	}

	public String getCipherAlgorithm() {
		return algo;
	}

	public SecretKey getSecretKey() {
		return secretKey;
	}

	public IvParameterSpec getSecretIv() {
		// The IV comes from the separated stream when one is set, and otherwise from the inherited
		// iv field.
		return seperate != null ? seperate.getSecretIv() : iv;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isFileMode() {
		return isFile;
	}

	public static CMSMessage seperate(InputStream is, OutputStream os) throws IOException {
		try {
			CMSStreamSeperate seperate = new CMSStreamSeperate(is, os);
			return new CMSMessage(seperate);
		} catch (Exception e) {
			// 생성자가 선언 없이 PKCS7Exception을 던질 수 있다
			if (e instanceof PKCS7Exception) {
				throw new IOException(e.getMessage());
			}
			// Java's precise rethrow lets this compile: e can only be an exception the try body
			// itself may throw, so the method still declares just IOException.
			throw e;
		}
	}

	// 선언되지 않은 checked 예외를 그대로 던진다
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so thrown leaves unchanged. The RuntimeException return type
		// lets callers write "throw sneakyThrow(e)", which ends that path for the compiler.
		throw (T) thrown;
	}

}
