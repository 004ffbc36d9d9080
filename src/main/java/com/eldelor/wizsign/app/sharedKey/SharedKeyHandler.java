/*
 * Derives a key from a stored tuple and a signed time, then decrypts messages and checks their
 * digests. calculateK takes the time before "|" in an auth string of the form <time>|<hex digest>
 * and computes HMAC-SHA1 over it, keyed with the first 16 bytes decoded from the tuple's hex z.
 * Each decode overload rejects an auth time too far from the instant the handler was built. It
 * then decrypts the message with the supplied key and returns the plaintext only if SHA-1 over
 * plaintext, subject DN bytes and key equals the auth digest.
 */
package com.eldelor.wizsign.app.sharedKey;

import com.eldelor.util.encoders.Hex;
import com.eldelor.wizsign.app.sharedKey.SharedKeyDBHelper.SharedKeyTuple;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import eldelor.jce.util.Base64;

public class SharedKeyHandler {

	/**
	 * Epoch seconds captured once in the constructor; both decode methods measure the auth time
	 * against this value, not the current clock.
	 */
	private long time = 0;
	public final static String Algorithm ="SEED";

	/**
	 * Tolerance in seconds on either side of the handler's time; 10000 s is roughly 2.8 hours.
	 */
	private static long TimeoutInSec  = 10000;
	public SharedKeyHandler() {

		time = System.currentTimeMillis()/ 1000 ;
	}

	/**
	 * Returns the 20-byte HMAC-SHA1 result; z must decode to at least 16 bytes, otherwise
	 * SecretKeySpec fails and the error is wrapped in SharedKeyHandlerException.
	 */
	public byte[] calculateK(SharedKeyTuple tuple,String auth) throws SharedKeyHandlerException {
		String z = tuple.z;
		// auth 형식: <시각>|<다이제스트 hex>
		int s = auth.indexOf("|");
		// Without "|", indexOf gives -1 and substring throws; this and a non-numeric time escape
		// as unchecked exceptions because they sit outside the try.
		String time_S = auth.substring(0,s);
		long time = Long.valueOf(time_S, 10);

		try{

			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(Hex.decode(z),0,16, Algorithm));
			// toByteArray yields minimal big-endian two's-complement bytes, e.g. time 1000 becomes
			// the two bytes 0x03 0xE8.
			BigInteger timeBigInt = new BigInteger(Long.toString(time),10);
			return mac.doFinal(timeBigInt.toByteArray());

		} catch (Exception e) {
			throw new SharedKeyHandlerException("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u0223\u022d\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.", true, e);

		}

	}

	/**
	 * Takes hex-encoded ciphertext; only the first 16 bytes of k key the cipher, but the whole of
	 * k goes into the digest.
	 */
	public String decode(String encryptedMessage, byte[] k, String auth, String subjectDN) throws SharedKeyHandlerException {

		System.out.println("auth:"+auth + "dn: " +subjectDN + "stringToSign: "+encryptedMessage);

		int s = auth.indexOf("|");
		String time_S = auth.substring(0,s);
		long time = Long.valueOf(time_S, 10);
		// Example: with handler time 1,000,000, an auth time of 995,000 gives diff 5,000 and
		// passes, while 985,000 gives 15,000 and is rejected; exactly ±10000 still passes.
		long diff = this.time - time;


		if(diff < -TimeoutInSec || TimeoutInSec < diff) {
			throw new SharedKeyHandlerException("\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u00fb\ufffd\u00f0\ufffd \ufffd\ufffd\ufffd\ufffd("+diff+")\ufffd\ufffd \ufffd\u07fb\ufffd\ufffd\u07fd\ufffd\ufffd\u03f4\ufffd.", true);
		}

		byte[] cipherText = null;

		try {

			// Bad hex, a key shorter than 16 bytes or bad padding all fail inside this try and
			// become SharedKeyHandlerException with the cause attached.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			SecretKeySpec KS = new SecretKeySpec(k, 0 ,16, Algorithm);
			cipher.init(Cipher.DECRYPT_MODE,KS);

			cipherText = cipher.doFinal(Hex.decode(encryptedMessage));

		} catch (Exception e) {

			throw new SharedKeyHandlerException("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u0223\u022d\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.", true, e);
		}


		// The hex text after "|" is the expected digest that the computed value must match.
		byte[] H = Hex.decode(auth.substring(s+1));


		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA1");
		} catch (Exception e) {
			throw new SharedKeyHandlerException("\ufffd\u07bd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01ae \ufffd\u02f0?\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.", true, e);
		}
		md.update(cipherText);
		// getBytes uses the platform default charset, so for a non-ASCII DN the digest depends on
		// that charset.
		md.update(subjectDN.getBytes());
		md.update(k);
		byte trueH[] = md.digest();

		boolean signatureMatch;
		// Arrays.equals requires equal length and equal content, so a truncated digest also fails.
		signatureMatch = Arrays.equals(H, trueH);
		if (!(signatureMatch)) {
			throw new SharedKeyHandlerException("갗지 않음.", true);
		}

		// Decodes with the platform default charset, whereas the other overload decodes as UTF-8.
		return new String(cipherText);
	}

	/**
	 * Same checks as the overload above, but the ciphertext is Base64 text and the parameter order
	 * differs.
	 */
	public String decode(String stringToSign, String auth,String subjectDN,byte[] derivedKey) throws SharedKeyHandlerException {
		System.out.println("auth:"+auth + "  dn: " +subjectDN + "  stringToSign: "+stringToSign);

		int s = auth.indexOf("|");
		String time_S = auth.substring(0,s);
		long time = Long.valueOf(time_S, 10);
		long diff = this.time - time;
		
		
		if(diff < -TimeoutInSec || TimeoutInSec < diff) {
			throw new SharedKeyHandlerException("\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u00fb\ufffd\u00f0\ufffd \ufffd\ufffd\ufffd\ufffd("+diff+")\ufffd\ufffd \ufffd\u07fb\ufffd\ufffd\u07fd\ufffd\ufffd\u03f4\ufffd.", true);
		}


		byte[] cipherText = null;


		try {

			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			SecretKeySpec KS = new SecretKeySpec(derivedKey, 0 ,16, "AES");
			cipher.init(Cipher.DECRYPT_MODE,KS);
			cipherText = cipher.doFinal(Base64.decode(stringToSign)) ;

		} catch (Exception e) {

			throw new SharedKeyHandlerException("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\u0223\u022d\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.", true, e);
		}

		// 전달받은 메시지의 다이제스트 값
		byte[] H = Hex.decode(auth.substring(s+1));

		// 나의 값에 의한 다이제스트 값 계산.
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA1");
		} catch (Exception e) {
			throw new SharedKeyHandlerException("\ufffd\u07bd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01ae \ufffd\u02f0?\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.", true, e);
		}
		md.update(cipherText);
		md.update(subjectDN.getBytes());
		// As above, the full derivedKey is hashed even though only its first 16 bytes served as
		// the AES key.
		md.update(derivedKey);
		byte trueH[] = md.digest();

		// 값 비교.
		boolean signatureMatch;
		signatureMatch = Arrays.equals(H, trueH);
		if (!(signatureMatch)) {
			throw new SharedKeyHandlerException("\ufffd\u07bd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01ae \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03ff\ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.", true);
		} else {
			try {
				System.out.println("UTF8----------------------------------------------------------");

				// The plaintext is returned only after the digest matched; its bytes are decoded
				// explicitly as UTF-8.
				String data = new String(cipherText, "UTF-8");
				System.out.println("UTF8----------------------------------------------------------");
				return data;
			} catch (UnsupportedEncodingException e) {
				throw new SharedKeyHandlerException("\ufffd\ufffd\u0223\u022d\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd UTF-8\ufffd\ufffd \ufffd\ufffd\ufffd\u06b5\ufffd \ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.", true);
			}
		}




	}

}
