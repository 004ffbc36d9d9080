/*
 * Symmetric and RSA encryption helpers that pass keys around as one Base64 string holding the key
 * bytes followed by the IV bytes, plus hashing and QR text helpers. GenerateSymmKeyiv and
 * ARIASessionKey build that packed string. The matching encrypt and decrypt methods split it back
 * by length, then run CBC with PKCS5 padding through the named provider. The cipher and
 * key-generation methods catch every exception, print the provider's error code and message, and
 * return null, so callers must check for null. All methods are static and share no state.
 */
package com.eldelor.wizsign.sdk;

import android.util.Log;

import com.google.zxing.Result;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javak.crypto.Cipher;
import javak.crypto.KeyGenerator;
import javak.crypto.SecretKey;
import javak.crypto.SecretKeyFactory;
import javak.crypto.spec.IvParameterSpec;
import javak.crypto.spec.SecretKeySpec;

import eldelor.jce.util.Base64;
import eldelor.jce.util.JCEUtil;

public class EncDecCrypt 
{
	public static final String _ERR_symEnc_INPUT_PARAM_ERROR = "_ERR_symEnc_INPUT_PARAM_ERROR";
	
	/**
	 * Builds a random key and IV for the named algorithm and returns Base64(key || iv), the layout
	 * SymmEncryption and SymmDecryption read. SEED gives 16+16=32 bytes, which encodes to 44
	 * Base64 characters; DESEDE gives 24+8=32; DES gives 8+8=16, which encodes to 24 characters.
	 */
	public static String GenerateSymmKeyiv(String symkey_type)
	{
		String  b64key = null;
		
		try
		{		
			byte[] iv = null;			// 생성된 iv 를 저장하는 byte형 배열
			
			String symkeyAlgo = symkey_type;
			int symkeyLen = 0;				//대칭키 사이즈
			int symIVLen = 0;				// 대칭키 iv 사이즈
				
			//지원 가능한 대칭키 알고리즘 입니다. 
			if (symkeyAlgo.equals("SEED"))
			{
				symkeyLen  = 16;				//대칭키 사이즈
				symIVLen = 16;				// 대칭키 iv 사이즈
			}
			else if(symkeyAlgo.equals("DES"))
			{
				symkeyLen = 8;
				symIVLen = 8;
			}
			else if(symkeyAlgo.equals("DESEDE"))
			{
				symkeyLen = 24;
				symIVLen = 8;
			}
			else if(symkeyAlgo.equals("ARIA"))
			{
				symkeyLen = 16;
				symIVLen = 16;
			}
			
			// One SecureRandom feeds both the IV bytes and the key generator.
			SecureRandom srand = new SecureRandom();	
			
			// iv 생성 부분 ////////////////////////////////////////////
			iv = new byte[symIVLen];
		 	srand.nextBytes(iv);

			KeyGenerator kgen = KeyGenerator.getInstance(symkeyAlgo, "Eldelor"); 
			// init takes a size in bits, so a 16-byte length becomes 128.
			kgen.init(symkeyLen * 8, srand); 

			SecretKey skey = kgen.generateKey();
		
			byte[] bKeyiv = new byte[symkeyLen+symIVLen];
					
			// Only the first symkeyLen bytes of the encoded key are copied, so the key sits at the
			// front of the packed buffer.
			System.arraycopy( skey.getEncoded(), 0, bKeyiv, 0, symkeyLen);
			
			Cipher cipher = Cipher.getInstance( symkeyAlgo + "/CBC/PKCS5Padding", "Eldelor");	
			
			IvParameterSpec ivspec = new IvParameterSpec(iv);	
			
			// The IV follows the key directly, at offset symkeyLen, so a reader can split the
			// buffer knowing only the key length.
			System.arraycopy( iv, 0, bKeyiv, symkeyLen, symIVLen);
			
			Log.e(">>>>>>>> key, iv", String.valueOf(bKeyiv));
			
			byte[] Base64_enckey=Base64.encode(bKeyiv);
			b64key=new String(Base64_enckey);	
	
		} 
		catch(Exception e) 
		{
				e.printStackTrace();
				System.out.println(e.toString());
				System.err.println("Error " + e.toString());
				System.out.println("Error code    : " + JCEUtil.getErrorcode());
				System.out.println("Error message : " + JCEUtil.getErrormsg());
				// Any failure, such as an unsupported algorithm or provider, gives null rather
				// than an exception.
				return null;
		}
		return b64key;
	}
	
	/**
	 * Encrypts the default-charset bytes of plain_text with a packed key from GenerateSymmKeyiv
	 * and returns Base64 ciphertext. The split is worked out from the buffer length: DES and
	 * DESEDE keep the last 8 bytes as the IV, and every other name keeps the last 16.
	 */
	public static String SymmEncryption(String algo, String b64skey, String plain_text)
	{
		 byte[] Base64_cipher = null;
		 String out_b64 = null;
		
		try
		{
			byte[] key = Base64.decode(b64skey);
			byte[] plain = plain_text.getBytes();
		
			// Example: a 32-byte DESEDE buffer gives 32-8=24 key bytes, and a 32-byte SEED buffer
			// gives 32-16=16.
			byte[] xkey = new byte[key.length - ((algo.equals("DES") || algo.equals("DESEDE")) ? 8 : 16)];

			System.arraycopy(key, 0, xkey, 0, xkey.length);

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algo, "Eldelor");
			SecretKey skey = keyFactory.generateSecret(new SecretKeySpec(xkey, algo));

			IvParameterSpec ivspec;
			
			byte[] iv = new byte[(key.length-xkey.length)];
			
			// 생성한 키 뒤의 나머지 바이트를 iv 로 사용합니다.
			
			System.arraycopy(key, xkey.length, iv, 0, (key.length-xkey.length));
			
			ivspec = new IvParameterSpec(iv);
			

			Cipher cipher = Cipher.getInstance(algo+ "/CBC/PKCS5Padding", "Eldelor");
			cipher.init(Cipher.ENCRYPT_MODE, skey, ivspec);

			// PKCS5 padding always adds at least one byte, so the output rounds up to the next
			// whole block; an empty string still yields one full block.
			byte[] cipherText = cipher.doFinal(plain, 0, plain.length);

			Base64_cipher = Base64.encode(cipherText);

			out_b64 = new String(Base64_cipher);
		} 
		catch (java.lang.Exception e)
		{
				e.printStackTrace();
				System.out.println(e.toString());
				System.err.println("error " + e.toString());
				System.out.println("error code : " + JCEUtil.getErrorcode());
				System.out.println("error message : " + JCEUtil.getErrormsg());
				return null;
		}
			return out_b64;			
	}
	
	/**
	 * Reverses SymmEncryption. Unlike the encrypt side, it takes the key length from the algorithm
	 * name and treats every byte after the key as the IV.
	 */
	public static String SymmDecryption(String algo, String b64key, String Base64_cipher)
	{
		String out_b64 = null;
		
		try
		{
			byte[] key = null;		// 생성된 암호화 key 를 저장하는 byte형 배열
			byte[] iv = null;			// 생성된 iv 를 저장하는 byte형 배열
		
			byte[] keyIv = Base64.decode(b64key);
		
			int keylen = 0;
			if(algo.equals("SEED"))
			{
				keylen = 16;
			}
			else if(algo.equals("DES"))
			{
				keylen = 8;
			}
			else if(algo.equals("DESEDE"))
			{
				keylen = 24;
			}
			else if(algo.equals("ARIA"))
			{
				keylen = 16;
			}
			
			key = new byte[keylen];
			
			System.arraycopy(keyIv, 0, key, 0, keylen);
		
			
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algo, "Eldelor");
			
			SecretKey skey = keyFactory.generateSecret(new SecretKeySpec(key, algo));
			
			
			iv = new byte[(keyIv.length-keylen)];
			
			System.arraycopy(keyIv, keylen, iv, 0, (keyIv.length-keylen));
			
			IvParameterSpec ivspec = new IvParameterSpec(iv);
			
			
			Cipher cipher = Cipher.getInstance(algo+"/CBC/PKCS5Padding", "Eldelor");
			
			byte[] cipherBytes = Base64.decode(Base64_cipher);
	
			cipher.init(Cipher.DECRYPT_MODE, skey,ivspec);
			byte[] ptext = cipher.doFinal(cipherBytes, 0, cipherBytes.length);

			// Uses the platform default charset, matching getBytes in SymmEncryption.
			out_b64 = new String(ptext);

		} 
		catch (java.lang.Exception e) 
		{
				e.printStackTrace();
				System.out.println(e.toString());			
				System.out.println("에러 코드      : " + JCEUtil.getErrorcode());
				System.out.println("에러 메세지 : " + JCEUtil.getErrormsg());
				return null;
		}
		return out_b64;	
	}
	
	/**
	 * Generates a 256-bit key and a random 16-byte IV and returns Base64 of the 48-byte key || iv,
	 * which is 64 characters. ARIAEncrypt and ARIADecrypt read this layout.
	 */
	public static String ARIASessionKey(String algo)
	{
		String sKey_b64 = null;
		
		try
		{
			SecureRandom random = new SecureRandom();

			byte[] in_iv = new byte[16];

			random.nextBytes(in_iv);

			KeyGenerator kgen = KeyGenerator.getInstance(algo, "Eldelor"); 
			// 256 bits is 32 bytes, matching the 32-byte copy below.
			kgen.init(256, random); 
			
			SecretKey skey = kgen.generateKey();

			byte[] Skeyiv = new byte[32+16];
					
			System.arraycopy( skey.getEncoded(), 0, Skeyiv, 0, 32); 
		
			System.arraycopy( in_iv, 0, Skeyiv, 32, 16); 
		
			System.out.println("skey size  :: " +    Skeyiv.length);
			byte[] Base64_SKey=Base64.encode(Skeyiv);
			
			System.out.println("b64skey size  :: " +    Base64_SKey.length);
			
			sKey_b64=new String( Base64_SKey );
		}
		catch(java.lang.Exception e)
		{
			e.printStackTrace();
			System.out.println(e.toString());
			System.err.println("에러다" + e.toString()); 
			System.out.println("에러 코드 : " +JCEUtil.getErrorcode());
			System.out.println("에러 메시지: " +JCEUtil.getErrormsg());
			return null;
		}
		
		return sKey_b64;
	}
	
	public static String ARIAEncrypt(String algo, String skey_b64, String plaintext)
	{
		String out_b64 = null;
		
		try
		{
			byte[] keyIv = Base64.decode(skey_b64);
			
			System.out.println("enc skey length  :: " +    keyIv.length);
			
			byte[] plain = plaintext.getBytes();
		
			byte[] key = null;		// 생성된 암호화 key 를 저장하는 byte형 배열
			byte[] iv = null;			// 생성된 iv 를 저장하는 byte형 배열
			
			int keylen = 0;
			int ivlen = 0;
			
			// The split is fixed at 32 + 16, so skey_b64 must decode to at least 48 bytes. A
			// shorter buffer makes arraycopy throw, which returns null. Any extra trailing bytes
			// are ignored.
			keylen = 32;
			ivlen = 16;
		 
			key = new byte[keylen];
			System.arraycopy(keyIv, 0, key, 0, keylen);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algo, "Eldelor");
			SecretKey skey = keyFactory.generateSecret(new SecretKeySpec(key, algo));
			
			iv = new byte[ivlen];
			System.arraycopy(keyIv, keylen, iv, 0, ivlen);
			IvParameterSpec ivspec = new IvParameterSpec(iv);

			System.out.println(" 세션 키 획득 끝");
		
			Cipher cipher = Cipher.getInstance(algo+ "/CBC/PKCS5Padding", "Eldelor");
		
			cipher.init(Cipher.ENCRYPT_MODE, skey, ivspec);
	
			byte[] cipherText = cipher.doFinal(plain, 0, plain.length);

			byte[] Base64_cipher = Base64.encode(cipherText);
		
			out_b64 = new String(Base64_cipher);
			
			System.out.println(" 세션키를 이용한 암호화 완료 ");
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("에러 코드 : " +JCEUtil.getErrorcode());
			System.out.println("에러 메시지: " +JCEUtil.getErrormsg());
			return null;
		}
		
		return out_b64;
	}
	
	/**
	 * Takes the first 32 bytes as the key and all remaining bytes as the IV. With a 48-byte buffer
	 * from ARIASessionKey, this gives the same 16-byte IV that ARIAEncrypt uses.
	 */
	public static String ARIADecrypt(String algo, String skey_b64, String Cencrypted_text)
	{
		String out_b64 = null;
		
		try {
			
				byte[] keyIv = Base64.decode(skey_b64);
				byte[] key = null;
				byte[] iv = null;
				
				int keylen = 32;
			
				key = new byte[keylen];
				System.arraycopy(keyIv, 0, key, 0, keylen);
	
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algo, "Eldelor");
				SecretKey skey = keyFactory.generateSecret(new SecretKeySpec(key, algo));

			    iv = new byte[keyIv.length-keylen]; 
			    System.arraycopy(keyIv, keylen, iv, 0, (keyIv.length-keylen));
				IvParameterSpec ivspec = new IvParameterSpec(iv);

			
					Cipher cipher = Cipher.getInstance(algo+"/CBC/PKCS5Padding", "Eldelor");
					
					byte[] cipherBytes=Base64.decode(Cencrypted_text);
			
					cipher.init(Cipher.DECRYPT_MODE,skey,ivspec);
					byte[] ptext = cipher.doFinal(cipherBytes, 0, cipherBytes.length);

					// Decodes as UTF-8, while ARIAEncrypt encodes with the platform default; the
					// two agree where the default is UTF-8, as on Android.
					out_b64 = new String ( ptext, "UTF-8" );
				
			
		} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e.toString());
				
				System.out.println("에러 코드 : " +JCEUtil.getErrorcode());
				System.out.println("에러 메시지: " +JCEUtil.getErrormsg());
				return null;
		}
		
		return out_b64;
	}
	
	// b64skey: the recipient's X.509 certificate, Base64; its RSA public key encrypts plainText
	public static String AsymmEncryption(String b64skey, String plainText)
	{
		try
		{
			// The certificate is parsed from the decoded bytes, and the cipher is initialised from
			// it so that its public key is used.
			java.security.cert.Certificate cert = java.security.cert.CertificateFactory.getInstance("X.509", "Eldelor")
					.generateCertificate(new java.io.ByteArrayInputStream(Base64.decode(b64skey)));
			// Plain "RSA" leaves mode and padding to provider defaults. RSA encrypts a single
			// block, so plainText must fit within the key's block size.
			Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
			cipher.init(Cipher.ENCRYPT_MODE, cert);
			return new String(Base64.encode(cipher.doFinal(plainText.getBytes())));
		}
		catch (java.lang.Exception e)
		{
				e.printStackTrace();
				System.out.println("error code : " + JCEUtil.getErrorcode());
				System.out.println("error message : " + JCEUtil.getErrormsg());
				return null;
		}
	}
	
	// 난수 문자열의 일부 바이트로 key(16byte)와 iv(16byte)를 만들어 Base64로 반환한다
	public static String GenerateSha256Keyiv(String nRand)
	{
		byte[] iv = new byte[16];
		byte[] key = new byte[16];
		
		byte[] bRand = nRand.getBytes();
		byte[] bKeyiv = new byte[32];
		
		// The key takes bytes 0–7 and 40–47 of nRand's default-charset bytes, and the IV takes
		// bytes 24–31 and 48–55. nRand therefore needs at least 56 bytes; otherwise arraycopy
		// throws an exception that is not caught here. The 32-byte result encodes to 44 Base64
		// characters.
		System.arraycopy(bRand, 0, key, 0, 8);
		System.arraycopy(bRand, 20*2, key, 8, 8);			
		System.arraycopy(bRand, 12*2, iv, 0, 8);	
		System.arraycopy(bRand, 24*2, iv, 8, 8);	
		System.arraycopy(key, 0, bKeyiv, 0, 16);		
		System.arraycopy(iv, 0, bKeyiv, 16, 16);		
		
		byte[] Base64_enckey=Base64.encode(bKeyiv);
		return new String(Base64_enckey);
	}
	
	/**
	 * Returns the same IV bytes as GenerateSha256Keyiv (24–31, then 48–55), so nRand needs at
	 * least 56 bytes.
	 */
	public static byte[] GenerateSha256Iv(String nRand)
	{
		byte[] iv = new byte[16];
		byte[] bRand = nRand.getBytes();
		
		System.arraycopy(bRand, 12*2, iv, 0, 8);	
		System.arraycopy(bRand, 24*2, iv, 8, 8);	
		
		return iv;
	}
	
	/**
	 * Copies bytes 0–15, then overwrites positions 8–15 with bytes 40–47. The result is bytes 0–7
	 * followed by 40–47, the same key GenerateSha256Keyiv builds; nRand needs at least 48 bytes.
	 */
	public static byte[] GenerateSha256Key(String nRand)
	{
		byte[] key = new byte[16];
		byte[] bRand = nRand.getBytes();

		System.arraycopy(bRand, 0, key, 0, 16);
		System.arraycopy(bRand, 20*2, key, 8, 8);			
		
		return key;
	}
	
	/**
	 * Reads bytes 16–31 of a decoded 32-byte SEED key/IV buffer, such as output of
	 * GenerateSymmKeyiv("SEED").
	 */
	public static byte[] GenerateSEEDIv(String b64keyiv)
	{
		byte[] temp = null; 
		byte[] iv = new byte[16];
		
		temp = Base64.decode(b64keyiv);
		System.arraycopy(temp, 16, iv, 0, 16);
		return iv;
	}
	
	/**
	 * Reads the first 16 bytes of the same packed buffer as the SEED key.
	 */
	public static byte[] GenerateSEEDKey(String b64keyiv)
	{
		byte[] temp = null; 
		byte[] key = new byte[16];
		
		temp = Base64.decode(b64keyiv);
		System.arraycopy(temp, 0, key, 0, 16);
		return key;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	//QR코드 관련 메소드/////////////////////////////////////////////////////////////////////////
	public static String stBackDivision(Result result, int cnt) {
		// Returns the last cnt characters of the scanned text; for example, "ABCDEF" with cnt 2
		// gives "EF". A cnt larger than the text length throws StringIndexOutOfBoundsException.
		String text = result.getText();
		return text.substring(text.length()-cnt, text.length());
	}
	
	public static String stFrontDivision(Result result, int cnt) {
		String text = result.toString();
		return text.substring(0, cnt);
	}
	
	//원문 검증
	public static boolean verifyOriginalText(String original, String type, String originalValue) {
		// Only the computed hash is uppercased, so originalValue must be given as uppercase hex to
		// match.
		boolean chkData = false;
		String hashData = createHashData(original,type);
		if(originalValue.equals(hashData.toUpperCase())){
			chkData = true;
		}
		return chkData;
	}
	
	//해시데이터 생성
	public static String createHashData(String original,String type) {
		// Returns the lowercase hex digest of original's default-charset bytes, two characters per
		// byte. An unknown algorithm name is printed and leaves hex null.
		MessageDigest messageDigest = null;
		String hex = null;
		try {
			messageDigest = MessageDigest.getInstance(type);
			messageDigest.update(original.getBytes());
			
			byte[] data = messageDigest.digest();

			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < data.length; i++) {
				// Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair:
				// 0x0a becomes 0x10a, then "10a", then "0a".
				strBuf.append(Integer.toString((data[i]&0xff) + 0x100, 16).substring(1));
			}

			hex = strBuf.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return hex;
	}
}
