/*
 * Finds, imports, exports, re-encrypts, validates and deletes certificate and private-key files
 * kept under the NPKI and GPKI folders of external storage, all through static methods.
 * getCertificates walks those folders and refills the shared CertStorage list with CertificateInfo
 * records. The per-certificate methods each take one of those records and work on its certPath,
 * priPath, kmCertPath and kmPriPath. The import methods, and the QR flows that end in them, pick
 * the target folder and file names from the certificate's issuer DN, subject DN and key usage,
 * which gives the layout the scan searches. Server and QR exchanges use '$'-separated key=value
 * strings, read back by dataParsing, and block on a CertImportTask for the reply; failures reach
 * callers as WizsignException, usually carrying one of the _ERR_ strings as its message.
 */
package com.eldelor.wizsign.sdk;

import android.os.Environment;
import android.util.Log;

import com.eldelor.asn1.ASN1InputStream;
import com.eldelor.asn1.ASN1Sequence;
import com.eldelor.asn1.pkcs.PKCSObjectIdentifiers;
import com.eldelor.asn1.x509.X509CertificateStructure;
import com.eldelor.wizsign.others.CertFileFilter;
import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.crl.WizsignValidateCert;
import com.eldelor.wizsign.others.task.CertExportTask;
import com.eldelor.wizsign.others.task.CertImportTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import javak.crypto.BadPaddingException;
import javak.crypto.Cipher;
import javak.crypto.IllegalBlockSizeException;
import javak.crypto.NoSuchPaddingException;
import javak.crypto.SecretKey;
import javak.crypto.SecretKeyFactory;
import javak.crypto.spec.IvParameterSpec;
import javak.crypto.spec.SecretKeySpec;

import eldelor.jce.provider.PKCS12KeyStore;
import eldelor.jce.provider.pkcs.PKCS5;
import eldelor.jce.provider.pkcs.VID;
import eldelor.jce.provider.x509.X509CertificateObject;
import eldelor.jce.util.Base64;
import eldelor.jce.util.HexPrint;
import eldelor.jce.util.JCEUtil;

/*
 * CertManager는 단말에 저장된 인증서의 조회, 가져오기, 내보내기, 비밀번호 변경, 검증, 삭제 API 를 제공한다.
 */
public class CertManager {
	
	// ------------------------------------------------------------------------
	// Error Handling......
	// ------------------------------------------------------------------------
    public  static final String _ERR_UNKNOWN =  "error_UNKNOWN"; 
    /**
     * Callers tell failures apart by comparing the WizsignException message with these values.
     * Several values differ from their field names (the INCORRECT_PASSWORD codes end in
     * PASSWORD_WRONG, and the verifyCertPassword input code carries doVerifyVID text), so compare
     * against the constant rather than a retyped string.
     */
    public 	static final String _ERR_doValidateCert_INPUT_PARAM_ERROR = "_ERR_doValidateCert_INPUT_PARAM_ERROR"; 
    public 	static final String _ERR_doValidateCert_FILE_NOT_FOUND = "_ERR_doValidateCert_FILE_NOT_FOUND"; 
    public 	static final String _ERR_doValidateCert_CERT_VERIFY_FAIL = "_ERR_doValidateCert_CERT_VERIFY_FAIL"; 
    public 	static final String _ERR_changeCertPassword_INPUT_PARAM_ERROR = "_ERR_changeCertPassword_INPUT_PARAM_ERROR";
    public 	static final String _ERR_changeCertPassword_INCORRECT_PASSWORD = "_ERR_changeCertPassword_PASSWORD_WRONG"; 
    public 	static final String _ERR_changeCertPassword_FILE_NOT_FOUND = "_ERR_changeCertPassword_FILE_NOT_FOUND"; 
    public 	static final String _ERR_changeCertPassword_STORE_FAIL = "_ERR_changeCertPassword_STORE_FAIL"; 
    public 	static final String _ERR_doVerifyVID_INPUT_PARAM_ERROR = "_ERR_doVerifyVID_INPUT_PARAM_ERROR"; 
    public 	static final String _ERR_doVerifyVID_INCORRECT_PASSWORD = "_ERR_doVerifyVID_INCORRECT_PASSWORD"; 
    public 	static final String _ERR_doVerifyVID_FILE_NOT_FOUND = "_ERR_doVerifyVID_FILE_NOT_FOUND"; 
    public 	static final String _ERR_doVerifyVID_INCORRECT_SSN = "_ERR_doVerifyVID_INCORRECT_SSN"; 
    public 	static final String _ERR_verifyCertPassword_INPUT_PARAM_ERROR = "_ERR_doVerifyVID_INPUT_PARAM_ERROR"; 
    public 	static final String _ERR_verifyCertPassword_INCORRECT_PASSWORD = "_ERR_verifyCertPassword_PASSWORD_WRONG"; 
    public 	static final String _ERR_verifyCertPassword_FILE_NOT_FOUND = "_ERR_verifyCertPassword_FILE_NOT_FOUND"; 
    public 	static final String _ERR_removeCert_INPUT_PARAM_ERROR = "_ERR_removeCert_INPUT_PARAM_ERROR"; 
    public 	static final String _ERR_removeCert_FILE_NOT_FOUND = "_ERR_removeCert_FILE_NOT_FOUND"; 
    public 	static final String _ERR_importCertAndPriKey_INPUT_PARAM_ERROR = "_ERR_importCertAndPriKey_INPUT_PARAM_ERROR"; 
    public 	static final String _ERR_importCertAndPriKey_UNKNOWN_ORG = "_ERR_importCertAndPriKey_UNKNOWN_ORG"; 
    public 	static final String _ERR_importCertAndPriKey_STORE_ERROR = "_ERR_importCertAndPriKey_STORE_ERROR"; 
    public 	static final String _ERR_exportCertFromMobile_INPUT_PARAM_ERROR = "_ERR_exportCertFromMobile_INPUT_PARAM_ERROR"; 
    public 	static final String _ERR_exportCertFromMobile_EXPORT_CERT_ERROR = "_ERR_exportCertFromMobile_EXPORT_CERT_ERROR"; 
    public 	static final String _ERR_exportCertFromMobile_FILE_NOT_FOUND = "_ERR_exportCertFromMobile_FILE_NOT_FOUND"; 
    public 	static final String _ERR_exportCertFromMobile_PASSWORD = "_ERR_exportCertFromMobile_WRONG"; 
    public 	static final String _ERR_importPKCS12_INPUT_PARAM_ERROR = "_ERR_importPKCS12_INPUT_PARAM_ERROR"; 
    public 	static final String _ERR_importPKCS12_INCORRECT_PASSWORD = "_ERR_importPKCS12_INCORRECT_PASSWORD"; 
    public 	static final String _ERR_importPKCS12_STORE_FAIL = "_ERR_importPKCS12_STORE_FAIL"; 
    
    /**
     * Within this class, INPUT_PARAM_ERROR is thrown by getCertFromServer, CONNECTION_ERROR by
     * getCertFromQrRead when waiting on its task fails, and DECRYPTION_FAIL by qrdataforCertSave
     * and serverResQrP12 when SEED decryption yields nothing.
     */
    public 	static final String _ERR_getCertFromServer_INPUT_PARAM_ERROR = "_ERR_getCertFromServer_INPUT_PARAM_ERROR";
    public 	static final String _ERR_getCertFromServer_ENCRYPTION_FAIL = "_ERR_getCertFromServer_ENCRYPTION_FAIL";
    public 	static final String _ERR_getCertFromServer_GET_MSG_ERROR = "_ERR_getCertFromServer_GET_MSG_ERROR";
    public 	static final String _ERR_getCertFromServer_CONNECTION_ERROR = "_ERR_getCertFromServer_CONNECTION_ERROR";
    public 	static final String _ERR_getCertFromServer_GET_CODE_ERROR = "_ERR_getCertFromServer_GET_CODE_ERROR";
    public 	static final String _ERR_getCertFromServer_GET_CERT_ERROR = "_ERR_getCertFromServer_GET_CERT_ERROR";
    public 	static final String _ERR_getCertFromServer_DECRYPTION_FAIL = "_ERR_getCertFromServer_DECRYPTION_FAIL";

    /**
     * SDCARD_UNMOUNT is raised before the scan starts; CERTLIST_READ_FAIL prefixes any failure
     * during the scan, followed by rootPath and the original exception message in brackets.
     */
    public 	static final String _ERR_getCertificates_SDCARD_UNMOUNT = "_ERR_getCertificates_SDCARD_UNMOUNT";
    public 	static final String _ERR_getCertificates_CERTLIST_READ_FAIL = "_ERR_getCertificates_CERTLIST_READ_FAIL";
	
	
	public static final String TAG = CertManager.class.getSimpleName();
	public static CertExportTask certexportTask;
	/**
	 * Replaced on every getCertFromServer call and then waited on; getCertFromQrRead uses a local
	 * task instead and leaves this field alone.
	 */
	public static CertImportTask certimportTask;
	/**
	 * The window, in whole days, that checkCertValidDate uses to mark a certificate as due for
	 * renewal; setRenewDate changes it for all later calls because the field is static.
	 */
	private static int renewDate = 30;					//인증서 만료기한 (30일)
	public static void setRenewDate(int val) {renewDate = val;}
	/**
	 * Provider folder names that the second NPKI pass of getCertificates looks under, as
	 * NPKI/<name>/USER. The import methods build their provider folder from the subject DN with
	 * their own list of names.
	 */
	public static final String[] caLists = {
			"CrossCert",
			"KICA",
			"KISA",
			"NCASign",
			"SignKorea",
			"TradeSign",
			"yessign",
			"INIPASS"
	};
	
	/**
	 * Resolved once, when the class loads; getCertParentPath and the scan's error message use it,
	 * while the import methods query external storage again each time.
	 */
	static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Raw list of CertificateInfo objects. getCertificates clears and refills it and returns this
	 * same instance, so a list a caller kept from an earlier call changes on the next scan.
	 */
	public static ArrayList CertStorage = new ArrayList();
	/**
	 * Scratch reference to the entry being built in getCertificates; each accepted certificate
	 * gets a fresh CertificateInfo before it is filled and added.
	 */
	private static CertificateInfo certInfo;
	
	/**
	 * Returns the scan roots that exist as directories, in the order NPKI, GPKI class1, GPKI
	 * class2, and only when the java.runtime.name property contains 'android'; on any other
	 * runtime the list is empty and getCertificates finds nothing.
	 */
	private static ArrayList getCertParentPath() {
		ArrayList result = new ArrayList();
		if((System.getProperty("java.runtime.name").toLowerCase()).indexOf("android") != -1) 
		{
			File Npki = new File(rootPath + "/NPKI");
			if ( Npki.isDirectory() )
				result.add(Npki.getAbsolutePath());
			File Gpki_class1 = new File(rootPath + "/GPKI/Certificate/class1");
			if ( Gpki_class1.isDirectory() )
				result.add(Gpki_class1.getAbsolutePath());
			File Gpki_class2= new File(rootPath + "/GPKI/Certificate/class2");
			if ( Gpki_class2.isDirectory() )
				result.add(Gpki_class2.getAbsolutePath());
		}
		return result;
	}
	
	/**
	 * Both sides are canonicalised, so '..' segments and symbolic links are resolved before the
	 * prefix test. Appending the separator to the base keeps a sibling such as USER2 from passing
	 * as being inside USER. The IOException message names only the target's last path element.
	 */
	private static void checkInside(File baseDir, File target) throws IOException {
		String base = baseDir.getCanonicalPath() + File.separator;
		if(!target.getCanonicalPath().startsWith(base)) {
			throw new IOException("Invalid path [" + target.getName() + "]");
		}
	}
	
	/**
	 * Parses one X.509 file with the named provider. Any failure, such as a missing file or an
	 * undecodable encoding, is swallowed and gives null, which each scan loop treats as a reason
	 * to skip that file.
	 */
	private static X509Certificate loadCertificate(String path) {
		X509Certificate res = null;
		FileInputStream certIs = null;
		try {
			certIs = new FileInputStream(path);
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", "Eldelor");
			res = (X509Certificate) certificateFactory.generateCertificate(certIs);
		} catch (Exception e) {
		} finally {
			JCEUtil.streamclose(certIs);
		}
		return res;
	}
	
    /** 
     * 사용자 단말에 저장된 인증서 리스트를  조회한다.  .
     * @return 단말에 저장된 전체 인증서 리스트 반환 
     * @see CertificateInfo 
     */
	@SuppressWarnings({ "deprecation" })
	public static ArrayList<CertificateInfo> getCertificates() throws WizsignException {
		
		 String path = null;
		 String CertPath = null;
		
	     String extStorage = Environment.getExternalStorageState();
	        
	     
		try { //전체 오류처리
	    	JCEUtil.initProvider();
	    	
	    	// An unmounted card fails before CertStorage is cleared, so the list from the previous
	    	// scan is left as it was.
	    	if(!extStorage.equals(Environment.MEDIA_MOUNTED))
	    	{
	    		throw new Exception(_ERR_getCertificates_SDCARD_UNMOUNT);
	    	}
	    	
			try
		{
			// Clearing comes first, so a failure part-way through the scan leaves the shared list
			// holding only the entries found before it.
			CertStorage.clear();
			ArrayList certParentPath = getCertParentPath();
			for (int j = 0; j < certParentPath.size(); ++j)
		{
				String szCertParentPath = (String)certParentPath.get(j);
				String sep = System.getProperty("file.separator");
				// First NPKI pass: for each provider folder directly under NPKI, it checks the
				// files that CertFileFilter("cert") accepts in that folder itself (not in USER
				// below it) and keeps those whose path contains 'signcert'.
				if(szCertParentPath.toUpperCase().indexOf("NPKI") != -1)
				{
					path = szCertParentPath + sep;
					File f = new File( path );
					if( f.exists() && f.isDirectory() )
					{
						File[] list = f.listFiles();
						for( int i = 0; i < list.length; i++)
						{
							if( list[i].exists() && list[i].isDirectory() )
							{
								// Any folder whose absolute path contains 'kisa', in any letter
								// case, is skipped, but only in this pass; the second pass still
								// reads KISA/USER.
								if(!list[i].getAbsolutePath().toLowerCase().contains("kisa"))
								{
									File[] chList = list[i].listFiles(new CertFileFilter("cert"));
									for( int z = 0; z < chList.length; z++ )
									{
										CertPath = chList[z].getAbsolutePath();
										if( CertPath.toLowerCase().contains("signcert") )
										{
											certInfo = new CertificateInfo();
											X509Certificate Cert = loadCertificate(CertPath);
											if(Cert == null) continue;
											certInfo.certPath = CertPath;
											certInfo.version = Cert.getVersion();
											certInfo.serialNum = String.valueOf(HexPrint.prettyPrintHex(Cert.getSerialNumber().toByteArray()));
											certInfo.signAlgo = Cert.getSigAlgName();
											certInfo.issuerDN = Cert.getIssuerDN().getName();
											// Takes the text after the first 'CN=' up to the next
											// comma; 'CN=Test CA,OU=x,O=y' gives 'Test CA'. A DN
											// with no 'CN=' makes split return one element, so [1]
											// throws and the whole scan ends with
											// CERTLIST_READ_FAIL.
											certInfo.issuerName = Cert.getIssuerDN().getName().split("CN=",2)[1].split(",")[0];
											certInfo.notAfter = Cert.getNotAfter();
											certInfo.notBefore = Cert.getNotBefore();
											certInfo.subjectDN = Cert.getSubjectDN().getName();	
											certInfo.subjectCN = certInfo.subjectDN.split("CN=",2)[1].split(",")[0];
											certInfo.pubkey = HexPrint.prettyPrintHex(Cert.getPublicKey().getEncoded());
											certInfo.pubKeyAlgo = Cert.getPublicKey().getAlgorithm();
											// The length in characters of the printed form stored
											// in pubkey, not a key size in bits.
											certInfo.pubKeyLength = certInfo.pubkey.length();
											certInfo.signature = HexPrint.prettyPrintHex(Cert.getSignature());
											// Only the first authority key identifier entry is
											// kept, and only when the extension yields a non-null
											// array.
											if(((X509CertificateObject)Cert).getAuthorityKeyId() != null) certInfo.AuthorityKeyId = ((X509CertificateObject)Cert).getAuthorityKeyId()[0];
											certInfo.SubjectKeyId = ((X509CertificateObject)Cert).getSubjectKeyId();
											certInfo.dp = ((X509CertificateObject)Cert).getDistributionPoint();
											// When the first policy is null or equals 2.5.29.32.0,
											// the subject alternative name is cut apart by
											// position below; otherwise the policy OID and the
											// extension's own string form are stored without any
											// oidParsing lookup.
											if(((X509CertificateObject)Cert).getPolicy()[0] == null || ((X509CertificateObject)Cert).getPolicy()[0].equals("2.5.29.32.0"))
											{
												certInfo.subjectAltName = ((X509CertificateObject)Cert).getSubjectAltNames()[0].getName().toString();
												// oid runs from just after the first '[' to the
												// first ',', and orgName from just after the last
												// '[' to two characters before the end. For '[1.2.3,
												// [Org]]' that gives oid '1.2.3' and orgName 'Org'.
												int oidlen = certInfo.subjectAltName.indexOf("[");
												int oidlen2 = certInfo.subjectAltName.indexOf(",");
												int orglen = certInfo.subjectAltName.lastIndexOf("[");
												String oid = certInfo.subjectAltName.substring(oidlen+1, oidlen2);
												String orgName = certInfo.subjectAltName.substring(orglen+1, certInfo.subjectAltName.length()-2);
												// Only this one OID is labelled 'CA'; every other
												// value becomes 'Unknown', and the orgName cut from
												// the text becomes oidIssuerOrg either way.
												if(oid.equals("1.2.410.200004.10.1.1"))
												{
													certInfo.oidDivision = "CA";	
												}
												else
												{
													certInfo.oidDivision = "Unknown";	
												}
												certInfo.oidIssuerOrg = orgName;

											}
											else
											{
												certInfo.policy = ((X509CertificateObject)Cert).getPolicy()[0];
												certInfo.subjectAltName = ((X509CertificateObject)Cert).getSubjectAltName();
											}		
											certInfo.AuthorityInfoAccessOCSP = ((X509CertificateObject)Cert).getAuthorityInfoAccess();
											// getKeyUsage returns null when the extension is
											// absent, and KeyUsage then stays unset. Otherwise the
											// set bits 0 to 7 are named in bit order, each
											// followed by a space except the last, so bits 0 and 1
											// give 'DigitalSignature NonRepudiation '.
											boolean[] keyusage = Cert.getKeyUsage();
											if(keyusage != null)
											{
												StringBuffer key_usage = new StringBuffer();
												if(keyusage[0]) key_usage.append("DigitalSignature ");
												if(keyusage[1]) key_usage.append("NonRepudiation ");
												if(keyusage[2]) key_usage.append("KeyEncipherment ");
												if(keyusage[3]) key_usage.append("DataEncipherment ");
												if(keyusage[4])	key_usage.append("KeyAgreement ");
												if(keyusage[5]) key_usage.append("KeyCertSign ");
												if(keyusage[6]) key_usage.append("CRLSign ");
												if(keyusage[7]) key_usage.append("EncipherOnly");
												certInfo.KeyUsage = key_usage.toString();
											}
											// The private key is looked for beside the
											// certificate. Among the files CertFileFilter("key")
											// accepts, one whose name contains 'signpri' is taken,
											// the last one listed if several match. If none
											// matches, priPath stays null.
											File CertParent = new File(CertPath);
											File[] keyList = CertParent.getParentFile().listFiles(new CertFileFilter("key"));
											for( int k = 0; k < keyList.length; k++ )
											{
												if( keyList[k].getName().toLowerCase().contains("signpri") )
												{
													certInfo.priPath = keyList[k].getAbsolutePath();
												}
											}
											CertStorage.add(certInfo);
										}
									}
								}
							}
						}
					}
				}
				// Second NPKI pass over NPKI/<name>/USER/<subfolder>/ for each name in caLists.
				// This is the layout importPKCS12 and importCertAndPriKey write, with one
				// subfolder per subject DN.
				if(szCertParentPath.toUpperCase().indexOf("NPKI") != -1)
				{
					for(int k = 0; k < caLists.length; k++ )
					{
						String local_path = szCertParentPath + sep + caLists[k] + sep + "USER";
						File f = new File(local_path);
						if( f.exists() && f.isDirectory() )
						{
							File[] list = f.listFiles();
							for (int i = 0; i < list.length; ++i)
							{
								if(list[i].exists() && list[i].isDirectory())
								{
									File[] chList = list[i].listFiles(new CertFileFilter("cert"));
									for( int z = 0; z < chList.length; z++ )
									{
										CertPath = chList[z].getAbsolutePath();
										if( CertPath.toLowerCase().contains("signcert") )
										{
											certInfo = new CertificateInfo();
											X509Certificate Cert = loadCertificate(CertPath);	
											if(Cert == null) continue;
											certInfo.certPath = CertPath;
											// The key-management pair is found only by the fixed
											// names kmCert.der and kmPri.key in the same folder.
											// Otherwise kmCertPath and kmPriPath stay null, and
											// exportCertFromMobile reads that null as 'no second
											// entry'.
											String kmPath = chList[z].getParentFile().getPath()+ "/kmCert.der";

											if(fileExists(kmPath))
											{
												certInfo.kmCertPath = kmPath;
											}
											certInfo.version = Cert.getVersion();
											certInfo.serialNum = String.valueOf(HexPrint.prettyPrintHex(Cert.getSerialNumber().toByteArray()));
											certInfo.signAlgo = Cert.getSigAlgName();
											certInfo.issuerDN = Cert.getIssuerDN().getName();
											certInfo.issuerName = Cert.getIssuerDN().getName().split("CN=",2)[1].split(",")[0];
											certInfo.notAfter = Cert.getNotAfter();
											certInfo.notBefore = Cert.getNotBefore();
											certInfo.subjectDN = Cert.getSubjectDN().getName();	
											certInfo.subjectCN = certInfo.subjectDN.split("CN=",2)[1].split(",")[0];
											certInfo.pubkey = HexPrint.prettyPrintHex(Cert.getPublicKey().getEncoded());
											certInfo.pubKeyAlgo = Cert.getPublicKey().getAlgorithm();
											certInfo.pubKeyLength = certInfo.pubkey.length();
											certInfo.signature = HexPrint.prettyPrintHex(Cert.getSignature());
											if(((X509CertificateObject)Cert).getAuthorityKeyId() != null) certInfo.AuthorityKeyId = ((X509CertificateObject)Cert).getAuthorityKeyId()[0];
											certInfo.SubjectKeyId = ((X509CertificateObject)Cert).getSubjectKeyId();
											certInfo.dp = ((X509CertificateObject)Cert).getDistributionPoint();
											// Here the first policy OID is stored for every entry,
											// and a non-null one is looked up in oidParsing. An
											// OID missing from its table leaves both labels null,
											// and one with fewer than four dot-separated parts
											// makes oidParsing throw, which fails the whole scan.
											certInfo.policy = ((X509CertificateObject)Cert).getPolicy()[0];

											if(certInfo.policy != null)
											{

										    	HashMap<String, String> forGPKISet = new HashMap<String, String>();
										    	certInfo.policy = ((X509CertificateObject)Cert).getPolicy()[0];
										    	forGPKISet = oidParsing(certInfo.policy);
												certInfo.oidDivision = forGPKISet.get("oidDivision");
												certInfo.oidIssuerOrg = forGPKISet.get("oidIssuerOrg");
											}
											certInfo.AuthorityInfoAccessOCSP = ((X509CertificateObject)Cert).getAuthorityInfoAccess();
											certInfo.subjectAltName = ((X509CertificateObject)Cert).getSubjectAltName();
											boolean[] keyusage = Cert.getKeyUsage();
											if(keyusage != null)
											{
												StringBuffer key_usage = new StringBuffer();
												if(keyusage[0]) key_usage.append("DigitalSignature ");
												if(keyusage[1]) key_usage.append("NonRepudiation ");
												if(keyusage[2]) key_usage.append("KeyEncipherment ");
												if(keyusage[3]) key_usage.append("DataEncipherment ");
												if(keyusage[4])	key_usage.append("KeyAgreement ");
												if(keyusage[5]) key_usage.append("KeyCertSign ");
												if(keyusage[6]) key_usage.append("CRLSign ");
												if(keyusage[7]) key_usage.append("EncipherOnly");
												certInfo.KeyUsage = key_usage.toString();
											}
											File CertParent = new File(CertPath);
											File[] keyList = CertParent.getParentFile().listFiles(new CertFileFilter("key"));
											for( int k2 = 0; k2 < keyList.length; k2++ )
											{
												if( keyList[k2].getName().toLowerCase().contains("signpri") )
												{
													certInfo.priPath = keyList[k2].getAbsolutePath();
													String kmPriPath = keyList[k2].getParentFile().getPath()+ "/kmPri.key";
													if(fileExists(kmPriPath))
													{
														certInfo.kmPriPath = kmPriPath;
													};
												}
											}
											CertStorage.add(certInfo);
										}
									}
								}
							}
						}
					}
				}
				// GPKI roots hold flat files. Each file CertFileFilter("cert") accepts whose path
				// contains '_sig' becomes one entry, and checkExistsKm finds its key-management
				// partner from the file-name prefix.
				if(szCertParentPath.toUpperCase().indexOf("GPKI") != -1)
				{
					File f = new File( szCertParentPath );
					if( f.exists() && f.isDirectory() )
					{
						File[] list = f.listFiles(new CertFileFilter("cert"));
						for( int i = 0; i < list.length; i++ )
						{
							if( list[i].exists() && list[i].isFile() )
							{
								CertPath = list[i].getAbsolutePath();
								if( CertPath.toLowerCase().contains("_sig") )
								{
									certInfo = new CertificateInfo();
									X509Certificate Cert = loadCertificate(CertPath);
									if(Cert == null) continue;
									certInfo.certPath = CertPath;
									String kmPath = checkExistsKm(certInfo.certPath);
									certInfo.kmCertPath = kmPath;
									certInfo.version = Cert.getVersion();
									certInfo.serialNum = String.valueOf(HexPrint.prettyPrintHex(Cert.getSerialNumber().toByteArray()));
									certInfo.signAlgo = Cert.getSigAlgName();
									certInfo.issuerDN = Cert.getIssuerDN().getName();
									certInfo.issuerName = Cert.getIssuerDN().getName().split("CN=",2)[1].split(",")[0];
									certInfo.notAfter = Cert.getNotAfter();
									certInfo.notBefore = Cert.getNotBefore();
									certInfo.subjectDN = Cert.getSubjectDN().getName();	
									if(certInfo.certPath.indexOf("850ORG")!= -1)// 850ORG 인증서는 이름이 CN 이 아니라 OU 에 들어간다
									{
										// Only the first OU= value up to the next comma is used; a
										// subject without 'OU=' throws on [1] and fails the scan
										// like a missing CN.
										certInfo.subjectCN = certInfo.subjectDN.split("OU=",2)[1].split(",")[0];
									}
									else
									{
										certInfo.subjectCN = certInfo.subjectDN.split("CN=",2)[1].split(",")[0];	
									}
									certInfo.pubkey = HexPrint.prettyPrintHex(Cert.getPublicKey().getEncoded());
									certInfo.pubKeyAlgo = Cert.getPublicKey().getAlgorithm();
									certInfo.pubKeyLength = certInfo.pubkey.length();
									certInfo.signature = HexPrint.prettyPrintHex(Cert.getSignature());
									if(((X509CertificateObject)Cert).getAuthorityKeyId() != null) certInfo.AuthorityKeyId = ((X509CertificateObject)Cert).getAuthorityKeyId()[0];
									certInfo.SubjectKeyId = ((X509CertificateObject)Cert).getSubjectKeyId();
									certInfo.dp = ((X509CertificateObject)Cert).getDistributionPoint();
									certInfo.policy = ((X509CertificateObject)Cert).getPolicy()[0];
									// A certificate whose policy contains the 1.2.410.100001.2.1
									// prefix is dropped unless its path contains 'class1', and one
									// with the 1.2.410.100001.2.2 prefix unless its path contains
									// 'class2'. This ties each certificate to the GPKI folder that
									// matches its policy.
									if(certInfo.policy != null && certInfo.policy.indexOf("1.2.410.100001.2.1") != -1 && certInfo.certPath.toLowerCase().indexOf("class1") == -1) 
									{
										continue;
									} 
									if(certInfo.policy != null && certInfo.policy.indexOf("1.2.410.100001.2.2") != -1 && certInfo.certPath.toLowerCase().indexOf("class2") == -1) 
									{
										continue;
									}
									if(certInfo.policy != null)
									{
								    	HashMap<String, String> forGPKISet = new HashMap<String, String>();
										certInfo.policy = ((X509CertificateObject)Cert).getPolicy()[0];
								    	forGPKISet = oidParsing(certInfo.policy);
										certInfo.oidDivision = forGPKISet.get("oidDivision");
										certInfo.oidIssuerOrg = forGPKISet.get("oidIssuerOrg");
									}
									certInfo.AuthorityInfoAccessOCSP = ((X509CertificateObject)Cert).getAuthorityInfoAccess();
									certInfo.subjectAltName = ((X509CertificateObject)Cert).getSubjectAltName();
									boolean[] keyusage = Cert.getKeyUsage();
									if(keyusage != null)
									{
										StringBuffer key_usage = new StringBuffer();
										if(keyusage[0]) key_usage.append("DigitalSignature ");
										if(keyusage[1]) key_usage.append("NonRepudiation ");
										if(keyusage[2]) key_usage.append("KeyEncipherment ");
										if(keyusage[3]) key_usage.append("DataEncipherment ");
										if(keyusage[4])	key_usage.append("KeyAgreement ");
										if(keyusage[5]) key_usage.append("KeyCertSign ");
										if(keyusage[6]) key_usage.append("CRLSign ");
										if(keyusage[7]) key_usage.append("EncipherOnly");
										certInfo.KeyUsage = key_usage.toString();
									}
									File CertParent = new File(CertPath);
									File[] keyList = CertParent.getParentFile().listFiles(new CertFileFilter("key"));
									// The private key is a file CertFileFilter("key") accepts in
									// the same folder whose name contains '_sig'. Its partner
									// comes from the key path, so 'Name_sig.key' gives
									// 'Name_env.key' when that file exists and null when it does
									// not.
									for( int k2 = 0; k2 < keyList.length; k2++ )
									{
										if( keyList[k2].getName().toLowerCase().contains("_sig") )
										{
											certInfo.priPath = keyList[k2].getAbsolutePath();
											String kmPriPath = checkExistsKm(certInfo.priPath);
											certInfo.kmPriPath = kmPriPath;
										}
									}								
									CertStorage.add(certInfo);
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any exception in the scan, such as a DN without CN= or a policy oidParsing cannot
			// index, is rethrown with the read-fail code, the root path and the original message;
			// the outer catch then turns it into a WizsignException.
			throw new Exception(_ERR_getCertificates_CERTLIST_READ_FAIL + " root Path : " + rootPath + " [" + e.getMessage() +"]") ;
		}
			
		}
		catch(Exception err) {
			throw new WizsignException (err.getMessage());
		}
		
		// Returns the shared CertStorage instance itself, not a copy.
		return CertStorage;
	} 
	
	/**
	 * Returns 0 when more than renewDate whole days remain before limited, 1 when between 0 and
	 * renewDate days remain, and -1 otherwise. The day count is cut toward zero: 12 hours left
	 * gives 0 days and result 1, 23 hours past also gives 0 and result 1, and 36 hours past gives
	 * -1 and result -1. With renewDate 30, 31 days left returns 0.
	 */
	public static int checkCertValidDate(Date limited)
	{
		int result = -1;
		
		Calendar today = Calendar.getInstance(); 
		Date nowtime = today.getTime();
		
		// check time 1일에 경과한 시간 : 60 초 * 60 분 * 24 시간 (일단위의 경과 시간을 알아보기 위함)
		long oneDayTime = 60 * 60 * 24 * 1000;
		
		// 날짜일수 계산 :  (인증서 만료일자 - 현재시간) / 1 일의 경과 시간
		int dayGap =(int)( (limited.getTime() - nowtime.getTime() ) / oneDayTime); 
		
		// 현재일자에서 renewDate 일 초과일 때 ; 유효한 증명서 
		if (dayGap > renewDate) result = 0; 
		// 현재일자에서 renewDate 일 이하일 때 ; 갱신대상 증명서
		else if ((dayGap >= 0) && (dayGap <= renewDate)) result = 1;
		
		return result;
	}
	/**
	 * Builds the partner path from everything before the first underscore in the whole path, so
	 * '/sdcard/GPKI/Certificate/class1/Name_sig.cer' gives
	 * '/sdcard/GPKI/Certificate/class1/Name_env.cer'. An underscore in a folder name would cut the
	 * path earlier. Returns null when the derived file is missing or when the path contains none
	 * of 'cer', 'der' or 'key'.
	 */
	public static String checkExistsKm(String certPath){ //kmCertPath, kmPriPath 체크를 위한 메서드

		String reKmPath = null;
		
		String certNum[] = certPath.split("_");
		String kmCerPath = certNum[0].toString() + "_env.cer";
		String kmKeyPath = certNum[0].toString() + "_env.key";

		
		// The 'cer' and 'der' tests run first over the whole path, so a key path that happens to
		// contain either sequence is given the .cer partner instead of the .key one.
		if(certPath.indexOf("cer") != -1 || certPath.indexOf("der") != -1) {
			if(fileExists(kmCerPath)) {
				reKmPath = kmCerPath;
			}
		} 
		else if (certPath.indexOf("key") != -1){
			if(fileExists(kmKeyPath)) {
				reKmPath = kmKeyPath;
			}
			
		}
		
		return reKmPath;
		
	}
	
	/**
	 * Only exists() is checked, so a directory at the path also counts as present.
	 */
	public static boolean fileExists(String url) {

		File tmpFile = new File(url);
		return tmpFile.exists();
		
	}
	
	/**
	 * Each character comes from SecureRandom. When withLetters is false, every character is a
	 * digit. When it is true, the first is a digit, the second an uppercase letter and the rest
	 * any of the 36 digits and letters, so length 4 might give '7K3Z'. A length of 0 or less gives
	 * an empty string.
	 */
	public static String makeAuthnum(int length, boolean withLetters ) {
		char[] CHARS = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};
		String authnum = null;
		 
		int index = 0;
		StringBuffer sb = new StringBuffer();
		Random rnd = new SecureRandom();
		
		// withLetters 이 false 이면 숫자만, true 이면 숫자 + 영어
		if(!withLetters) {
			while(index < length){
				sb.append(CHARS[rnd.nextInt(10)]);
				index++;
			}
			authnum = sb.toString();
		}
		else if(withLetters) {
			while(index < length) {
				if(index < 2) {
					if(index == 0) {
						sb.append(CHARS[rnd.nextInt(10)]);						
					} 
					else  {
						sb.append(CHARS[rnd.nextInt(26)+10]);						
					}
				} 
				else {
					sb.append(CHARS[rnd.nextInt(36)]);
				}
				index++;
			}
			authnum = sb.toString();
		}

		return authnum;
	}
	
	
	
    /** 
     * 서버에 접속하여 인증서를 발급받는다.
     * 인증 코드와 옵션 정보, 세션키를 담은 요청 데이터를 서버로 전송하고 응답 데이터를 돌려준다.
	 * 
     * @param	certUrl     : 요청을 암호화할 서버 인증서의 URL
     * @param	serverUrl   : 요청을 보낼 서버 URL
     * @param	AccessCode  : issuance access code
     * @param	OptionInfo  : 요청에 추가할 옵션 정보
     * @return 발급결과
     */
	public static String getCertFromServer(String certUrl, String serverUrl, String AccessCode, HashMap<String, String>OptionInfo)  throws WizsignException {
		 String rdata = null;
		 
		try {
			//---------------------------------------------------------------------------------
			// Get Option Info 
			//---------------------------------------------------------------------------------	
			if ((serverUrl == null) || (serverUrl == null) || (AccessCode == null)|| (OptionInfo==null) ) {	 
				throw new WizsignException(_ERR_getCertFromServer_INPUT_PARAM_ERROR);
			}
			else if ((serverUrl.length() == 0) || (serverUrl.length() == 0) || (AccessCode.length() == 0)) {	 
				throw new WizsignException(_ERR_getCertFromServer_INPUT_PARAM_ERROR);
			}

			
			JCEUtil.initProvider();

			// 1.1 random key 생성
			byte[] KC0 = new byte[16];
			byte[] KC1 = new byte[16];
			byte[] IC = new byte[32];
			SecureRandom sr = new SecureRandom(); 
			sr.nextBytes(KC0);
			sr.nextBytes(KC1);
			System.arraycopy(KC0,0,IC,0,16);
			System.arraycopy(KC1,0,IC,16,16);
		    
			// 1.2 세션키 셋팅하기 
			String sessionkey = Base64.encode2(IC);
		    String key = "";

			// 1.3 데이터 파라미터 생성
			key += "authcode" +"="+ AccessCode+ "$" ;
			for(String k: OptionInfo.keySet())
            {
				key += k+"="+OptionInfo.get(k) + "$";
			}		
			key += "sessionkey" +"="+ sessionkey;
			// execute followed by get() makes this a blocking call until the task hands back its
			// result map.
			certimportTask = new CertImportTask(KC0, KC1);
			certimportTask.execute(certUrl, serverUrl, key);	
			
            HashMap<String,String> RHashMap = certimportTask.get(); 
            // The task answers with a map. A non-null 'Error' entry becomes the exception message;
            // otherwise the 'Data' entry is returned, and that is null if the task set neither
            // entry.
            String Errors =  RHashMap.get("Error");
            String RDatas =  RHashMap.get("Data");
            if(Errors != null) throw new WizsignException(Errors);
            rdata    = RDatas;
		} 
		catch (Exception err) {
			// Every failure, including InterruptedException or ExecutionException from get(), is
			// turned into a WizsignException that keeps only the message.
			throw new WizsignException(err.getMessage());
		}
		return rdata;		
	}
	
	
	/**
	 * Loads a Base64 PKCS#12 with importPass. For each key entry it writes the DER certificate,
	 * plus the private key re-encrypted under pinCode, into the NPKI or GPKI folder chosen from
	 * the certificate's DNs. Returns true once an entry has been written, and false for an archive
	 * with no aliases.
	 */
	public static boolean importPKCS12(String p12Base64, String importPass, String pinCode) throws WizsignException {
		boolean result = false;
		
		try{
			String Cert_name = null;
			String Key_name = null;
			
			if((p12Base64==null)||(importPass==null)||(pinCode==null)) {
				throw new WizsignException(_ERR_importPKCS12_INPUT_PARAM_ERROR);
			}
			else if((p12Base64.length()<1)||(importPass.length()<1)||(pinCode.length()<1)) {
				throw new WizsignException(_ERR_importPKCS12_INPUT_PARAM_ERROR);			
			}
			
			ByteArrayInputStream p12Pinstream = new ByteArrayInputStream(Base64.decode(p12Base64));
			
			PKCS12KeyStore p12Store = new PKCS12KeyStore(PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC, PKCSObjectIdentifiers.pbewithSHAAnd40BitRC2_CBC);
			try {	
			// Any load failure, whether a wrong password or a damaged archive, is reported as
			// INCORRECT_PASSWORD.
			p12Store.engineLoad(p12Pinstream, importPass.toCharArray());
			}
			catch(Exception error) {
				throw new Exception(_ERR_importPKCS12_INCORRECT_PASSWORD);
			}
			String prevAlias = null;
			Enumeration eUM = p12Store.engineAliases();
			
			while (eUM.hasMoreElements()) {
				String alias = (String) eUM.nextElement();
				// 키 항목이 아니면 직전에 저장한 별칭을 다시 사용한다
				if(!p12Store.engineIsKeyEntry(alias)) {
					// prevAlias is set only after a successful write, so a non-key alias processes
					// the previous key entry again and rewrites the same two files.
					alias = prevAlias;
				}
				Certificate[] certChain = p12Store.engineGetCertificateChain(alias);
				X509Certificate p12_cert = (X509Certificate) certChain[0];
				String subjectdn = p12_cert.getSubjectDN().getName();			
				try {
					byte[] merge_cert = p12_cert.getEncoded();
					PrivateKey p12_pri = (PrivateKey) p12Store.engineGetKey(alias,null);
					byte[] merge_pri = p12_pri.getEncoded();
					
					//file Path set 
					String path = Environment.getExternalStorageDirectory().getAbsolutePath();
					File GPKI_dir;
				
					// The issuer's first O= value picks the tree: one of the three listed values
					// sends the files to GPKI/Certificate/class1 or class2, and anything else goes
					// to NPKI. An issuer DN without 'O=' throws here and surfaces as STORE_FAIL.
					String divider = p12_cert.getIssuerDN().getName().split("O=",2)[1].split(",")[0];
					if(	divider.equals("Government of Korea")||
						divider.equals("Public of Korea")||
						divider.equals("Private of Korea")) {
								path = path+"/GPKI";
								File ChkPath = new File(path);
								// Folders are created one level at a time and mkdir's result is
								// ignored, so a level that already exists is simply reused.
								ChkPath.mkdir();			
								path += "/Certificate";
								File ChkPath2 = new File(path);
								ChkPath2.mkdir();
								
								// class2 is chosen only when the subject's first OU= value,
								// upper-cased, equals PEOPLE exactly; any other value selects
								// class1, and a subject without OU= fails the entry.
								if(p12_cert.getSubjectDN().getName().toUpperCase().split("OU=",2)[1].split(",")[0].equals("PEOPLE")) 
									path += "/class2";
								else 
									path += "/class1";
								GPKI_dir = new File(path);
								GPKI_dir.mkdir(); 
								
								// Names come from the subject's first CN= and the key usage bits:
								// bit 0 gives the _sig pair and bit 2 the _env pair, with bit 2
								// winning when both are set. With neither bit set the names keep
								// their null or previous-entry values, and a missing key usage
								// extension makes this indexing throw, which surfaces as
								// STORE_FAIL.
								boolean[] keyUsage = p12_cert.getKeyUsage();
								String otherpart = p12_cert.getSubjectDN().getName().split("CN=",2)[1].split(",")[0];
								if(keyUsage[0]){
									Cert_name = otherpart+"_sig.cer";	
									Key_name = otherpart+"_sig.key";
								}
								if(keyUsage[2]){
									Cert_name = otherpart+"_env.cer";
									Key_name = otherpart+"_env.key";
								}
							} else {
								path = path+"/NPKI";
								File ChkPath = new File(path);
								ChkPath.mkdir();
								
								// The provider folder comes from the first 'O=<name>' in this
								// order that appears in the upper-cased subject DN. Because the
								// test is indexOf > 0, a match at the very start of the DN does
								// not count. No match ends the entry with STORE_FAIL.
								if(subjectdn.toUpperCase().indexOf("O=YESSIGN") > 0) path +="/yessign";
								else if(subjectdn.toUpperCase().indexOf("O=SIGNGATE") > 0) path +="/SignGATE";
								else if(subjectdn.toUpperCase().indexOf("O=SIGNKOREA") > 0) path +="/SignKorea";
								else if(subjectdn.toUpperCase().indexOf("O=NCASIGN") > 0) path +="/NCASign";
								else if(subjectdn.toUpperCase().indexOf("O=CROSSCERT") > 0) path +="/CrossCert";
								else if(subjectdn.toUpperCase().indexOf("O=TRADESIGN") > 0) path +="/TradeSign";
								else if(subjectdn.toUpperCase().indexOf("O=KICA") > 0) path +="/KICA";
								else if(subjectdn.toUpperCase().indexOf("O=KISA") > 0) path +="/KISA";
								else if(subjectdn.toUpperCase().indexOf("O=INIPASS") > 0) path +="/INIPASS";
								else throw new Exception(_ERR_importPKCS12_STORE_FAIL);
								ChkPath = new File(path);
								ChkPath.mkdir();
								
								path += "/USER";
								ChkPath = new File(path);
								ChkPath.mkdir();
								
								// The whole subject DN becomes one folder name under USER.
								// checkInside rejects a DN whose canonical path falls outside
								// USER, and that IOException reaches the caller as 'file error :
								// ...'.
								path += "/"+subjectdn;
								GPKI_dir = new File(path);
								checkInside(ChkPath, GPKI_dir);
								GPKI_dir.mkdir();
								
								// These NPKI names are the ones getCertificates searches for:
								// 'signcert' and 'signpri' for the sign pair, and the fixed
								// kmCert.der and kmPri.key for the key-management pair.
								boolean[] keyUsage = p12_cert.getKeyUsage();
								if(keyUsage[0]){
									Cert_name = "signCert.der";
									Key_name = "signPri.key";
								}
								if(keyUsage[2]){
									Cert_name = "kmCert.der";
									Key_name = "kmPri.key";
								}
							}
						Log.d("importPKCS12_Cert : ",Cert_name);
						Log.d("importPKCS12_path : ",GPKI_dir.toString());
						// Both file names are checked against the chosen folder before anything is
						// written.
						checkInside(GPKI_dir, new File(GPKI_dir,Cert_name));
						checkInside(GPKI_dir, new File(GPKI_dir,Key_name));
						File mCertFile = new File(GPKI_dir,Cert_name);	
						Log.d("importPKCS12_path : ","step 0");
						// The certificate file is written before the key, so a failure while
						// encrypting or writing the key leaves the new certificate file in place.
						FileOutputStream mCertFileStream = new FileOutputStream(mCertFile);
						Log.d("importPKCS12_path : ","step 1");
						mCertFileStream.write(merge_cert);
						Log.d("importPKCS12_path : ","step 2");
						mCertFileStream.flush();
						Log.d("importPKCS12_path : ","step 3");
						mCertFileStream.close();
						Log.d("importPKCS12_path : ","step 4");
						SecureRandom secureRandom = new SecureRandom();
						ByteArrayOutputStream bs = new ByteArrayOutputStream();
						// Each entry gets a new 8-byte salt, and the key is encoded with SEEDV1,
						// the PIN and 1024 iterations, the same parameters changeCertPassword uses
						// when it rewrites a key.
						byte[] pSalt = new byte[8];
						secureRandom.nextBytes(pSalt);
						Log.d("importPKCS12_Cert : ","step 1");
						PKCS5.PKCS5S1Encode(PKCS5.SEEDV1, pinCode.toCharArray(), pSalt, 1024, merge_pri, bs);
						Log.d("importPKCS12_Cert : ","step 2");
						byte[] storekey = bs.toByteArray();
						Log.d("importPKCS12_Cert : ","step 3");
						File mKeyFile = new File(GPKI_dir,Key_name);	
						FileOutputStream mKeyFileStream = new FileOutputStream(mKeyFile);
						mKeyFileStream.write(storekey);
						mKeyFileStream.flush();
						mKeyFileStream.close();
						Log.d("importPKCS12_Cert : ","step 4");							
						result = true;
						prevAlias = alias;
					
				} catch (IOException e) {
					// IOExceptions, including checkInside rejections, keep their text inside a
					// 'file error' message; every other failure in the entry becomes STORE_FAIL.
					throw new Exception("file error : "+e); 
				} catch (Exception e){ 
					throw new Exception(_ERR_importPKCS12_STORE_FAIL);
				}	
			}
		}
		catch (Exception error) {
			throw new WizsignException(error.getMessage());
		}
		return result;
	}

	/**
	 * Opens a Base64 PKCS#12 with importPass and returns the certificate under 'Cert' and the
	 * encoded private key under 'Key', both taken from the last entry enumerated; nothing is
	 * written to disk. A load failure reuses the importPKCS12 INCORRECT_PASSWORD code, and an
	 * archive with no aliases fails on the null certificate and surfaces as a WizsignException.
	 */
	public static HashMap<String, byte[]> verifyPKCS12PW( String p12Cert, String importPass) throws WizsignException
	{
		X509Certificate p12_cert = null;
		PrivateKey p12_pri = null;
		HashMap<String, byte[]> Result = new HashMap<String, byte[]>();
			
		try {	
			
			if((p12Cert == null) || (importPass == null)) {
				throw new WizsignException(_ERR_importPKCS12_INPUT_PARAM_ERROR);
			}
			else if((p12Cert.length() < 1)	|| (importPass.length() < 1)) {
				throw new WizsignException(_ERR_importPKCS12_INPUT_PARAM_ERROR);			
			}			
			ByteArrayInputStream p12Pinstream = new ByteArrayInputStream(Base64.decode(p12Cert));			
			PKCS12KeyStore p12Store = new PKCS12KeyStore(PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC, PKCSObjectIdentifiers.pbewithSHAAnd40BitRC2_CBC); 
			try {	
				p12Store.engineLoad(p12Pinstream, importPass.toCharArray());
			} 
			catch(Exception error) {
				throw new Exception(_ERR_importPKCS12_INCORRECT_PASSWORD);
			}
			
			String alias = null;
			String prevAlias = null;
			Enumeration eUM = p12Store.engineAliases();
			
			while (eUM.hasMoreElements()) {
				alias = (String) eUM.nextElement();
				// 키 항목이 아니면 직전 별칭을 다시 사용한다
				if(!p12Store.engineIsKeyEntry(alias)) {
					alias = prevAlias;
				}
				Certificate[] certChain = p12Store.engineGetCertificateChain(alias);
				p12_cert = (X509Certificate) certChain[0];
				p12_pri = (PrivateKey) p12Store.engineGetKey(alias,null);		
				prevAlias = alias;
			}
			Result.put("Cert", p12_cert.getEncoded());
			Result.put("Key", p12_pri.getEncoded());
		} catch (Exception error) {
			throw new WizsignException(error.getMessage());
		}
		
		return Result;
	}
	
	/** 
	 * 단말에 설치된 인증서를 PKCS#12 로 묶어 외부로 백업할 데이터를 만든다.
	 * @param  Certificate : 백업 대상 인증서 정보
	 * @param  authCode : 백업 데이터에 넣을 authcode
	 * @param  pinCode : 인증서 패스워드 (PKCS#12 패스워드로도 사용)
	 * @return authcode 와 Base64 로 인코딩된 PKCS#12 (p12) 를 담은 데이터
	 */
	public static String exportCertFromMobile(CertificateInfo Certificate, String authCode, String pinCode) throws WizsignException {

		Certificate[] genChain = null;
		Certificate[] kmPriGenChain = null;
		PrivateKey genPriKey = null;
		PrivateKey kmPriKey = null;
		Certificate genCert = null;
		Certificate kmPriCert = null;
		String data = null;
		String P12Data = "";

		   ByteArrayOutputStream p12Out = new ByteArrayOutputStream();
		   // This conversion runs before the null checks below, so a null pinCode ends in a
		   // NullPointerException instead of a WizsignException with the input code.
		   char[] repassword = pinCode.toCharArray();
		    
		try {
			   if ((Certificate == null) || (authCode==null) || (pinCode==null)) {
				   throw new WizsignException(_ERR_exportCertFromMobile_INPUT_PARAM_ERROR);
			    }
			    else if((authCode.length()<1)|| (pinCode.length()<1)) {
					throw new WizsignException(_ERR_exportCertFromMobile_INPUT_PARAM_ERROR);
				}
			   
			   InputStream certkeyinputStream = null;
			   InputStream kmPrikeyinputStream = null;
			   
			   // Both key files are read fully into memory first. A missing sign key file, or a km
			   // key file that is named but missing, is reported as FILE_NOT_FOUND.
			   try {
				   certkeyinputStream = getInputKey(Certificate.priPath);
				   if(Certificate.kmPriPath != null) {
					   kmPrikeyinputStream = getInputKey(Certificate.kmPriPath);
				   }
			   } catch (Exception e) {
					throw new WizsignException(_ERR_exportCertFromMobile_FILE_NOT_FOUND);   
				}
			   
			   // The same pinCode must decrypt both keys; if either decryption fails the method
			   // throws the export PASSWORD code.
			   try {
				   		genPriKey = PKCS5.PKCS5DecodeForPrivateKey(certkeyinputStream, pinCode.toCharArray());
				   		if(kmPrikeyinputStream != null) {
				   			kmPriKey = PKCS5.PKCS5DecodeForPrivateKey(kmPrikeyinputStream, pinCode.toCharArray());
				   		}
			   } catch (Exception e) {
					throw new WizsignException(_ERR_exportCertFromMobile_PASSWORD);   
				} 			   
			   
			   genCert = JCEUtil.readCertificate(Certificate.certPath);
			   if(Certificate.kmCertPath !=null) {
				   kmPriCert = JCEUtil.readCertificate(Certificate.kmCertPath);
			   };
				   
			   
			   // Each chain is the certificate followed by the CA certificates from a CaPubs file
			   // in the same folder, or the certificate alone when that file is missing or
			   // unreadable.
			   genChain = getChain(genCert, Certificate.certPath);
			   if(Certificate.kmCertPath !=null) {
				   kmPriGenChain = getChain(kmPriCert, Certificate.kmCertPath);
			   };
			   
			   PKCS12KeyStore p12Store = new PKCS12KeyStore(PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC, PKCSObjectIdentifiers.pbewithSHAAnd40BitRC2_CBC); 
			   
			    try {
					// engineLoad(null, null) starts an empty store. The sign key goes in under the
					// alias 'privateKey' and the key-management key, when present, under
					// 'kmPrivateKey'; the store is then written out protected by pinCode.
					p12Store.engineLoad(null, null);
					if(genChain != null){
						p12Store.engineSetKeyEntry("privateKey", genPriKey, null, genChain);
						if(kmPriKey != null) {
							p12Store.engineSetKeyEntry("kmPrivateKey", kmPriKey, null, kmPriGenChain);
						}
					}
					p12Store.engineStore(p12Out, repassword);
	
				} 
				catch (NoSuchAlgorithmException e) {
					 e.printStackTrace();
					 throw new KeyStoreException("개인키 저장도중 오류가 발생 하였습니다.." + "\n" + e.getMessage());
				} catch (CertificateException e) {
					 e.printStackTrace();
					 throw new KeyStoreException("개인키 저장도중 오류가 발생 하였습니다.." + "\n" + e.getMessage());
				} catch (KeyStoreException e) {
					 e.printStackTrace();
					 throw new KeyStoreException("개인키 저장도중 오류가 발생 하였습니다.." + "\n" + e.getMessage());
				} catch (IOException e) {
					 e.printStackTrace();
					 throw new KeyStoreException("개인키 저장도중 오류가 발생 하였습니다.." + "\n" + e.getMessage());
				}
			    		    		    
				// The result is 'authcode=<authCode>$p12=<base64>', the key=value$ form
				// dataParsing splits; authCode 'A1' gives 'authcode=A1$p12=' followed by the
				// encoded archive.
				data = new String(Base64.encode(p12Out.toByteArray()));
				P12Data += "authcode" +"="+ authCode+ "$" ;
				P12Data += "p12" +"="+ data;
			    
		} catch(Exception err) {
	    	throw new WizsignException(err.getMessage());
		}  
		return P12Data;
	}
	
	/**
	 * Reads the whole file into memory and returns it as a ByteArrayInputStream, so the caller has
	 * no file handle to close. A missing file throws a bare Exception, which exportCertFromMobile
	 * turns into FILE_NOT_FOUND. The buffer is sized from available(), and the length guard stops
	 * the read loop from spinning on an empty file, where read on a zero-length buffer returns 0
	 * rather than -1.
	 */
	public static InputStream getInputKey(String path) throws Exception{
		
		File f = new File(path);
		
		if(!f.exists()) throw new Exception();
		
		FileInputStream fis = new FileInputStream(path);
		byte[] keyEncode;
		try {
			keyEncode = new byte[fis.available()];
			
			while(keyEncode.length > 0 && fis.read(keyEncode) != -1);
		} finally {
			fis.close();
		}
		
		return new ByteArrayInputStream(keyEncode);
	}
	
	/**
	 * Returns an array of n+1 entries: the given certificate first, then the n certificates of the
	 * ASN.1 SEQUENCE in the CaPubs file beside path, in file order. A CaPubs holding two CA
	 * certificates gives [cert, ca1, ca2]. When CaPubs is missing or cannot be parsed, the error
	 * is printed, n stays 0 and the array holds only cert.
	 */
	private static Certificate[] getChain(Certificate cert, String path) {
		Certificate [] genChain = null;
		ASN1Sequence seq = null;
		
		int certNum = 0;
		
		FileInputStream fis = null;
		try{
			fis = new FileInputStream(getCaPubsCheck(path));
			ASN1InputStream derin = new ASN1InputStream(fis);
			seq = ASN1Sequence.getInstance(derin.readObject().getEncoded());
			certNum = seq.size();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			JCEUtil.streamclose(fis);
		}

		genChain = new Certificate[certNum + 1];
		genChain[0] =  cert;
		
		if(seq != null)
		{
			for(int i=0; i<seq.size(); i++)
			{
				X509CertificateStructure certStructure = X509CertificateStructure.getInstance(seq.getObjectAt(i));
				X509CertificateObject caCert = new X509CertificateObject(certStructure);
				genChain[i+1] = caCert;
			}
		}

		return genChain;
	}
	
	/**
	 * Replaces the last path element with 'CaPubs', so '/x/USER/dn/signCert.der' becomes
	 * '/x/USER/dn/CaPubs', and throws FileNotFoundException unless that path is a regular file.
	 */
	private static String getCaPubsCheck(String path) throws FileNotFoundException{
		String CaPubsPath = path.substring(0, path.lastIndexOf(File.separator)+1) + "CaPubs";
		if(!new File(CaPubsPath).isFile()) {
			throw new FileNotFoundException("File not Found ["+CaPubsPath+"]");
		}
		return CaPubsPath;
	}
	
    /** 
     * PIN code만 변경한다.
     * @param   Certificate   : change대상 인증서 정보
     * @param   oldPin   : 변경 대상 PIN code
     * @param   newPin      : 변경되는 PIN code
     * @return  변경결과 (성공일 때 Ture)
     */
	public static boolean changeCertPassword(CertificateInfo Certificate, String oldPin, String newPin) throws WizsignException{
		boolean result = false;

		SecureRandom secureRandom = new SecureRandom();
		ByteArrayOutputStream bs = new ByteArrayOutputStream();

		byte[] pSalt = new byte[8];
		secureRandom.nextBytes(pSalt);

		try{			
			if ((Certificate == null) || (oldPin==null) || (newPin==null)) {
				throw new WizsignException(_ERR_changeCertPassword_INPUT_PARAM_ERROR);
			}
			else if((oldPin.length()<1)|| (newPin.length()<1)) {
				throw new WizsignException(_ERR_changeCertPassword_INPUT_PARAM_ERROR);
			}
			
			InputStream keyStream = null;
			try {
				File f = new File(Certificate.priPath);
				
				if(!f.exists()) throw new Exception();
				
				FileInputStream fis = new FileInputStream(Certificate.priPath);
				byte[] keyEncode = new byte[fis.available()];
				
				while(fis.read(keyEncode) != -1);
				
				fis.close();
				keyStream =  new ByteArrayInputStream(keyEncode);
			} catch (Exception e) {
				throw new WizsignException(_ERR_changeCertPassword_FILE_NOT_FOUND);
			}
						
			PrivateKey Key = null;
			try {
				// A decode failure of any kind is reported as a wrong old PIN, and the file is
				// left as it was because nothing has been written yet.
				Key = PKCS5.PKCS5DecodeForPrivateKey(keyStream, oldPin.toCharArray());
			} catch (Exception e) {
				throw new WizsignException(_ERR_changeCertPassword_INCORRECT_PASSWORD);
			}
					
			try{
				// The new encoding is finished in memory before the file is opened, because
				// opening a FileOutputStream truncates the existing key file.
				PKCS5.PKCS5S1Encode(PKCS5.SEEDV1, newPin.toCharArray(), pSalt, 1024, Key.getEncoded(), bs);
				byte[] storekey = bs.toByteArray();
	
				FileOutputStream mKeyFileStream = new FileOutputStream(Certificate.priPath);
				mKeyFileStream.write(storekey);
				mKeyFileStream.flush();
				mKeyFileStream.close();
	
				result = true;
			} catch (Exception e){ 
				throw new WizsignException(_ERR_changeCertPassword_STORE_FAIL);			
			}
			
		} catch (Exception err){ 
			throw new WizsignException(err.getMessage());
		}		
		return result;
	}
	
    /** 
     * PIN code 유효성 검증 
     * @param   Certificate   : 유효성 대상 인증서 정보
     * @param   pin      : 검증 대상 PIN code
     * @return 검증 성공 여부
     */
	public static boolean verifyCertPassword (CertificateInfo Certificate, String pin) throws WizsignException{
		
		boolean result =false; 
		
		try {
			if((Certificate == null) || (pin==null)) {
				throw new WizsignException(_ERR_verifyCertPassword_INPUT_PARAM_ERROR);
			}
			else if(pin.length()<1) {
				throw new WizsignException(_ERR_verifyCertPassword_INPUT_PARAM_ERROR);
			}
			
			ByteArrayInputStream sstream = null;
			try {
				FileInputStream fis = new FileInputStream(Certificate.priPath);
				
				byte[] keyEncode = new byte[fis.available()];
				while(fis.read(keyEncode) != -1);
				fis.close();
	
				sstream =  new ByteArrayInputStream(keyEncode);	
			} catch (Exception e) {
				throw new WizsignException(_ERR_verifyCertPassword_FILE_NOT_FOUND);			
			}
				
			try {
				 PKCS5.PKCS5DecodeForPrivateKey(sstream, pin.toCharArray());
				result = true;
			}  catch (Exception e) {
				throw new Exception(_ERR_verifyCertPassword_INCORRECT_PASSWORD);
			} 
		} 
		catch (Exception err) {
			throw new WizsignException(err.getMessage());
		}
		
		return result; 
	}
	
    /** 
     * 선택한 인증서에 대한 유효성 검증을 수행한다.
     * @param   Certificate   : validate대상 인증서 정보
     * @param   Buffer            : 검증 결과값
     * @return 검증 성공 여부
     */
	public static boolean doValidateCert(CertificateInfo Certificate, StringBuffer Buffer) throws WizsignException{
		
		Certificate[] cert = new Certificate[1];
		
		try {
			
			if ((Certificate == null) || (Buffer==null)) {
				throw new WizsignException(_ERR_doValidateCert_INPUT_PARAM_ERROR);
			}
			
			try{
				// Any read or parse failure, not only a missing file, is reported as
				// FILE_NOT_FOUND.
				FileInputStream certIs = new FileInputStream(Certificate.certPath);
				byte[] certBuff = new byte[certIs.available()];
				while((certIs.read(certBuff)) != -1);
				certIs.close();
				CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", "Eldelor");	
				cert[0] = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(certBuff));
			}
			catch(Exception error){
				throw new Exception(_ERR_doValidateCert_FILE_NOT_FOUND);
			}
			
			try {
				boolean bol = false;
				
				WizsignValidateCert verification_Function = new WizsignValidateCert();
				
				// policyString: 1.2.410.100001.5.3.1.3|1.2.410.100001.2.2.1
				verification_Function.setInitialPolicy_wizsign("1.2.410.100001.5.3.1.3|1.2.410.100001.2.2.1", true);
				verification_Function.setValidateOption_wizsign(true, 0);
				
				
				try{
					bol = verification_Function.validateCertificateFromLDAP_wizsign(cert, 4);
					if(bol) Buffer.append("유효한 인증서 입니다.");
				}
				catch (Exception error){
					Buffer.append(error.getMessage());
					throw new Exception(_ERR_doValidateCert_CERT_VERIFY_FAIL);
				}
				
				return bol;
			}
			catch(Exception error){
				throw new WizsignException(error.getMessage());
			}
		}
		catch(Exception err) {
			throw new WizsignException(err.getMessage());
		}
	}
	
    /** 
     * 해당 인증서를 삭제한다.
     * @param   Certificate   : remove대상 인증서 정보
     * @return 삭제결과  (성공일 때 Ture)
     */
	public static boolean removeCert(CertificateInfo Certificate) throws  WizsignException{
		
		try {
			if (Certificate == null) {
				throw new Exception(_ERR_removeCert_INPUT_PARAM_ERROR);
			}
			
			File f = new File(Certificate.certPath);
			File p = new File(f.getParent());
			
			if((f == null) || (p == null)) {
				throw new Exception(_ERR_removeCert_FILE_NOT_FOUND);
			}
			else if(( Certificate.policy == null || ((!Certificate.policy.startsWith("1.2.410.100001.5"))&&
					(!Certificate.policy.startsWith("1.2.410.100001.2"))))&&
					(!Certificate.certPath.endsWith("_sig.cer"))) {
				
				File[] flist = p.listFiles();
			
				// An empty or unlistable folder is reported as FILE_NOT_FOUND, and nothing is
				// deleted.
				if( (flist == null) || (flist.length <= 0) ) {
			       	throw new Exception(_ERR_removeCert_FILE_NOT_FOUND);
				}
				
				for(int i=0; i<flist.length; i++)
				{
					flist[i].delete();
				}
				p.delete();
			}
			else {
				deleteGPKI(f);
			}
		} 
		catch (Exception err) {
			throw new WizsignException(err.getMessage());
		}
		
		return true;
	}
	
	/**
	 * Keeps the path up to and including its last underscore and deletes whichever of the four
	 * sig/env key and certificate siblings exist. '/x/class1/Name_sig.cer' removes Name_sig.key,
	 * Name_sig.cer, Name_env.key and Name_env.cer in that folder.
	 */
	private static void deleteGPKI(File f)
	{
		String[] ext = {
				"sig.key",
				"sig.cer",
				"env.key",
				"env.cer",
		};
		
		String fileName = f.getPath().substring(0, f.getPath().lastIndexOf("_")+1);
		
		for(int i=0; i<ext.length; i++)
		{
			f = new File(fileName+ext[i]);
			
			if(f.isFile()) f.delete();
		}
	}
	
    /** 
     * VID verification.
     * @param   Certificate : VID 검증을 대상 인증서 정보
     * @param   pin  : PIN code
     * @param   ssn  : 사용자 주민번호
     * @return VID 검증 결과
     */		
	public static boolean doVerifyVID(CertificateInfo Certificate, String pin, String ssn) throws WizsignException{
		
		boolean result = false;
		
		try {
			if((Certificate == null) || (pin==null)|| (ssn==null)) {			
				throw new WizsignException(_ERR_doVerifyVID_INPUT_PARAM_ERROR);
			}
			else if((pin.length()<1)|| (ssn.length()<1)) {
				throw new WizsignException(_ERR_doVerifyVID_INPUT_PARAM_ERROR);
			}
			
			// A missing key file ends here, and the FileNotFoundException message is what reaches
			// the caller through the outer catch.
			FileInputStream fis = new FileInputStream(Certificate.priPath);
			Certificate cert = JCEUtil.readCertificate(Certificate.certPath);
			
			if((fis == null) || (cert == null)) {
				throw new WizsignException(_ERR_doVerifyVID_FILE_NOT_FOUND);
			}
			
			byte[] genR;
			try {
				genR = VID.getRFromPrivateKey(fis, pin.toCharArray());
			} catch (Exception e) {
				throw new WizsignException(_ERR_doVerifyVID_INCORRECT_PASSWORD);
			} finally {
				// The key stream is closed whether or not the PIN was right.
				fis.close();
			}
			result = VID.validCertVID((X509Certificate)cert, genR, ssn.toCharArray());
			
			if(!result) {
				throw new WizsignException(_ERR_doVerifyVID_INCORRECT_SSN);
			}
		} 
		catch (Exception err){ 
			throw new WizsignException(err.getMessage());
		}
		
		return result;
	}
	
    /** 
     * import certificates and private keys.
     * @param   signCertStream   :  Certificate가 편입 대상 인증서 데이터로 Base64String을 Base64Decode 처리
     * @param   signPriStream   :  PrivateKey가 편입 대상 인증서 데이터로 Base64String을 Base64Decode 처리
     * @return import결과 (성공 시 Ture)
     */		
	public static boolean importCertAndPriKey(String signCertStream, String signPriStream) throws WizsignException{
		
		boolean result = false;
		
		try {
			if((signCertStream==null) || (signPriStream==null)) {			
				throw new WizsignException(_ERR_importCertAndPriKey_INPUT_PARAM_ERROR);
			}
			else if((signCertStream.length()<1)|| (signPriStream.length()<1)) {
				throw new WizsignException(_ERR_importCertAndPriKey_INPUT_PARAM_ERROR);
			}
			
			try {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				
				File GPKI_dir;
				String Cert_name = null;
				String Key_name = null;
			
				CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509","Eldelor");
				// The certificate is parsed only to read its DNs and key usage; the file written
				// below receives the decoded input bytes, not a re-encoding.
				X509Certificate p12_cert = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream((Base64.decode(signCertStream))));
				
				String subjectdn = p12_cert.getSubjectDN().getName();
				String divider = p12_cert.getIssuerDN().getName().split("O=",2)[1].split(",")[0];
				
				if(	divider.equals("Government of Korea")||
					divider.equals("Public of Korea")||
					divider.equals("Private of Korea")) {
							path = path+"/GPKI";
							File ChkPath = new File(path);
							ChkPath.mkdir();			
							path += "/Certificate";
							File ChkPath2 = new File(path);
							ChkPath2.mkdir();
							
							if(p12_cert.getSubjectDN().getName().toUpperCase().split("OU=",2)[1].split(",")[0].equals("PEOPLE")) 
								path += "/class2";
							else 
								path += "/class1";
							GPKI_dir = new File(path);
							GPKI_dir.mkdir(); 
							
							boolean[] keyUsage = p12_cert.getKeyUsage();
							String otherpart = p12_cert.getSubjectDN().getName().split("CN=",2)[1].split(",")[0];
							if(keyUsage[0]){
								Cert_name = otherpart+"_sig.cer";	
								Key_name = otherpart+"_sig.key";
							}
							if(keyUsage[2]){
								Cert_name = otherpart+"_env.cer";
								Key_name = otherpart+"_env.key";
							}
						} else {
							path = path+"/NPKI";
							File ChkPath = new File(path);
							ChkPath.mkdir();
							
							// Same provider matching as importPKCS12, but an unmatched subject
							// ends with UNKNOWN_ORG, which the surrounding catches pass through as
							// the message.
							if(subjectdn.toUpperCase().indexOf("O=YESSIGN") > 0) path +="/yessign";
							else if(subjectdn.toUpperCase().indexOf("O=SIGNGATE") > 0) path +="/SignGATE";
							else if(subjectdn.toUpperCase().indexOf("O=SIGNKOREA") > 0) path +="/SignKorea";
							else if(subjectdn.toUpperCase().indexOf("O=NCASIGN") > 0) path +="/NCASign";
							else if(subjectdn.toUpperCase().indexOf("O=CROSSCERT") > 0) path +="/CrossCert";
							else if(subjectdn.toUpperCase().indexOf("O=TRADESIGN") > 0) path +="/TradeSign";
							else if(subjectdn.toUpperCase().indexOf("O=KICA") > 0) path +="/KICA";
							else if(subjectdn.toUpperCase().indexOf("O=KISA") > 0) path +="/KISA";
							else if(subjectdn.toUpperCase().indexOf("O=INIPASS") > 0) path +="/INIPASS";
							else throw new Exception(_ERR_importCertAndPriKey_UNKNOWN_ORG);
							ChkPath = new File(path);
							ChkPath.mkdir();
							
							path += "/USER";
							ChkPath = new File(path);
							ChkPath.mkdir();
							
							path += "/"+subjectdn;
							GPKI_dir = new File(path);
							checkInside(ChkPath, GPKI_dir);
							GPKI_dir.mkdir();
							
							// The NPKI names start as the sign pair and switch to the
							// key-management pair only when key usage is present with bit 2 set,
							// so here a missing key usage extension still imports.
							Cert_name = "signCert.der";
							Key_name = "signPri.key";
							boolean[] keyUsage = p12_cert.getKeyUsage();
							if(keyUsage != null && keyUsage[2]){
								Cert_name = "kmCert.der";
								Key_name = "kmPri.key";
							}
						}
						// A rejected name surfaces with the IOException text, because only the
						// write block below maps failures to STORE_ERROR.
						checkInside(GPKI_dir, new File(GPKI_dir,Cert_name));
						checkInside(GPKI_dir, new File(GPKI_dir,Key_name));
						try {
							File mCertFile = new File(GPKI_dir,Cert_name);	
							FileOutputStream mCertFileStream = new FileOutputStream(mCertFile);
							mCertFileStream.write(Base64.decode(signCertStream));
							mCertFileStream.flush();
							mCertFileStream.close();
							
							File mKeyFile = new File(GPKI_dir,Key_name);	
							FileOutputStream mKeyFileStream = new FileOutputStream(mKeyFile);
							mKeyFileStream.write(Base64.decode(signPriStream));
							mKeyFileStream.flush();
							mKeyFileStream.close();
		
							result = true;
						} catch (Exception e) {
							throw new Exception(_ERR_importCertAndPriKey_STORE_ERROR);							
						}	
			}catch (Exception error) {
				throw new WizsignException(error.getMessage());
			}
		} 
		catch (Exception err) {
			throw new WizsignException(err.getMessage());
		}
		
		return result;
	}

    /** 
     * QR 토큰을 복호화한 뒤 서버로부터 Data를 읽어서 인증서를 저장
     * @return 저장 결과 ("Success" 또는 "Fail")
     */	
	public static String getCertFromQrRead( String certUrl, String serverUrl, String GetQrToken,int EncalgoLen) throws WizsignException{
		String reData = null;		
		
		// The last EncalgoLen characters form the tail, and the rest is ciphertext. With
		// EncalgoLen 64 and a 200-character token, characters 0 to 135 are ciphertext; an
		// EncalgoLen larger than the token makes substring throw.
		String orgCiphertext = GetQrToken.substring(0,GetQrToken.length() - EncalgoLen);
		String hashAlgo = GetQrToken.substring(GetQrToken.length() - EncalgoLen,GetQrToken.length());
		
		// SEED 방식 복호화
		String EnCalgo = "SEED";				
		String mergeKeyIV_key = EncDecCrypt.GenerateSha256Keyiv(hashAlgo);			

		String DeEncData = EncDecCrypt.SymmDecryption(EnCalgo, mergeKeyIV_key, orgCiphertext);
		String hashText = hashAlgo;
		String hashAlgorithm = "SHA256";
		
		EncDecCrypt.verifyOriginalText(DeEncData, hashAlgorithm, hashText);

		byte[] decArray = Base64.decode(DeEncData);		
		String DecResult = new String(decArray);
		
		// The authcode goes to the server, while the QR's sessionkey is kept for decrypting the
		// reply; the IC generated below is only sent along.
		String authnum = CertManager.dataParsing(DecResult, "authcode");
		String sessionKey = CertManager.dataParsing(DecResult, "sessionkey");
		
		// 1.1 random key 생성
		byte[] KC0 = new byte[16];
		byte[] KC1 = new byte[16];
		byte[] IC = new byte[32];
		SecureRandom sr = new SecureRandom();
        sr.nextBytes(KC0);
        sr.nextBytes(KC1);
        System.arraycopy(KC0,0,IC,0,16);
        System.arraycopy(KC1,0,IC,16,16);
    
        // 1.2 세션키 셋팅하기 
		String ICStr = Base64.encode2(IC);
	    String key = "";

		// 1.3 데이터 파라미터 생성
		key += "authcode" +"="+ authnum + "$" ;
		key += "sessionkey" +"="+ ICStr;

		CertImportTask importTask = new CertImportTask(KC0, KC1);
		importTask.execute(certUrl, serverUrl, key);

		HashMap<String,String> RHashMap = null;
    // An interrupt restores the thread's interrupt flag before the method fails with
    // CONNECTION_ERROR.
    try{
        RHashMap = importTask.get();
    } catch (InterruptedException e) {
		e.printStackTrace();
		Thread.currentThread().interrupt();
		throw new WizsignException(_ERR_getCertFromServer_CONNECTION_ERROR);
	} catch (ExecutionException e) {
		e.printStackTrace();
		throw new WizsignException(_ERR_getCertFromServer_CONNECTION_ERROR);
	}     
        String Errorss = RHashMap.get("Error");
        String RDatas =  RHashMap.get("Data");
        if(Errorss != null) {
        	throw new WizsignException(Errorss);
		}
        reData   = RDatas;
	 	
		// The 'Fail' result comes from a false import result; decryption and import errors inside
		// qrdataforCertSave are thrown, not turned into 'Fail'.
		boolean verfy = qrdataforCertSave(reData,sessionKey);	
		
		return (verfy?"Success":"Fail");
	}

    /** 
    * QR 과관련해서 Data를 복호화하여 인증서와 개인키를 저장
    * @return 저장 결과
    */
	public static Boolean qrdataforCertSave(String Rdata, String IC) throws WizsignException{	
		
			byte[] seedKey = EncDecCrypt.GenerateSEEDKey(IC);
			byte[] iv = EncDecCrypt.GenerateSEEDIv(IC);
			String de = null;
			try {
		      SecretKeySpec keySpec = new SecretKeySpec(seedKey, "SEED");
		      SecretKeyFactory keyfact = SecretKeyFactory.getInstance("SEED", "Eldelor");
		      SecretKey key = keyfact.generateSecret(keySpec);
		      Cipher decCipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
		      decCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
		      byte[] decodedBytes = Base64.decode(Rdata);
		      byte[] b = decCipher.doFinal(decodedBytes);
		      de = new String(b);
		    } catch (IllegalBlockSizeException e) {
		      e.printStackTrace();
		    } catch (BadPaddingException e) {
		      e.printStackTrace();
		    } catch (NoSuchAlgorithmException e) {
		      e.printStackTrace();
		    } catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
			} catch (InvalidAlgorithmParameterException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (NoSuchProviderException e) {
				e.printStackTrace(); 
		  }		
			// Every crypto exception above is only printed and leaves de null, which becomes
			// DECRYPTION_FAIL here.
			if(de == null) throw new WizsignException(_ERR_getCertFromServer_DECRYPTION_FAIL);
			String[] p12cert_org = de.split("\\$");			
		
			// Fewer than three '$'-separated fields make this indexing throw
			// ArrayIndexOutOfBoundsException, which reaches the caller unwrapped.
			String PinCode = p12cert_org[0];
			String signCert = p12cert_org[1];
			String signPrikey = p12cert_org[2];
			Boolean reStore = importCertAndPriKey(signCert,signPrikey)	;

			if(reStore){		
				if(p12cert_org.length>4){
					String kmCert = p12cert_org[3];
					String kmPri = p12cert_org[4];
					reStore = importCertAndPriKey(kmCert,kmPri);
					reStore = importCertAndPriKey(kmCert,kmPri);
				}
			}
			return reStore;

	}
	
    /** 
    * QR 응답 Data(P12data)를 복호화하여 PIN 이 있으면 인증서를 가져온다
    * @return PIN 이 없을 때 복호화된 P12 데이터, 그 밖에는 null
    */
    public static String serverResQrP12(String responseData,byte[] KC0,byte[] KC1,String p12Pinnum) throws WizsignException
{
String Seeddata = null;
String Resdata = null;
String p12cert = null;
    // A response of 16 characters or fewer skips all processing and the method returns null.
    if(responseData.length()>16){
			String token_session = dataParsing(responseData, "session");
		    p12cert= dataParsing(responseData, "p12cert");
		    
		    // A missing field is reported with the exportCertFromMobile input code.
		    if ((token_session == null) || (p12cert == null)) {
				throw new WizsignException(_ERR_exportCertFromMobile_INPUT_PARAM_ERROR);
		    }
		    
		    try {
		        SecretKeySpec keySpec = new SecretKeySpec(KC0, "SEED");
		        SecretKeyFactory keyfact = SecretKeyFactory.getInstance("SEED", "Eldelor");
		        SecretKey key = keyfact.generateSecret(keySpec);
		        Cipher decCipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
		        decCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(KC1));
		        byte[] decodedBytes = Base64.decode(token_session);
		        byte[] b = decCipher.doFinal(decodedBytes);
		        Seeddata = new String(b);
		     } catch (IllegalBlockSizeException e) {
		        e.printStackTrace();
		      } catch (BadPaddingException e) {
		        e.printStackTrace();
		      } catch (NoSuchAlgorithmException e) {
		        e.printStackTrace();
		      } catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
			} catch (InvalidAlgorithmParameterException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
			}		    	
			try {
				byte[] Qdata = null;
				Log.e("TEST", "Enc P12 Data >>>>>>>>>>>>>>>>> [  "+p12cert+" ]"); 

				SecretKeySpec keySpec = new SecretKeySpec(KC0, "SEED");
		        SecretKeyFactory keyfact = SecretKeyFactory.getInstance("SEED", "Eldelor");
		        SecretKey key = keyfact.generateSecret(keySpec);
		        Cipher decCipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
		        decCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(KC1));
		        byte[] b = decCipher.doFinal(Base64.decode(p12cert));
				Qdata = b;
				Resdata = new String(Qdata);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (NoSuchProviderException e) {
					e.printStackTrace();
				} catch (NoSuchPaddingException e) {
					e.printStackTrace();
				} catch (InvalidAlgorithmParameterException e) {
					e.printStackTrace();
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				} catch (BadPaddingException e) {
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
				} catch (InvalidKeySpecException e) {
					e.printStackTrace();
				}	
							    		
			    	// The decrypted p12 text is needed in every case, and the session plaintext
			    	// only when a PIN must be decrypted; crypto failures above were only printed,
			    	// so they surface here as DECRYPTION_FAIL.
			    	if (Resdata == null || (Seeddata == null && p12Pinnum.length() > 1)) throw new WizsignException(_ERR_getCertFromServer_DECRYPTION_FAIL);
			    	if (Resdata != null || Seeddata != null) {
						if (p12Pinnum.length() > 1) {
							String p12Pin = EncDecCrypt.SymmDecryption("SEED", Seeddata, p12Pinnum);
							// 인증서 가져오기
							try {
								String p12Data = Resdata;
								// The decrypted PIN serves as both the archive password and the
								// PIN for the stored key, and import failures are printed and
								// rethrown unchanged.
								importPKCS12(p12Data, p12Pin, p12Pin);							
							}catch(WizsignException e) {
								e.printStackTrace();
								throw e;
							}
						}else{
							return Resdata;
						}
					}
			}
			return null;
}


	// key=value$key=value 형식의 데이터에서 key 에 해당하는 값을 찾는다
	public static String dataParsing(String strdata,String key) 
	{
		String response=null;
		
		// Returns everything after the first '=' of the first field whose key matches without
		// regard to case, or null. 'authcode=12$sessionkey=a=b' looked up with 'SESSIONKEY' gives
		// 'a=b'. A trailing '$' adds no empty field, but a field with no '=' makes substring(0,
		// -1) throw StringIndexOutOfBoundsException.
		String[] data = strdata.split("\\$");
		
		for(int i=0;i<data.length;i++)
		{
			String temp = data[i];
			int rangeCharPos = temp.indexOf("=");
			String fieldKey = temp.substring(0,rangeCharPos);
			
			if(fieldKey.equalsIgnoreCase(key))
			{
				String fieldvalue = temp.substring(rangeCharPos+1,temp.length());
				response = fieldvalue;
				break;
				
			}
		}
		
		return response;
	}
	
	/**
	 * Maps a policy OID to 'oidDivision' and 'oidIssuerOrg' labels, first by its fourth
	 * dot-separated component and then by exact match. An OID not in the table returns an empty
	 * map, so get() yields null, and one with fewer than four components throws at data[3].
	 */
	public static HashMap<String, String> oidParsing(String strdata)
	{
		HashMap<String, String>response=new HashMap<String, String>();
		
		String[] data = strdata.split("\\.");
			String temp = data[3];// 네 번째 항목으로 발급 기관을 구분한다
			
			if(temp.equals("200005"))
			{
				if(strdata.equals("1.2.410.200005.1.1.1")){response.put("oidDivision", "금융 개인");response.put("oidIssuerOrg", "금융결제원");}
				else if(strdata.equals("1.2.410.200005.1.1.5")){response.put("oidDivision", "범용 기업");response.put("oidIssuerOrg", "금융결제원");}
				else if(strdata.equals("1.2.410.200005.1.1.6.8")){response.put("oidDivision", "전자세금용");response.put("oidIssuerOrg", "금융결제원");}
				else if(strdata.equals("1.2.410.200005.1.1.2")){response.put("oidDivision", "금융기업");response.put("oidIssuerOrg", "금융결제원");}
				else if(strdata.equals("1.2.410.200005.1.1.4")){response.put("oidDivision", "은행개인");response.put("oidIssuerOrg", "금융결제원");}
			}
			else if(temp.equals("200012"))
			{
				if(strdata.equals("1.2.410.200012.1.1.1")){response.put("oidDivision", "전자거래서명용(개인)");response.put("oidIssuerOrg", "한국무역정보통신");}
				else if(strdata.equals("1.2.410.200012.1.1.3")){response.put("oidDivision", "전자거래서명용(법인)");response.put("oidIssuerOrg", "한국무역정보통신");}
				else if(strdata.equals("1.2.410.200012.1.1.2")){response.put("oidDivision", "전자거래암호용(개인)");response.put("oidIssuerOrg", "한국무역정보통신");}
				else if(strdata.equals("1.2.410.200012.1.1.4")){response.put("oidDivision", "전자거래암호용(법인)");response.put("oidIssuerOrg", "한국무역정보통신");}
				else if(strdata.equals("1.2.410.200012.1.1.5")){response.put("oidDivision", "전자거래서명용(서버)");response.put("oidIssuerOrg", "한국무역정보통신");}
				else if(strdata.equals("1.2.410.200012.1.1.6")){response.put("oidDivision", "전자거래서명용(서버)");response.put("oidIssuerOrg", "한국무역정보통신");}
				else if(strdata.equals("1.2.410.200012.1.1.7")){response.put("oidDivision", "전자무역서명용(개인)");response.put("oidIssuerOrg", "한국무역정보통신");}
				else if(strdata.equals("1.2.410.200012.1.1.8")){response.put("oidDivision", "전자무역서명용(개인)");response.put("oidIssuerOrg", "한국무역정보통신");}
				else if(strdata.equals("1.2.410.200012.1.1.9")){response.put("oidDivision", "전자무역서명용(법인)");response.put("oidIssuerOrg", "한국무역정보통신");}
				else if(strdata.equals("1.2.410.200012.1.1.10")){response.put("oidDivision", "전자무역서명용(법인)");response.put("oidIssuerOrg", "한국무역정보통신");}
				else if(strdata.equals("1.2.410.200012.1.1.11")){response.put("oidDivision", "전자무역서명용(서버)");response.put("oidIssuerOrg", "한국무역정보통신");}
				else if(strdata.equals("1.2.410.200012.1.1.12")){response.put("oidDivision", "전자무역서명용(서버)");response.put("oidIssuerOrg", "한국무역정보통신");}
				
			}
			else if(temp.equals("200004"))
			{
				if(strdata.equals("1.2.410.200004.5.1.1.5")){response.put("oidDivision", "범용 개인");response.put("oidIssuerOrg", "한국증권전산");}
				else if(strdata.equals("1.2.410.200004.5.1.1.7")){response.put("oidDivision", "범용 법인");response.put("oidIssuerOrg", "한국증권전산");}
				else if(strdata.equals("1.2.410.200004.5.2.1.1")){response.put("oidDivision", "범용 법인");response.put("oidIssuerOrg", "한국정보인증");}
				else if(strdata.equals("1.2.410.200004.5.2.1.2")){response.put("oidDivision", "범용 개인");response.put("oidIssuerOrg", "한국정보인증");}
				else if(strdata.equals("1.2.410.200004.5.2.1.5")){response.put("oidDivision", "e세무로");response.put("oidIssuerOrg", "한국정보인증");}
				else if(strdata.equals("1.2.410.200004.5.3.1.1")){response.put("oidDivision", "법용 기관");response.put("oidIssuerOrg", "한국전산원");}
				else if(strdata.equals("1.2.410.200004.5.3.1.2")){response.put("oidDivision", "범용 법인");response.put("oidIssuerOrg", "한국전산원");}
				else if(strdata.equals("1.2.410.200004.5.3.1.9")){response.put("oidDivision", "범용 개인");response.put("oidIssuerOrg", "한국전산원");}
				else if(strdata.equals("1.2.410.200004.5.4.1.1")){response.put("oidDivision", "범용 개인");response.put("oidIssuerOrg", "한국 전자인증");}
				else if(strdata.equals("1.2.410.200004.5.4.1.2")){response.put("oidDivision", "범용 법인");response.put("oidIssuerOrg", "한국 전자인증");}
				else if(strdata.equals("1.2.410.200004.2.207")){response.put("oidDivision", "학생인증서");response.put("oidIssuerOrg", "한국정보인증");}
				else if(strdata.equals("1.2.410.200004.2.208")){response.put("oidDivision", "학부모인증서");response.put("oidIssuerOrg", "한국정보인증");}
				else if(strdata.equals("1.2.410.200004.10.1.1")){response.put("oidDivision", "일반인증서");response.put("oidIssuerOrg", "한국정보인증");}
				else if(strdata.equals("1.2.410.200004.2.1")){response.put("oidDivision", "일반인증서");response.put("oidIssuerOrg", "공인인증기관");}
				else if(strdata.equals("1.2.410.200004.5.1.1.1")){response.put("oidDivision", "스페셜개인");response.put("oidIssuerOrg", "한국증권전산");}
				else if(strdata.equals("1.2.410.200004.5.1.1.2")){response.put("oidDivision", "스페셜개인서버");response.put("oidIssuerOrg", "한국증권전산");}
				else if(strdata.equals("1.2.410.200004.5.1.1.3")){response.put("oidDivision", "스페셜법인");response.put("oidIssuerOrg", "한국증권전산");}
				else if(strdata.equals("1.2.410.200004.5.1.1.4")){response.put("oidDivision", "스페셜서버");response.put("oidIssuerOrg", "한국증권전산");}
				else if(strdata.equals("1.2.410.200004.5.1.1.6")){response.put("oidDivision", "범용개인서버");response.put("oidIssuerOrg", "한국증권전산");}
				else if(strdata.equals("1.2.410.200004.5.1.1.8")){response.put("oidDivision", "범용서버");response.put("oidIssuerOrg", "한국증권전산");}
				else if(strdata.equals("1.2.410.200004.5.1.1.9")){response.put("oidDivision", "골드개인");response.put("oidIssuerOrg", "한국증권전산");}
				else if(strdata.equals("1.2.410.200004.5.1.1.10")){response.put("oidDivision", "골드개인서버");response.put("oidIssuerOrg", "한국증권전산");}
				else if(strdata.equals("1.2.410.200004.5.1.1.11")){response.put("oidDivision", "실버개인");response.put("oidIssuerOrg", "한국증권전산");}
				else if(strdata.equals("1.2.410.200004.5.1.1.12")){response.put("oidDivision", "실버법인");response.put("oidIssuerOrg", "한국증권전산");}
				else if(strdata.equals("1.2.410.200004.5.4.1.3")){response.put("oidDivision", "범용(서버)");response.put("oidIssuerOrg", "한국 전자인증");}
				else if(strdata.equals("1.2.410.200004.5.4.1.4")){response.put("oidDivision", "특수목적용(개인)");response.put("oidIssuerOrg", "한국 전자인증");}
				else if(strdata.equals("1.2.410.200004.5.4.1.5")){response.put("oidDivision", "특수목적용(법인)");response.put("oidIssuerOrg", "한국 전자인증");}
				else if(strdata.equals("1.2.410.200004.5.2.1.3")){response.put("oidDivision", "특별등급(전자입찰)");response.put("oidIssuerOrg", "한국정보인증");}
				else if(strdata.equals("1.2.410.200004.5.2.1.4")){response.put("oidDivision", "1등급인증서(서버)");response.put("oidIssuerOrg", "한국정보인증");}
				else if(strdata.equals("1.2.410.200004.5.2.1.5")){response.put("oidDivision", "특별등급법인");response.put("oidIssuerOrg", "한국정보인증");}
				else if(strdata.equals("1.2.410.200004.5.3.1.3")){response.put("oidDivision", "1등급(서버)");response.put("oidIssuerOrg", "한국전산원");}
				else if(strdata.equals("1.2.410.200004.5.3.1.5")){response.put("oidDivision", "특수목적용(기관/단체)");response.put("oidIssuerOrg", "한국전산원");}
				else if(strdata.equals("1.2.410.200004.5.3.1.6")){response.put("oidDivision", "특수목적용(법인)");response.put("oidIssuerOrg", "한국전산원");}
				else if(strdata.equals("1.2.410.200004.5.3.1.7")){response.put("oidDivision", "특수목적용(서버)");response.put("oidIssuerOrg", "한국전산원");}
				else if(strdata.equals("1.2.410.200004.5.3.1.8")){response.put("oidDivision", "특수목적용(개인)");response.put("oidIssuerOrg", "한국전산원");}
				else if(strdata.equals("1.2.410.200004.5.5.1.1")){response.put("oidDivision", "범용(개인)");response.put("oidIssuerOrg", "이니텍");}
				else if(strdata.equals("1.2.410.200004.5.5.1.2")){response.put("oidDivision", "범용(기업)");response.put("oidIssuerOrg", "이니텍");}
				else if(strdata.equals("1.2.410.200004.5.5.1.3.1")){response.put("oidDivision", "제휴기관용(개인)");response.put("oidIssuerOrg", "이니텍");}
				else if(strdata.equals("1.2.410.200004.5.5.1.4.1")){response.put("oidDivision", "제휴기관용(기업)");response.put("oidIssuerOrg", "이니텍");}
				else if(strdata.equals("1.2.410.200004.5.5.1.4.2")){response.put("oidDivision", "전사세금용(기업)");response.put("oidIssuerOrg", "이니텍");}
				
			}
			else if(temp.equals("100001"))
			{
				if(strdata.equals("1.2.410.100001.2.1.1")){response.put("oidDivision", "전자관인(기관용)");response.put("oidIssuerOrg", "행정자치부");}
				else if(strdata.equals("1.2.410.100001.2.1.2")){response.put("oidDivision", "서버용(컴퓨터용)");response.put("oidIssuerOrg", "행정자치부");}
				else if(strdata.equals("1.2.410.100001.2.1.3")){response.put("oidDivision", "특수목적용(업무용)");response.put("oidIssuerOrg", "행정자치부");}
				else if(strdata.equals("1.2.410.100001.2.1.4")){response.put("oidDivision", "공공/민간 전자관인");response.put("oidIssuerOrg", "행정자치부");}
				else if(strdata.equals("1.2.410.100001.2.1.5")){response.put("oidDivision", "공공/민간 컴퓨터용");response.put("oidIssuerOrg", "행정자치부");}
				else if(strdata.equals("1.2.410.100001.2.1.6")){response.put("oidDivision", "공공/민간 특수목적용");response.put("oidIssuerOrg", "행정자치부");}
				else if(strdata.equals("1.2.410.100001.2.2.1")){response.put("oidDivision", "공무원 전자서명");response.put("oidIssuerOrg", "행정자치부");}
				else if(strdata.equals("1.2.410.100001.2.2.2")){response.put("oidDivision", "공공/민간 개인용 전자서명");response.put("oidIssuerOrg", "행정자치부");}
				else if(strdata.equals("1.2.410.100001.5.1")){response.put("oidDivision", "대통령비서실");response.put("oidIssuerOrg", "행정자치부");}
				else if(strdata.equals("1.2.410.100001.5.1.1")){response.put("oidDivision", "대통령비서실 인증서정책");response.put("oidIssuerOrg", "");}
				else if(strdata.equals("1.2.410.100001.5.2")){response.put("oidDivision", "국가정보원");response.put("oidIssuerOrg", "행정자치부");}
				else if(strdata.equals("1.2.410.100001.5.2.1")){response.put("oidDivision", "국가정보원 인증서정책");response.put("oidIssuerOrg", "행정자치부");}
				else if(strdata.equals("1.2.410.100001.5.3")){response.put("oidDivision", "교육부");response.put("oidIssuerOrg", "교육부");}
				else if(strdata.equals("1.2.410.100001.5.3.1")){response.put("oidDivision", "교육부 인증서정책");response.put("oidIssuerOrg", "교육부");}
				else if(strdata.equals("1.2.410.100001.5.3.1.1")){response.put("oidDivision", "전자관인");response.put("oidIssuerOrg", "교육부");}
				else if(strdata.equals("1.2.410.100001.5.3.1.3")){response.put("oidDivision", "일반인증서");response.put("oidIssuerOrg", "교육부");}
				else if(strdata.equals("1.2.410.100001.5.3.1.5")){response.put("oidDivision", "특수목적용");response.put("oidIssuerOrg", "교육부");}
				else if(strdata.equals("1.2.410.100001.5.3.1.7")){response.put("oidDivision", "컴퓨터용");response.put("oidIssuerOrg", "교육부");}
				else if(strdata.equals("1.2.410.100001.5.3.1.9")){response.put("oidDivision", "SSL용");response.put("oidIssuerOrg", "교육부");}
				else if(strdata.equals("1.2.410.100001.5.4")){response.put("oidDivision", "국방부");response.put("oidIssuerOrg", "국방부");}
				else if(strdata.equals("1.2.410.100001.5.4.1")){response.put("oidDivision", "국방부 인증서정책");response.put("oidIssuerOrg", "국방부");}
				else if(strdata.equals("1.2.410.100001.5.5")){response.put("oidDivision", "대검찰청");response.put("oidIssuerOrg", "대검찰청");}
				else if(strdata.equals("1.2.410.100001.5.5.1")){response.put("oidDivision", "대검찰청 인증서정책");response.put("oidIssuerOrg", "대검찰청");}
				else if(strdata.equals("1.2.410.100001.5.6")){response.put("oidDivision", "병무청");response.put("oidIssuerOrg", "병무청");}
				else if(strdata.equals("1.2.410.100001.5.6.1")){response.put("oidDivision", "병무청 인증서정책");response.put("oidIssuerOrg", "병무청");}
				else if(strdata.equals("1.2.410.100001.5.7")){response.put("oidDivision", "안전행정부");response.put("oidIssuerOrg", "");}
				else if(strdata.equals("1.2.410.100001.5.7.1")){response.put("oidDivision", "안전행정부 인증서정책");response.put("oidIssuerOrg", "");}
				else if(strdata.equals("1.2.410.100001.5.8")){response.put("oidDivision", "법원");response.put("oidIssuerOrg", "법원");}
				else if(strdata.equals("1.2.410.100001.5.8.1")){response.put("oidDivision", "법원");response.put("oidIssuerOrg", "법원");}
				
			}
			else if(strdata.equals("1.2.392.200132"))
			{
				// Reached only when the fourth component is none of 200005, 200012, 200004 or
				// 100001; the whole OID must then equal one of these values exactly.
				response.put("oidDivision", "일본상공회의소");response.put("oidIssuerOrg", "JCCI");
			}
			else if(strdata.equals("1.2.392.200132.1"))
			{
				response.put("oidDivision", "일본 상공회의소 비지니스 인증 서비스(BCA 접속)");response.put("oidIssuerOrg", "JCCI");
			}
			else if(strdata.equals("1.2.392.200132.1.1"))
			{
				response.put("oidDivision", "비지니스 인증 서비스 타입 1");response.put("oidIssuerOrg", "JCCI");
			}
			else if(strdata.equals("2.5.29.32.0"))
			{
				response.put("oidDivision", "일본상공회의소 any-policy");response.put("oidIssuerOrg", "JCCI");
			}
		
		// Some OIDs map to an empty issuer string rather than null, so a caller cannot rely on
		// null alone to detect a missing issuer label.
		return response;
	}
}
