/*
 * Generates random session keys sized by the algorithm name and RSA-encrypts session data with a
 * public key, returning Base64 text. The name is fixed at SEED, giving 32-byte keys, the layout
 * HtsCryptoData splits into key and IV.
 */
package eldelor.jce.util;

import com.eldelor.KCaseLogging;

import java.security.PublicKey;
import java.security.SecureRandom;

import javak.crypto.Cipher;

/** 
 * 세션키를 생성하고 세션키를 공개키로 암호화한다.
 */

public class HtsSessionKey {
    SecureRandom random = null;
	private String Algorithm = "SEED";
	
	public HtsSessionKey()
	{
		random = new SecureRandom();
	}

	/**
	 * Create symmetric session key
	 * @return byte[]
	 */
	public byte[] genSessionKey()
	{
		byte[] ret = null;
		try {
			// SEED and DESEDE get 32 bytes and DES gets 16, while any other name is thrown and
			// caught, yielding null.
			if (Algorithm.equalsIgnoreCase("SEED")) {
				ret = new byte[32];
			} else if (Algorithm.equalsIgnoreCase("DESEDE")) {
				ret = new byte[32];
			} else if (Algorithm.equalsIgnoreCase("DES")) {
				ret = new byte[16];
			} else {
				throw new Exception("Unsuported Algorithm.");
			}
			random.nextBytes(ret);
		} catch(Exception e) {
			KCaseLogging.println("Error genSessionKey : " + e.getMessage());
			ret = null;
		}
		return ret;
	}

	/**
	 * Encrypt input value by using public key
	 * @param puk
	 * @param sessionInfo
	 * @return byte[]
	 */
	public byte[] encrypt(PublicKey puk, byte[] sessionInfo)
	{
		byte[] ret = null;

		try {
			Cipher cipher = Cipher.getInstance("RSA", "Eldelor");

			cipher.init(Cipher.ENCRYPT_MODE, puk);

			cipher.update(sessionInfo, 0, sessionInfo.length);

			// Failures are logged and return null rather than throwing.
			ret = Base64.encode(cipher.doFinal());
		} catch (Exception e) {
			KCaseLogging.println("Error encrypt : " + e.toString());
			ret = null;
		}

		return ret;
	}

	public String getAlgorithm() {
		return Algorithm;
	}
}
