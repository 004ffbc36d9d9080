package eldelor.jce.util;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1InputStream;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.x509.X509CertificateStructure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import eldelor.jce.provider.EldeLorProvider;
import eldelor.jce.provider.pkcs.CertException;
import eldelor.jce.provider.pkcs.PKCS5;
import eldelor.jce.provider.pkcs.PrivateKeyException;
import eldelor.jce.provider.x509.X509CertificateObject;

/**
 * <p>Description : JCE에서 사용하는 공통 Class입니다.</p>
 */
@SuppressWarnings("unused")
public class JCEUtil {

	/**
	 * 라이센스 파일 디렉토리
	 */
	private static String licensepath;
	/**
	 * 메시지 코드 리소스 번들
	 */
	private static ResourceBundle resources;
	/**
	 * Exception 발생시 메시지 코드
	 */
	private static String messagecode = "0000";
	
	/**
	 * <p>
	 * Convert BigInteger to two's-complement
	 * </p>
	 * 
	 * @param b BigInteger
	 * @return Convert byte[]
	 */
	public static byte[] BigToBytes(BigInteger b){
		byte[] temp = b.toByteArray();
		// toByteArray adds a 0x00 sign byte when a positive value's top bit falls on a byte
		// boundary, and this drops it. For example, 255 gives {0x00, 0xFF} with bitLength 8, so
		// the result is {0xFF}. Zero has bitLength 0, so it returns an empty array.
		if(b.bitLength()%8==0){
			byte[] tmp = new byte[b.bitLength()/8];
			System.arraycopy(temp, 1, tmp, 0, tmp.length);
			temp = tmp;
		}
			
		return temp;
	}

	/**
	 * <p>
	 * Registers the security provider
	 * </p>
	 * @throws Exception Provider Add Error
	 */
	public static void initProvider(){
		
		try {
			System.setProperty("EldeLorCASEJAVA","EldeLorCASEJAVA.license");	 //라이센스 실제 파일 위치 JVM시스템 변수 설정
			try {
				JCEUtil.initResource();
				EldeLorProvider tmpProvider = new EldeLorProvider();
				// Security.addProvider does nothing if a provider named "Eldelor" is already
				// installed, so the old one is removed first to make re-initialisation install
				// this new instance.
				Security.removeProvider("Eldelor");
				Security.addProvider(tmpProvider);
				// initResource has already set the default to Locale.US and loaded the bundle with
				// US explicitly, so this later line leaves KOREA as the final default.
				Locale.setDefault(Locale.KOREA);
			}catch (Exception e){
				// A code already set by initResource is kept. "10004" is used only when no code
				// was set yet.
				if(JCEUtil.getErrorcode()==0)
					JCEUtil.setErrorcode("10004");
				throw new Exception("(Corvex) JCEUtil : 'Eldelor' Provider add Error" + e.toString());
			}
		} catch (Throwable t) {
			throw JCEUtil.<RuntimeException>rethrow(t);
		}
	}

	/**
	 * <p>
	 * PrivatKey change password and password encryption algorithm
	 * </p>
	 * 
	 * @param certpath Key storage path 
	 * @param certvalue Key storage directory
	 * @param orgpwd Original password 
	 * @param newpwd New password
	 * @param rnd Salt생성을 위한 SecureRandom
	 * @param keytype Key type (0 = KeyManagement, 1 = Digital signature)
	 * @return 성공:true, 실패:false
	 * @throws IOException 
	 * @throws PrivateKeyException 
	 */
	public static synchronized boolean changePrivateKey(String certpath, String certvalue, char[] orgpwd, char[] newpwd, SecureRandom rnd, int keytype) throws IOException, PrivateKeyException{
	
		byte[] salt = new byte[8];
		rnd.nextBytes(salt);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		if(keytype==0){
			// Key files live at certpath/certvalue/kmPri.key (type 0) or signPri.key (type 1).
			// Each is decrypted with orgpwd and rewritten in place with 8 random salt bytes and
			// 1024 iterations.
			FileInputStream fin = new FileInputStream(certpath+"/"+certvalue+"/kmPri.key");
			PrivateKey prv = JCEUtil.getPrivateKey(orgpwd,fin);
			fin.close();
			
			// getPrivateKey throws on bad input or decrypt failure. This covers a decode that
			// returns null.
			if(prv==null)
				return false;
			
			PKCS5.PKCS5S2Encode(PKCS5.SEEDV2, newpwd, salt, 1024, prv.getEncoded(), baos);
			
			FileOutputStream fout = new FileOutputStream(certpath+"/"+certvalue+"/kmPri.key");
			fout.write(baos.toByteArray());
			fout.close();
			baos.reset();
		}else if(keytype==1){
			FileInputStream fin = new FileInputStream(certpath+"/"+certvalue+"/signPri.key");
			PrivateKey prv = JCEUtil.getPrivateKey(orgpwd,fin);
			fin.close();
			
			if(prv==null)
				return false;
			
			PKCS5.PKCS5S2Encode(PKCS5.SEEDV2, newpwd, salt, 1024, prv.getEncoded(), baos);
			
			FileOutputStream fout = new FileOutputStream(certpath+"/"+certvalue+"/signPri.key");
			fout.write(baos.toByteArray());
			fout.close();
			baos.reset();
		}else if(keytype==2){
			// Type 2 re-encrypts both files in turn. kmPri.key is already rewritten under newpwd
			// before signPri.key is read, so a false return or exception here leaves only the km
			// key changed.
			FileInputStream fin = new FileInputStream(certpath+"/"+certvalue+"/kmPri.key");
			PrivateKey kprv = JCEUtil.getPrivateKey(orgpwd,fin);
			fin.close();
			
			if(kprv==null)
				return false;
			
			PKCS5.PKCS5S2Encode(PKCS5.SEEDV2, newpwd, salt, 1024, kprv.getEncoded(), baos);
			
			FileOutputStream kout = new FileOutputStream(certpath+"/"+certvalue+"/kmPri.key");
			kout.write(baos.toByteArray());
			kout.close();
			baos.reset();
			
			// A fresh salt is drawn so the two key files are never encrypted with the same salt.
			rnd.nextBytes(salt);
			
			FileInputStream sfin = new FileInputStream(certpath+"/"+certvalue+"/signPri.key");
			PrivateKey sprv = JCEUtil.getPrivateKey(orgpwd,sfin);
			sfin.close();
			
			if(sprv==null)
				return false;
			
			PKCS5.PKCS5S2Encode(PKCS5.SEEDV2, newpwd, salt, 1024, sprv.getEncoded(), baos);
			
			FileOutputStream sout = new FileOutputStream(certpath+"/"+certvalue+"/signPri.key");
			sout.write(baos.toByteArray());
			sout.close();
			baos.reset();
		}else{
			throw new IllegalArgumentException("(Corvex) None PrivateKey Type.");			
		}
			
		return true;
	}
	
	/**
	 * <p>
	 * PrivateKey change password and password encryption algorithm
	 * </p>
	 * 
	 * @param prv PrivateKey byte[]
	 * @param newpwd New password
	 * @param orgpwd Original password
	 * @return Generated Private Key, or null on failure
	 */
	public static synchronized byte[] changePrivateKey(byte[] prv, char[] newpwd, char[] orgpwd){
		byte[] result = null;
		PrivateKey pri = null;
		
		byte[] salt = new byte[8];
		SecureRandom rsr = new SecureRandom();	
		   
		rsr.nextBoolean();
		rsr.nextBytes(salt);
		   
		ByteArrayInputStream bais = null;
		ByteArrayOutputStream baos = null;
		
		try{
			baos = new ByteArrayOutputStream();
			bais = new ByteArrayInputStream(prv);
			
			pri = getPrivateKey(orgpwd,bais);
			
			if(pri==null)
				throw new PrivateKeyException("(Corvex) JCEUtil : PrivateKey is null");
			
			PKCS5.PKCS5S2Encode(PKCS5.SEEDV2, newpwd, salt, 1024, pri.getEncoded(), baos);
			result = baos.toByteArray();
		}
		catch (Exception e) {
			System.err.println("(Corvex) PrivateKey changed fail : " + e.toString());
		} finally {
			try {
				if(baos!=null){
					baos.flush();
					baos.close();	
				}
				if(bais!=null){
					bais.close();
				}
			} catch (IOException e) {}
		}
		
		return result;
	}
	
	/**
	 * <p>
	 * PrivateKey change password and password encryption algorithm
	 * </p>
	 * 
	 * @param pri PrivateKey
	 * @param newpwd New password
	 * @param random SecureRandom
	 * @param keytype Key type (0 = KeyManagement, 1 = Digital signature)
	 * @return Generated Private Key, or null on failure
	 */
	public static synchronized byte[] changePrivateKey(PrivateKey pri, char[] newpwd, SecureRandom random, int keytype){
		return changePrivateKey(null, pri, newpwd, random, keytype);
	}
	
	/**
	 * <p>
	 * PrivateKey change password and password encryption algorithm
	 * </p>
	 * 
	 * @param alg_id Private Key Algorithm Id
	 * @param pri PrivateKey
	 * @param newpwd New password
	 * @param random SecureRandom
	 * @param keytype Key type (0 = KeyManagement, 1 = Digital signature)
	 * @return Generated Private Key, or null on failure
	 */
	public static synchronized byte[] changePrivateKey(ASN1ObjectIdentifier alg_id, PrivateKey pri, char[] newpwd, SecureRandom random, int keytype){

		byte[] salt = new byte[8];
		random.nextBytes(salt);
		ByteArrayOutputStream baos = null;
		byte[] result = null;
		
		try{
			ASN1ObjectIdentifier oid = null;
			// A null alg_id means PKCS5.SEEDV2.
			if(alg_id==null){
				oid = PKCS5.SEEDV2;
			}else{
				oid = alg_id;
			}
			baos = new ByteArrayOutputStream();
			
			if(pri!=null){
					
				// SEEDV1 goes through the PKCS#5 scheme 1 encoder. Every other oid goes through
				// scheme 2.
				if(oid.equals(PKCS5.SEEDV1)){
					PKCS5.PKCS5S1Encode(oid, newpwd, salt, 1024, pri.getEncoded(), baos);
				}else{
					PKCS5.PKCS5S2Encode(oid, newpwd, salt, 1024, pri.getEncoded(), baos);
				}
				
				result = baos.toByteArray(); 
				baos.reset();
					
			}else{	
				throw new PrivateKeyException("(Corvex) JCEUtil : PrivateKey is null");
			}
		
		}catch(Exception e){
			System.err.println("(Corvex) PrivateKey changed fail : " + e.toString());
		}
		
		return result;
	}
	
	/**
	 * <p>
	 * PrivateKey생성 Method
	 * </P>
	 * 
	 * @param pwd Password
	 * @param prv InputStream
	 * @return Generated Private Key
	 * @throws PrivateKeyException
	 */
	private static PrivateKey getPrivateKey(char[] pwd, InputStream prv) throws PrivateKeyException{
		
		PrivateKey pri = null;
		
		try{
			if(pwd==null){
				JCEUtil.setErrorcode("20007");
				throw new PrivateKeyException("(Corvex) JCEUtil : getPrivateKey' password value is null");
			}
			if(prv==null){
				JCEUtil.setErrorcode("20007");
				throw new PrivateKeyException("(Corvex) JCEUtil : getPrivateKey' privatekey value is null");
			}
			
			pri = PKCS5.PKCS5DecodeForPrivateKey(prv, pwd);
		}
		catch (IOException e) {
			JCEUtil.setErrorcode("30024");
			throw new PrivateKeyException("(Corvex) JCEUtil : getPrivateKey' private key decrypt error    " + e.toString());
		}
		catch (Exception e) {
			// The null checks above throw inside this try and land here. Their "20007" survives
			// because only a zero code is replaced. Nothing resets the code, so a code left by any
			// earlier failure also survives.
			if(JCEUtil.getErrorcode()==0)
				JCEUtil.setErrorcode("30024");
			throw new PrivateKeyException("(Corvex) JCEUtil : getPrivateKey' private key generate error    " + e.toString());
		}
		
		return pri;
	}
	
	/**
	 * <p>
	 * X509Certificate 생성 Method
	 * </p>
	 * 
	 * @param cer InputStream
	 * @return X509Certificate
	 * @throws CertException
	 */
	public static X509Certificate getCert(InputStream cer) throws CertException{		
		X509Certificate cert = null;
		
		try{	
	   		/**
	   		 * 인증서 생성
	   		 */
			if(cer==null){
				JCEUtil.setErrorcode("20007");
				throw new CertException("(Corvex) JCEUtil : getCert' input value is null");
			}
			
			// The "Eldelor" provider must already be registered by initProvider. Otherwise the
			// lookup fails and the error is reported as "40010".
			CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
			cert = (X509Certificate)cf.generateCertificate(cer);
			
		}
		catch (CertificateException e) {
			JCEUtil.setErrorcode("50002");
		    throw new CertException("(Corvex) JCEUtil : getCert' Certificate format error    " + e.toString());
		}
		catch (Exception e) {
			if(JCEUtil.getErrorcode()==0){
				JCEUtil.setErrorcode("40010");
			}
		    throw new CertException("(Corvex) JCEUtil : getCert' certificate generate error    " + e.toString());
		}
		
		return cert;
	}

	/**
	 * <p>
	 * Compares two byte arrays for equality
	 * </p>
	 * 
	 * @param mac1 obj1
	 * @param mac2 obj2
	 * @return Compared Result
	 */
	public static boolean isEquals(byte[] mac1, byte[] mac2) {
		boolean result = false;
		
		// Arrays of different lengths are unequal. The loop returns at the first differing byte.
		// Neither array may be null.
		if(mac1.length==mac2.length){
			for(int i = 0 ; i < mac1.length; i++){
				if(mac1[i]!=mac2[i]){
					return false;
				}
			}
			
			result = true;
		}
		
		return result;
	}

	/**
	 * <p>
	 * Generate X.509 Certificate
	 * </p>
	 * 
	 * @param filepath the Path of Certificate File
	 * @return the X.509 Certificate object
	 * @throws CertException Error in generating object
	 */
	public static Certificate readCertificate(String filepath) throws CertException{
		Certificate cert = null;
		
		try{
			
			if(filepath==null){
				JCEUtil.setErrorcode("20007");
				throw new CertException("(Corvex) JCEUtil : readCertificate' Certificate filepath is null");
			}
			
			FileInputStream fin = new FileInputStream(filepath);
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509", "Eldelor");
			cert = certFactory.generateCertificate(fin);
			fin.close();
			
		}
		catch (FileNotFoundException e) {
			KCaseLogging.print(e);
			JCEUtil.setErrorcode("20003");
		    throw new CertException("(Corvex) JCEUtil : readCertificate' Certificate file not found    " + e.toString());
		}
		catch (CertificateException e) {
			KCaseLogging.print(e);
			JCEUtil.setErrorcode("50002");
		    throw new CertException("(Corvex) JCEUtil : readCertificate' Certificate format error    " + e.toString());
		}
		catch (Exception e) {
			KCaseLogging.print(e);
			if(JCEUtil.getErrorcode()==0){
				JCEUtil.setErrorcode("40010");
			}
		    throw new CertException("(Corvex) JCEUtil : readCertificate' certificate generate error    " + e.toString());
		}
		
		return cert;
	}	

	/**
	 * <p>
	 * Generate Private Key
	 * </p>
	 * 
	 * @param passpwd Password 
	 * @param filepath Path of Private Key File
	 * @return Private Key object
	 * @throws PrivateKeyException Error in generating object
	 */
	public static PrivateKey readPrivateKey(String passpwd, String filepath) throws PrivateKeyException{
		PrivateKey pri = null;
		FileInputStream fin = null;
		
		try{
			
			if(passpwd==null){
				JCEUtil.setErrorcode("20007");
				throw new PrivateKeyException("(Corvex) JCEUtil : readPrivateKey' password value is null");
			}
			if(filepath==null){
				JCEUtil.setErrorcode("20007");
				throw new PrivateKeyException("(Corvex) JCEUtil : readPrivateKey' privatekey filepath is null");
			}
			
			fin = new FileInputStream(filepath);

			pri = PKCS5.PKCS5DecodeForPrivateKey(fin, passpwd.toCharArray());
			fin.close();
	
		}
		catch (FileNotFoundException e) {
			KCaseLogging.print(e);
			JCEUtil.setErrorcode("20003");
		    throw new PrivateKeyException("(Corvex) JCEUtil : readPrivateKey' private key not found    " + e.toString());
		}
		catch (IOException e) {
			KCaseLogging.print(e);
			JCEUtil.setErrorcode("30024");
			throw new PrivateKeyException("(Corvex) JCEUtil : readPrivateKey' private key decrypt error    " + e.toString());
		}
		catch (Exception e) {
			KCaseLogging.print(e);
			if(JCEUtil.getErrorcode()==0){
				JCEUtil.setErrorcode("30024");
			}
			throw new PrivateKeyException("(Corvex) JCEUtil : readPrivateKey' private key generate error    " + e.toString());
		}finally {
			// fin may already be closed on the success path. Closing it again here is harmless,
			// and this close also covers the failure paths.
			JCEUtil.streamclose(fin);
		}
		
		return pri;
	}
	
	/**
	 * <p>
	 * Generate Private Key with Password DerivationFunction
	 * </p>
	 * 
	 * @param passpwd password Password
	 * @param filepath privateKey Path of Private Key File
	 * @param passOid passOid DerivationFunction
	 * @return Private Key object
	 * @throws PrivateKeyException Decrypt error
	 */
	public static PrivateKey readPrivateKey(String passpwd, String filepath, String passOid) throws PrivateKeyException{
		PrivateKey pri = null;
		FileInputStream fin = null;
		
		try{
			
			if(passpwd==null){
				JCEUtil.setErrorcode("20007");
				throw new PrivateKeyException("(Corvex) JCEUtil : readPrivateKey' password value is null");
			}
			if(filepath==null){
				JCEUtil.setErrorcode("20007");
				throw new PrivateKeyException("(Corvex) JCEUtil : readPrivateKey' privatekey filepath is null");
			}
			
			fin = new FileInputStream(filepath);
			
			// A null passOid falls back to the default decode.
			if(passOid!=null){
				pri = PKCS5.PKCS5DecodeForPrivateKey(fin,passpwd.toCharArray(),passOid);
			}else{
				pri = PKCS5.PKCS5DecodeForPrivateKey(fin, passpwd.toCharArray());
			}

			fin.close();
	
		}
		catch (FileNotFoundException e) {
			KCaseLogging.print(e);
			JCEUtil.setErrorcode("20003");
		    throw new PrivateKeyException("(Corvex) JCEUtil : readPrivateKey' private key not found    " + e.toString());
		}
		catch (IOException e) {
			KCaseLogging.print(e);
			JCEUtil.setErrorcode("30024");
			throw new PrivateKeyException("(Corvex) JCEUtil : readPrivateKey' private key decrypt error    " + e.toString());
		}
		catch (Exception e) {
			KCaseLogging.print(e);
			if(JCEUtil.getErrorcode()==0){
				JCEUtil.setErrorcode("30024");
			}
			throw new PrivateKeyException("(Corvex) JCEUtil : readPrivateKey' private key generate error    " + e.toString());
		}
		
		return pri;
	}

	/**
	 * <p>
	 * Set license file path
	 * </p>
	 * 
	 * @param path Setting license path
	 */
	public static void setlicensepath(String path){
		licensepath = path;
	}
	
	/**
	 * <p>
	 * Gets license path
	 * </p>
	 * 
	 * @return license filepath
	 */
	public static String getlicensepath(){
		
		return licensepath;
	}
	/**
	 * Initialize the ResourceBundle
	 * @throws Exception
	 */
	private static boolean initResource() throws Exception{
		try{
			
			Locale.setDefault(Locale.US);
			// The bundle is always requested for Locale.US, whatever the default locale is.
			resources = ResourceBundle.getBundle("eldelor.jce.util.message.ServerMessage",Locale.US);
			
			return true;

		}catch (MissingResourceException e){
			// "300002" is set even if an earlier code exists.
			messagecode = "300002";
			throw new Exception("(Corvex) JCEUtil : Error code and Error message setting error    " + e.toString());

		}
		catch (Exception e) {
			if(JCEUtil.getErrorcode()==0){
				messagecode = "999999";
			}
			
			throw new Exception("((Corvex) JCEUtil : Error code and Error message setting error    " + e.toString());
		}
	}
	/**
	 * <p>
	 * Set Error Message Code
	 * </P>
	 * 
	 * @param code Error Code
	 */
	public static void setErrorcode(String code){
		
		messagecode = code;
	}
	
	/**
	 * <p>
	 * Get Error Message Code
	 * </P>
	 * 
	 * @return int Error Code
	 */
	public static int getErrorcode(){
		
		// The error code is one static value shared by every caller and thread, holding the last
		// error set. "0000" parses to 0, which the catch blocks treat as "no code set yet". A
		// non-numeric code would make this throw NumberFormatException.
		return Integer.parseInt(messagecode);
	}
	
	/**
	 * <p>
	 * Get Error Message String
	 * </P>
	 * 
	 * @return String Error Message
	 */
	public static String getErrormsg(){
		
		String err = "";
		
		try{
			// This needs initResource to have run through initProvider. If resources is still
			// null, the retry below throws too.
			err = resources.getString(messagecode);			
		}catch(Exception e){
			
			// If the key is missing and no code was set, "999999" is looked up instead. Any other
			// missing code fails again on the retry and propagates.
			if(JCEUtil.getErrorcode()==0){
				JCEUtil.setErrorcode("999999");
			}
			
			err = resources.getString(messagecode);
		}
		
		return err;
	}
	
	/**
	 * Resource Close
	 * @param obj
	 */
	public static void streamclose(Object obj){
		try{
			// null and any other type are ignored, and close errors are swallowed.
			if(obj instanceof InputStream){
				InputStream in = (InputStream)obj;
				in.close();
			}else if(obj instanceof OutputStream){
				OutputStream out = (OutputStream)obj;
				out.close();
			}

		}catch(Exception e){}
	}
	
	/**
	 * <p>
	 * Converts a Certificate to an X509CertificateObject
	 * </p>
	 * 
	 * @param cert the Certificate to convert
	 * @return the X.509 Certificate object, or null if it cannot be decoded
	 */
	public static X509CertificateObject getX509CertificateObject(Certificate cert){
		X509CertificateObject x509certificate = null;
		// An X509CertificateObject is returned as the same instance. Other certificates are
		// re-parsed from their DER encoding, and a decode error gives null. cert must not be null.
		if(cert instanceof X509CertificateObject){
			x509certificate = (X509CertificateObject)cert;
		}else{
			try {
				x509certificate = new X509CertificateObject(X509CertificateStructure
						.getInstance(new ASN1InputStream(cert.getEncoded()).readObject()));
			} catch (CertificateEncodingException e) {
				KCaseLogging.println(e);		
			} catch (IOException e) {
				KCaseLogging.println(e);	
			}
		}

		return x509certificate;
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		// The cast to T is unchecked and erased, so the original throwable leaves unchanged.
		// Because callers bind T to RuntimeException, a checked exception can escape without being
		// declared. Returning RuntimeException lets a caller write "throw rethrow(t)" so the
		// compiler sees the method end.
		throw (T) t;
	}
}
