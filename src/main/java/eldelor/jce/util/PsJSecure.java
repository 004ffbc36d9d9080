package eldelor.jce.util;

import com.eldelor.KCaseLogging;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javak.crypto.Cipher;
import javak.crypto.spec.IvParameterSpec;
import javak.crypto.spec.SecretKeySpec;

import eldelor.jce.provider.pkcs.PKCS5;

/**
 * ps자바 보안 클래스
 * 1. SessionKey 복호화
 * 2. 세션키로 복호화
 * 3. 데이터 암호화
 * 4. 데이터 복호화
 * 
 * 인증서의 이름은 signCert.der이고 개인키의 이름은 signPri.key이다.
 */
public class PsJSecure {

	/**
	 * 클래스 내에서 자동 인증서 로딩을 수행 한다.
	 * 고정된 디렉토리에 있는 인증서와 개인키를 로딩한다.
	 * 
	 * @param pw -패스워드
	 * @return PsCryptoInfo - 생성된 인증서와 개인키
	 */
	public synchronized static PsCryptoInfo loadCryptoInfo(String pw) {
		//:: CERTIFICATE
		X509Certificate cert = null;
		//:: PRIVATE KEY
		PrivateKey privKey = null;
		//상위디렉토리
		String basedir = "D:/jbuilderSample/SampleProject/";
		FileInputStream certin = null;
		FileInputStream pkin = null;
		
		try {
			certin = new FileInputStream(basedir + "/" + "signCert.der");
			cert = JCEUtil.getCert(certin);
			certin.close();
			
			pkin = new FileInputStream(basedir + "/" + "signPri.key");
			String PassWd = pw;
			privKey = PKCS5.PKCS5DecodeForPrivateKey(pkin, PassWd.toCharArray());
			pkin.close();
			
			if (cert == null || privKey == null) {
				throw new Exception("Cert or private is null.");
			}
		} catch (Exception e) {
			KCaseLogging.println("Loading Fail : " + e.toString());
			return null;
		} finally {
			JCEUtil.streamclose(certin);
			JCEUtil.streamclose(pkin);
		}
		return (new PsCryptoInfo(cert, privKey));
	}
	/**
	 * 클래스 내에서 자동 인증서 로딩을 수행 한다.
	 * 사용자가 입력한 디렉토리에 있는 인증서를 로딩 한다.
	 * 
	 * @param basedir - 디렉토를 입력한다. 예 d:/basedir/signCert.der
	 * @param pw -패스워드
	 * @return PsCryptoInfo - 생성된 인증서와 개인키
	 */
	public synchronized static PsCryptoInfo loadCryptoInfo(String basedir, String pw) {
		//:: CERTIFICATE
		X509Certificate cert = null;
		//:: PRIVATE KEY
		PrivateKey privKey = null;
		FileInputStream certin = null;
		FileInputStream pkin = null;
		
		try {
			certin = new FileInputStream(basedir + "/" + "signCert.der");
			cert = JCEUtil.getCert(certin);
			certin.close();
			
			pkin = new FileInputStream(basedir + "/" + "signPri.key");
			String PassWd = pw;
			privKey = PKCS5.PKCS5DecodeForPrivateKey(pkin, PassWd.toCharArray());
			pkin.close();
			
			if (cert == null || privKey == null) {
				throw new Exception("Cert or private is null.");
			}
		} catch (Exception e) {
			KCaseLogging.println("Loading Fail : " + e.toString());
			return null;
		} finally {
			JCEUtil.streamclose(certin);
			JCEUtil.streamclose(pkin);
		}
		return (new PsCryptoInfo(cert, privKey));
	}
	/**
	 * 사용자가 입력한 개인키와 비밀번호로 SessionKey를 복호화한다.
	 * 
	 * @param : bB64PrivKey - 비밀키
	 * @param : ba_PassWd - 비밀번호
	 * @param : b64EnvelopedData - 암호화된 SessionKey
	 * @return bSessionKey - 복호화된 데이터
	 */
	public static byte[] decryptSessionInfo( byte[] bB64PrivKey, byte[] ba_PassWd, byte[] b64EnvelopedData ) {
		PrivateKey privKey;
		char[] pin;
		byte[] bSessionKey = null;
		
		try{
			String passwd = new String(ba_PassWd);
			pin = passwd.toCharArray();
			privKey = PKCS5.PKCS5DecodeForPrivateKey( new ByteArrayInputStream(bB64PrivKey), pin );

			Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
			cipher.init(Cipher.DECRYPT_MODE, privKey);
			byte[] ba_enc = Base64.decode( b64EnvelopedData );
			cipher.update(ba_enc);
			bSessionKey = cipher.doFinal();
		} catch (Exception e) {
            KCaseLogging.println("Decrypt SessionKey error : " + e.toString());
            return null;
        }
		return ( bSessionKey );
	}
	
	/**
	 * 사용자가 입력한 개인키와 비밀번호로 SessionKey를 복호화한다.
	 * 
	 * @param : bB64PrivKey - 비밀키
	 * @param : pin - 비밀번호
	 * @param : b64EnvelopedData - 암호화된 SessionKey
	 * @return bSessionKey - 복호화된 데이터
	 */
	public static byte[] decryptSessionInfo( byte[] bB64PrivKey, char[] pin, byte[] b64EnvelopedData ) {
		PrivateKey privKey;
		byte[] bSessionKey = null;

		try{
			privKey = PKCS5.PKCS5DecodeForPrivateKey( new ByteArrayInputStream(bB64PrivKey), pin );
			Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
			cipher.init(Cipher.DECRYPT_MODE, privKey);
			byte[] ba_enc = Base64.decode( b64EnvelopedData );
			cipher.update(ba_enc);
			bSessionKey = cipher.doFinal();
		} catch (Exception e) {
            KCaseLogging.println("Decrypt SessionKey error : " + e.toString());
            return null;
        }
		return( bSessionKey );
	}

	/**
	 * 생성된 인증서와 개인키로 SessionKey를 복호화한다.
	 * 
	 * @param : privKey
	 * @param : b64EnvelopedData - 암호화된 SessionKey
	 * @return bSessionKey - 복호화된 데이터
	 */
	public static byte[] decryptSessionInfo(PrivateKey privKey, byte[] b64EnvelopedData) {
		byte[] bSessionKey = null;
		
		try{
			Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
			cipher.init(Cipher.DECRYPT_MODE, privKey);
			byte[] ba_enc = Base64.decode( b64EnvelopedData );
			cipher.update(ba_enc);
			bSessionKey = cipher.doFinal();
		} catch (Exception e) {
            KCaseLogging.println("Decrypt SessionKey error : " + e.toString());
            return null;
        }
		return( bSessionKey );
	}

	/**
	 * 일반 데이터를 세션 키로 암호화한다.
	 * SessionKey길이 32 = SEED KEY 16 + SEED IV 16
	 * 
	 * @param sessionKey - 세션키
	 * @param content - 데이터
	 * @return b64Enc - 데이터를 암호화한 정보
	 */
	public static byte[] encryptMsg(byte[] sessionKey, byte[] content) {
		byte[] seedKey = new byte[16];
		byte[] seedIV = new byte[16];
		
		System.arraycopy(sessionKey, 0, seedKey, 0, seedKey.length);
		System.arraycopy(sessionKey, seedKey.length, seedIV, 0, seedIV.length); 

		byte[] b64Enc = null;
		try {
			Key key = new SecretKeySpec(seedKey, "SEED");
			IvParameterSpec iv = new IvParameterSpec(seedIV);
			Cipher pci = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
			pci.init(Cipher.ENCRYPT_MODE, key, iv);
			byte[] block = pci.doFinal(content, 0, content.length);
			b64Enc = Base64.encode(block);
				
		} catch (Exception ex) {
			KCaseLogging.println("Encrypt Fail : " + ex.getMessage());
			return null;
		}

		return (b64Enc);
	}
	
	/**
	 * 일반 데이터를 세션 키로 암호화하고 결과를 base64 인코딩하지 않고 돌려준다.
	 * SessionKey길이 32 = SEED KEY 16 + SEED IV 16
	 * 
	 * @param sessionKey - 세션키
	 * @param content - 데이터
	 * @return block - 데이터를 암호화한 정보
	 */
	public static byte[] encryptMsgNot(byte[] sessionKey, byte[] content) {
		byte[] seedKey = new byte[16];
		byte[] seedIV = new byte[16];
		
		System.arraycopy(sessionKey, 0, seedKey, 0, seedKey.length);
		System.arraycopy(sessionKey, seedKey.length, seedIV, 0, seedIV.length); 

		byte[] block = null;
		try {
			Key key = new SecretKeySpec(seedKey, "SEED");
			IvParameterSpec iv = new IvParameterSpec(seedIV);
			Cipher pci = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
			pci.init(Cipher.ENCRYPT_MODE, key, iv);
			block = pci.doFinal(content, 0, content.length);
		} catch (Exception ex) {
			KCaseLogging.println("Encrypt Fail : " + ex.getMessage());
			return null;
		}

		return (block);
	}
	/**
	 * 일반 데이터를 세션 키로 복호화한다.
	 * SessionKey길이 32 = SEED KEY 16 + SEED IV 16
	 * 
	 * @param sessionKey - 세션키
	 * @param content - 데이터
	 * @return ByteArray - 데이터를 복호화한 정보
	 */
	public static byte[] decryptMsg(byte[] sessionKey, byte[] content) {
		byte[] seedKey = new byte[16];
		byte[] seedIV = new byte[16];
		
		System.arraycopy(sessionKey, 0, seedKey, 0, seedKey.length);
		System.arraycopy(sessionKey, seedKey.length, seedIV, 0, seedIV.length); 

		byte[] decrypted = null;
		try {
			Key key = new SecretKeySpec(seedKey, "SEED");
			IvParameterSpec iv = new IvParameterSpec(seedIV);
			decrypted =  Base64.decode(content);
			Cipher pci = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
			pci.init(Cipher.DECRYPT_MODE, key, iv);
			decrypted = pci.doFinal(decrypted, 0, decrypted.length);
		} catch (Exception ex) {
			KCaseLogging.println("Decrypt Fail : " + ex.getMessage());
			return null;
		}

		return (decrypted);
	}

	/**
	 * base64 인코딩이 되지 않은 일반 데이터를 세션 키로 복호화한다.
	 * SessionKey길이 32 = SEED KEY 16 + SEED IV 16
	 * 
	 * @param sessionKey - 세션키
	 * @param content - 데이터
	 * @return ByteArray - 데이터를 복호화한 정보
	 */
	public static byte[] decryptMsgNot(byte[] sessionKey, byte[] content) {
		byte[] seedKey = new byte[16];
		byte[] seedIV = new byte[16];
		
		System.arraycopy(sessionKey, 0, seedKey, 0, seedKey.length);
		System.arraycopy(sessionKey, seedKey.length, seedIV, 0, seedIV.length); 

		byte[] decrypted = null;
		try {
			Key key = new SecretKeySpec(seedKey, "SEED");
			IvParameterSpec iv = new IvParameterSpec(seedIV);
			Cipher pci = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
			pci.init(Cipher.DECRYPT_MODE, key, iv);
			decrypted = pci.doFinal(content, 0, content.length);
		} catch (Exception ex) {
			KCaseLogging.println("Decrypt Fail : " + ex.getMessage());
			return null;
		}

		return (decrypted);
	}
	
}
