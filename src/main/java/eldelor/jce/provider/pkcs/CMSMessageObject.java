/*
 * Builds and parses PKCS#7/CMS messages through one named JCE provider. It covers enveloped data
 * under a random session key wrapped with each recipient's RSA public key, signed data,
 * signed-and-enveloped data, and password-based encrypted data. The generating methods share
 * mutable instance state: setBlockcipherKeySet fills algo, secretKey and iv, addRecipientCert
 * appends to certRecipient, and setFileMode or a parsed file name turns on isFile, which changes
 * the output layout. In file mode a DER ContentInfo is followed by a UTF8String file name, a
 * UTCTime and an OCTET STRING holding the content, and the readers consume the same three trailing
 * objects. verify reads the first object into contentInfo and dispatches on its content type to
 * one decoding method, which writes the recovered plaintext to the output stream; failures set an
 * error code through JCEUtil and surface as PKCS7Exception.
 */
package eldelor.jce.provider.pkcs;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1EncodableVector;
import com.eldelor.asn1.ASN1InputStream;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.ASN1OctetString;
import com.eldelor.asn1.ASN1Sequence;
import com.eldelor.asn1.ASN1Set;
import com.eldelor.asn1.ASN1UTCTime;
import com.eldelor.asn1.BERSet;
import com.eldelor.asn1.DEREncodable;
import com.eldelor.asn1.DERObject;
import com.eldelor.asn1.DEROctetString;
import com.eldelor.asn1.DERSequence;
import com.eldelor.asn1.DERUTCTime;
import com.eldelor.asn1.DERUTF8String;
import com.eldelor.asn1.cms.CMSObjectIdentifiers;
import com.eldelor.asn1.cms.ContentInfo;
import com.eldelor.asn1.cms.EncryptedContentInfo;
import com.eldelor.asn1.cms.EncryptedData;
import com.eldelor.asn1.cms.EnvelopedData;
import com.eldelor.asn1.cms.IssuerAndSerialNumber;
import com.eldelor.asn1.cms.KeyTransRecipientInfo;
import com.eldelor.asn1.cms.RecipientIdentifier;
import com.eldelor.asn1.cms.RecipientInfo;
import com.eldelor.asn1.cms.SignedAndEnveloped;
import com.eldelor.asn1.cms.SignedData;
import com.eldelor.asn1.cms.SignerIdentifier;
import com.eldelor.asn1.cms.SignerInfo;
import com.eldelor.asn1.kisa.KISAObjectIdentifiers;
import com.eldelor.asn1.nist.NISTObjectIdentifiers;
import com.eldelor.asn1.oiw.OIWObjectIdentifiers;
import com.eldelor.asn1.pkcs.PBEParameter;
import com.eldelor.asn1.pkcs.PKCSObjectIdentifiers;
import com.eldelor.asn1.util.ASN1Dump;
import com.eldelor.asn1.x500.RDN;
import com.eldelor.asn1.x509.AlgorithmIdentifier;
import com.eldelor.asn1.x509.Time;
import com.eldelor.asn1.x509.X509CertificateStructure;
import com.eldelor.util.x500.DN;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import javak.crypto.Cipher;
import javak.crypto.CipherInputStream;
import javak.crypto.SecretKey;
import javak.crypto.SecretKeyFactory;
import javak.crypto.spec.IvParameterSpec;
import javak.crypto.spec.PBEKeySpec;
import javak.crypto.spec.PBEParameterSpec;
import javak.crypto.spec.SecretKeySpec;

import eldelor.jce.provider.x509.X509CertificateObject;
import eldelor.jce.util.JCEUtil;

/**
 * Instances are stateful: recipients accumulate across calls until init() runs, and key material,
 * file mode and the last parsed ContentInfo stay in fields between calls.
 */
public class CMSMessageObject {		

	public static final String Data             		= "Data";
	public static final String EncryptedData_2  		= "EncryptedData";
	public static final String EnvelopedData_2         	= "EnvelopedData";
	public static final String SignedAndEnvelopedData  	= "SignedAndEnvelopedData";
	public static final String SignedData_2      		= "SignedData";
	
	/**
	 * Name written after the ContentInfo in file mode, or read back by setFileName from a trailing
	 * UTF8String; null until one of those happens.
	 */
	protected String                    fileName;
	/**
	 * When true, envlopeData and signedData leave the content out of the ContentInfo and append
	 * name, time and content as separate DER objects; set by setFileMode or by reading a file
	 * name, and cleared only by init().
	 */
	protected boolean					isFile			= false;
	/**
	 * Current symmetric key: a random session key after setBlockcipherKeySet, a password-derived
	 * key after encryptedData or verifyEncrypted, or the recovered session key after an envelope
	 * is opened.
	 */
	protected SecretKey					secretKey;
	/**
	 * CBC IV paired with secretKey; its bytes also go into each content-encryption
	 * AlgorithmIdentifier as an OCTET STRING parameter so a reader can rebuild it.
	 */
	protected IvParameterSpec			iv;
	/**
	 * Block cipher name last accepted by setBlockcipherKeySet (DES, SEED, DESEDE or ARIA);
	 * getSymBlockCipher and getContentEncryptionAlgorithm read it, so that call must come first.
	 */
	protected String					algo;
	/**
	 * Salt and iteration count of the last password-based encryption or decryption; init() does
	 * not reset it.
	 */
	protected PBEParameterSpec			pbeParamSpec;
	/**
	 * Recipient certificates read by getRecipientInfos; each addRecipientCert call appends, so
	 * recipients from earlier calls stay until init() replaces the list, and a certificate added
	 * twice yields two RecipientInfo entries.
	 */
	protected ArrayList					certRecipient;
    /**
     * Time parsed from a file-mode message by setTime; stays null when the message carried none.
     */
    protected Time                      time;
	/**
	 * Certificates whose public key verified the signature in the last signVerify; null until one
	 * verifies, and read by getSignCertficates.
	 */
	protected ArrayList		      	    signCertificate;
    /**
     * PBE OID written by encryptedData when the cipher name is null or DES, and matched by
     * verifyEncrypted to select the same PBE scheme again.
     */
    protected final ASN1ObjectIdentifier DEFAULT_ALGORITHM_OID	= PKCSObjectIdentifiers.pbeWithSHA1AndDES_CBC;
	protected final ASN1ObjectIdentifier DESEDE					= PKCSObjectIdentifiers.des_EDE3_CBC;
	protected final ASN1ObjectIdentifier ARIA					= KISAObjectIdentifiers.ariaCBC;
	protected final ASN1ObjectIdentifier SEED1					= KISAObjectIdentifiers.seedCBCWithSHA1;
	
	protected final ASN1ObjectIdentifier DATA                = CMSObjectIdentifiers.data               ;
	protected final ASN1ObjectIdentifier ENCRYPTED_DATA      = CMSObjectIdentifiers.encryptedData      ;
	protected final ASN1ObjectIdentifier ENVELOPED_DATA      = CMSObjectIdentifiers.envelopedData      ;
	protected final ASN1ObjectIdentifier SIGNED_DATA         = CMSObjectIdentifiers.signedData         ;
	protected final ASN1ObjectIdentifier SIGNEDANDENVELOPED_DATA      = CMSObjectIdentifiers.signedAndEnvelopedData      ;
	/**
	 * Outer structure read by setContentInfo at the start of verify; every verify* method takes
	 * its content from this field, so they only work after that call.
	 */
	private ContentInfo contentInfo = null;
	
	/**
	 * Runs init() so a new instance starts with an empty recipient list and no key, IV or file
	 * mode.
	 */
	protected CMSMessageObject() {		
		super();	
		init();
	}

	/**
	 * Resets generation state, while pbeParamSpec and contentInfo keep their values. A reused
	 * instance needs this call between operations, otherwise recipients and file mode carry over.
	 */
	protected void init() {
		secretKey = null;
		iv        = null;
		algo      = null;
		isFile    = false;
		certRecipient  = new ArrayList();
		fileName  = null;
		time      = null;
		signCertificate = null;
	}
	
	/**
	 * Adds one recipient and delegates to the private envlopeData, which encrypts for every
	 * certificate in certRecipient, including ones added by earlier calls.
	 */
	protected byte[] envlopeData(byte[] data, Certificate certificate, String cipherAlgorithm) throws PKCS7Exception {
		addRecipientCert(certificate);
		return envlopeData(data, cipherAlgorithm);
	}
	
	/**
	 * Builds a bare EnvelopedData encoding, not wrapped in a ContentInfo. Recipients here come
	 * only from the array argument, although it is also appended to certRecipient. A null or empty
	 * array is rejected inside addRecipientCert with code 20007, before the null checks that
	 * follow.
	 */
	protected byte[] envelopedDataCMS(byte[] data, Certificate[] certificate, String cipherAlgorithm) throws PKCS7Exception {		
		addRecipientCert(certificate);
		if(data == null) {
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) envelopedData's input value is null");
		}
		if(certificate == null) {
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) envelopedData's Certificate value is null");
		}
		if(cipherAlgorithm == null) {
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) envelopedData's CipherAlgorithm value is null");
		}
        try {   
    		// Must run before the recipient loop: it creates the random secretKey and iv that each
    		// RSA-OAEP block wraps and the content cipher uses. An unknown name throws
    		// OIDNotFoundException, which the catch below wraps.
    		setBlockcipherKeySet(cipherAlgorithm);

    		ASN1ObjectIdentifier contentType;
    		AlgorithmIdentifier algorithmIdentifier;
    		ASN1Set recipientInfoSet;
    		EncryptedContentInfo encryptedContentInfo;
    		EnvelopedData envelopedData;
    		RecipientIdentifier recipientIdentifier;
    		Cipher cipher;
    		byte[] encryptedkey;
    		DEROctetString derOctetString;
    		
        	// Each certificate must be an X509CertificateObject; any other Certificate type fails
        	// the cast and is reported as PKCS7Exception.
        	X509CertificateObject[] certObjects = new X509CertificateObject[certificate.length];
        	for(int i=0; i<certificate.length; i++)
        		certObjects[i] = (X509CertificateObject)certificate[i];
	        	ASN1EncodableVector recipientInfos = new ASN1EncodableVector();
		        KeyTransRecipientInfo keyTransRecipientInfo;
		        for(int i=0; i<certObjects.length; i++) {
		        	
		        	// Recipients are identified by issuer name and serial number, which the
		        	// reading side compares with the decrypting certificate.
		        	recipientIdentifier    = new RecipientIdentifier(
		        													 new IssuerAndSerialNumber ( certObjects[i].getIssuerDnName(), 
		        															 					 certObjects[i].getSerialNumber())
		        			                                          );
		        	//RSA
	                algorithmIdentifier    = new AlgorithmIdentifier( 
	                		                                          PKCSObjectIdentifiers.id_RSAES_OAEP,                                            
	                		                                          new DERSequence() 
	                                                                 );
	                // A fresh OAEP cipher per recipient encrypts the raw session key bytes; the
	                // key-encryption identifier names OAEP, so the reader picks RSA/OAEP to unwrap
	                // it.
	                cipher                 = Cipher.getInstance("RSA/OAEP", "Eldelor");  
	                cipher.init(Cipher.ENCRYPT_MODE, certObjects[i]);  
	                encryptedkey           = cipher.doFinal(secretKey.getEncoded());  
			        derOctetString         = new DEROctetString(encryptedkey);
			        keyTransRecipientInfo  = new KeyTransRecipientInfo(
		        														   recipientIdentifier, 
		        														   algorithmIdentifier, 
		        														   derOctetString
			        													);	        

			        recipientInfos.add( new RecipientInfo(keyTransRecipientInfo) );			        
		        }

    			recipientInfoSet	   = new BERSet(recipientInfos);    			    			
    	        // The content is encrypted in one doFinal with CBC and PKCS#5 padding, so the
    	        // output grows to the next full block: 20 bytes of DES input become 24 bytes of
    	        // ciphertext, and 16 bytes of input become 24 because a full padding block is
    	        // added.
    	        cipher             = Cipher.getInstance( cipherAlgorithm +  "/CBC" + "/PKCS5Padding", "Eldelor");  
    	        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);  
    	        encryptedkey       = cipher.doFinal(data);
    	        
    			contentType        = DATA;
    	        // The IV travels as the OCTET STRING parameter of the content-encryption
    	        // identifier; the four names matched here are the ones setBlockcipherKeySet
    	        // accepts.
    	        if(cipherAlgorithm.equals("DES"))
    	        	algorithmIdentifier = new AlgorithmIdentifier( OIWObjectIdentifiers.desCBC, new DEROctetString(iv.getIV()) );
    			else if(cipherAlgorithm.equals("SEED"))
    	        	algorithmIdentifier = new AlgorithmIdentifier( KISAObjectIdentifiers.seedCBC, new DEROctetString(iv.getIV()) );
    			else if(cipherAlgorithm.equals("DESEDE"))
    	        	algorithmIdentifier = new AlgorithmIdentifier( PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(iv.getIV()) );
    			else if(cipherAlgorithm.equals("ARIA"))
    	        	algorithmIdentifier = new AlgorithmIdentifier( KISAObjectIdentifiers.ariaCBC, new DEROctetString(iv.getIV()) );
    			else {
    				JCEUtil.setErrorcode("60004");
    				throw new OIDNotFoundException("(EldeLor) envelopedData's CipherAlgorithm is not defined, " + cipherAlgorithm);
    			}    			 
    			encryptedContentInfo   = new EncryptedContentInfo(contentType, algorithmIdentifier, new DEROctetString(encryptedkey));

    	        // Originator info and unprotected attributes are left out, so the encoded sequence
    	        // has three elements (version, recipient infos, encrypted content); setContentInfo
    	        // uses that count to recognise this unwrapped form.
    	        envelopedData      = new EnvelopedData(null, recipientInfoSet, encryptedContentInfo, null);
    	        
    	        return envelopedData.getDEREncoded();
        } catch (Exception e) {
        	// Keeps an error code set earlier, such as 60004 for an unknown algorithm, and only
        	// falls back to 60013 when no code is set yet.
        	if(JCEUtil.getErrorcode() == 0) 
        		JCEUtil.setErrorcode("60013");
        	throw new PKCS7Exception("(EldeLor) PKCS7 : envelopedData's generate Error    "+e.toString());
        }
	}
	
	/**
	 * No null check: a null certificate is stored and only fails later, when recipients are built.
	 */
	protected void addRecipientCert(Certificate certificate) {
		certRecipient.add(certificate);
	}

	/**
	 * Rejects a null or empty array with code 20007, then appends each element in order.
	 */
	protected void addRecipientCert(Certificate[] certificate) throws PKCS7Exception {
		if(certificate == null || certificate.length == 0) {
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) envelopedData's Certificate value is null");
		}
		for(int i=0; i<certificate.length; i++)
			addRecipientCert(certificate[i]);
	}

	/**
	 * Array form of the single-certificate envlopeData; the certificates are appended to any
	 * already held before the envelope is built.
	 */
	protected byte[] envlopeData(byte[] data, Certificate[] certificate, String cipherAlgorithm) throws PKCS7Exception {
		addRecipientCert(certificate);
		return envlopeData(data, cipherAlgorithm);
	}
	
	/**
	 * Only a null reference is refused; an empty array, list or string passes.
	 */
	private void checkData(Object data, String infoStr) throws PKCS7Exception {
		if(data == null) {
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) CMSMessage " + infoStr + " value is null");
		}		
	}
	
	/**
	 * 어떠한 전달받은 데이터를 인자값으로   EnvelopedData의 
	 *  ASN1.DER 구조형식(byte[])으로 변환하는 작업을 한다.
	 *	(Data)
	 * 
	 * @param  data  평문
	 * @param  cipherAlgorithm 블록암호알고리즘
	 * 
	 * @return data형의 데이터의 ASN1.DER 형식의 EnvelopedData
	 */
	private byte[] envlopeData(byte[] data, String cipherAlgorithm) throws PKCS7Exception {
        try {   
        	checkData(data, "envlopeData");
        	// certRecipient is never null after init(), so an empty list passes this check and
        	// yields an envelope with no recipients.
        	checkData(certRecipient, "Certificate");
        	checkData(cipherAlgorithm, "cipherAlgorithm");
    		setBlockcipherKeySet(cipherAlgorithm);
    		// Key generation just above must precede this, because each RecipientInfo encrypts the
    		// new secretKey.
    		ASN1Set ris = getRecipientInfos();
    		// The content is streamed through toBlockCipher with a cipher built from the algo,
    		// secretKey and iv that were just set.
    		byte[] encryptedContent = toBlockCipher(data, getSymBlockCipher(Cipher.ENCRYPT_MODE));
    		// In file mode the ciphertext is left out of EncryptedContentInfo and written after
    		// the structure; verifyEnvelopedData takes it from the trailing OCTET STRING when the
    		// inner field is absent.
    		EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo(
    				DATA, getBlockCipherAlgorithmIdentifier(algo), isFile ? null : new DEROctetString(encryptedContent)
    		);
    		EnvelopedData envelopedData = new EnvelopedData(null, ris, encryptedContentInfo, null);
    		ContentInfo contentInfo = new ContentInfo(ENVELOPED_DATA, envelopedData);
    		byte[] returnValue = null;
    		// File-mode layout for a name such as report.txt: DER(ContentInfo), then
    		// DER(UTF8String report.txt), DER(UTCTime of now) and DER(OCTET STRING ciphertext),
    		// concatenated with no outer wrapper.
    		if(isFile) {
				ByteArrayOutputStream fileFormOut = new ByteArrayOutputStream();
				fileFormOut.write( contentInfo.getDEREncoded() );					
				fileFormOut.write( new DERUTF8String( fileName ).getDEREncoded() );						
				fileFormOut.write( new DERUTCTime( new Date() ).getDEREncoded() );						
				fileFormOut.write( new DEROctetString( encryptedContent ).getDEREncoded() );				
				returnValue =  fileFormOut.toByteArray();
    		} else 
    			returnValue =  contentInfo.getDEREncoded();    		
    		return returnValue;
        } catch (Exception e) {
        	if(JCEUtil.getErrorcode() == 0) 
        		JCEUtil.setErrorcode("60013");
        	throw new PKCS7Exception("(EldeLor) PKCS7 : envelopedData's generate Error    "+e.toString());
        }
	}

	/**
	 * Encrypts the current secretKey once for each certificate in certRecipient, using one RSA
	 * cipher re-initialised with each public key, and labels every entry with issuer and serial.
	 * All entries share one key-encryption AlgorithmIdentifier; the readers map any OID other than
	 * OAEP to plain RSA, matching the cipher used here. setBlockcipherKeySet must have run first,
	 * and an empty list gives an empty set.
	 */
	private ASN1Set getRecipientInfos() {
		ASN1EncodableVector recipientInfos = new ASN1EncodableVector();
        AlgorithmIdentifier keyEncryptionAlgorithmIdentifier = new AlgorithmIdentifier( 
                PKCSObjectIdentifiers.id_RSASSA_PSS,                                            
                new DERSequence()                  
        ); 		
		Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
    	for(int i=0; i<certRecipient.size(); i++) {
    		X509CertificateObject certObj = (X509CertificateObject)certRecipient.get(i);    		
	        cipher.init(Cipher.ENCRYPT_MODE, certObj);  	        
	        KeyTransRecipientInfo keyTransRecipientInfo = new KeyTransRecipientInfo(
	        		new RecipientIdentifier(
	        				new IssuerAndSerialNumber(certObj.getIssuerDnName(), certObj.getSerialNumber())
	        		), 
	        		keyEncryptionAlgorithmIdentifier, 
	        		new DEROctetString(cipher.doFinal(secretKey.getEncoded()))
	        );
	        recipientInfos.add( new RecipientInfo(keyTransRecipientInfo) );
    	}
		return new BERSet(recipientInfos);
	}
	
	/**
	 * The int argument is the Cipher mode (ENCRYPT_MODE or DECRYPT_MODE), not an algorithm; the
	 * transformation comes from algo, so SEED gives SEED/CBC/PKCS5Padding.
	 */
	private Cipher getSymBlockCipher(int cipherAlgorithm) throws java.security.GeneralSecurityException {
        Cipher cipher = Cipher.getInstance( algo + "/CBC/PKCS5Padding", "Eldelor");  
        cipher.init(cipherAlgorithm, secretKey, iv);  
        return cipher;
	}
	
	/**
	 * Collects the whole cipher output in memory; the cipher must already be initialised.
	 */
	protected byte[] toBlockCipher(byte[] in, Cipher cipher)  throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		toBlockCipher(in, baos, cipher);
		return baos.toByteArray();
	}
	
	/**
	 * Wraps the array in a stream so every byte path shares the streaming loop below.
	 */
	protected void toBlockCipher(byte[] bytes, OutputStream out, Cipher cipher) throws IOException {
		toBlockCipher(new ByteArrayInputStream(bytes), out, cipher);
	}
	
	/**
	 * CipherInputStream runs update on each read and doFinal at end of input, so padding is
	 * handled and the cipher returns to its initialised state afterwards. Closing the
	 * CipherInputStream also closes the source stream; the output stream is flushed but left open.
	 */
	protected void toBlockCipher(InputStream in, OutputStream out, Cipher cipher) throws IOException {
		// 1 MiB buffer; a read may return fewer bytes, and only bytesRead bytes are written each
		// time.
		byte[] buf = new byte[1024*1024];
		CipherInputStream cis = null;
		int bytesRead;
		try {
			cis = new CipherInputStream(in, cipher);
			while ((bytesRead = cis.read(buf)) != -1) 
				out.write(buf, 0, bytesRead);
			out.flush();
		} finally {
			streamClose(cis);
		}				
	}	

	/**
	 * 어떠한 전달받은 데이터를 인자값으로 Sign&EnvelopedData의 
	 *  ASN1.DER 구조형식(byte[])으로 변환하는 작업을 한다.
	 *	(Data)
	 * 
	 * @param  data  평문
	 * @param  certificate  서명자 인증서
	 * @param  privateKey  서명용 개인키
	 * @param  enCertificate  엔벨로프 데이터 생성을 위한 수신자 인증서 배열
	 * @param  cipherAlgorithm 블록암호알고리즘
	 * @param  digestAlgorithm 해시알고리즘
	 * 
	 * @return ASN1.DER 형식의 SignedAndEnvelopedData
	 */
	protected byte[] signedAndEnvelopedData(byte[] data, Certificate certificate, PrivateKey privateKey, Certificate[] enCertificate, String cipherAlgorithm, String digestAlgorithm) throws OIDNotFoundException,  PKCS7Exception {
		// Recipients from enCertificate are appended to certRecipient, and getRecipientInfos
		// encrypts the session key for every certificate held, earlier ones included.
		addRecipientCert(enCertificate);
    	checkData(data, "Sign and Envlope Data");
    	checkData(certRecipient, "Certificate");
    	checkData(cipherAlgorithm, "Cipher Algorithm");
    	checkData(digestAlgorithm, "Message Digest Algorithm");
		// Called outside the try, so an unknown cipher name escapes as OIDNotFoundException
		// instead of being wrapped in PKCS7Exception.
		setBlockcipherKeySet(cipherAlgorithm);			
        try {           	
    		ASN1Set ris = getRecipientInfos();    		
    		// The content is encrypted with a single doFinal, which by the JCE contract returns
    		// the cipher to its initialised state, so the signature step below reuses the same key
    		// and IV.
    		Cipher cipher = getSymBlockCipher(Cipher.ENCRYPT_MODE);
    		EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo(
    				ENVELOPED_DATA, 
    				getContentEncryptionAlgorithm(), 
    				new DEROctetString(cipher.doFinal(data))
    		);
    		
            // Digest and signature identifiers are resolved before anything is signed, so an
            // unsupported pair fails early: SHA512 maps here, but getSigAlgIdentifier has no RSA
            // with SHA512 entry and throws.
            AlgorithmIdentifier digetstAlgID = getDigetstAlgIdentifier(digestAlgorithm); //digestAlgorithm
    		AlgorithmIdentifier sigAlg =  getSigAlgIdentifier(privateKey.getAlgorithm(), digestAlgorithm);    		    	
    		String signAlgName = getSignAlgName(digetstAlgID, sigAlg);
    		// The signature over the plaintext is itself encrypted with the content cipher before
    		// it goes into SignerInfo; verifySignedAndEnveloped decrypts it with the session key
    		// before checking it.
    		byte[] signedData = cipher.doFinal( getSignData(signAlgName, privateKey, data )) ;
    		
            // The signer certificate must be an X509CertificateObject; its issuer and serial form
            // the SignerIdentifier, and its structure goes into the certificate set.
            X509CertificateStructure signerCert = ((X509CertificateObject)certificate).getCertificate();            
            IssuerAndSerialNumber issuerAndSerialNumber = new IssuerAndSerialNumber(
            		signerCert.getIssuer(), 
            		signerCert.getSerialNumber().getValue()
            );
            SignerIdentifier signerIdentifier = new SignerIdentifier(issuerAndSerialNumber);
            // No authenticated attributes, so the signature covers the raw data directly.
            SignerInfo signerInfo = new SignerInfo(
            		signerIdentifier, 
            		digetstAlgID, 
            		null, 
            		sigAlg, 
            		new DEROctetString(signedData) ,
            		null
            );
            ASN1EncodableVector signerInfos = new ASN1EncodableVector();
            signerInfos.add(signerInfo);
            ASN1Set signerInfoSet = (ASN1Set)new BERSet(signerInfos);
            
            SignedAndEnveloped signedAndEnveloped = new SignedAndEnveloped(
            		ris,
            		new BERSet(digetstAlgID), 
            		encryptedContentInfo, 
            		new BERSet(signerCert), 
            		signerInfoSet
            );
            ContentInfo contentInfo = new ContentInfo(SIGNEDANDENVELOPED_DATA, signedAndEnveloped);
    		return contentInfo.getDEREncoded();
        } catch (Exception e) {
        	if(JCEUtil.getErrorcode() == 0) 
        		JCEUtil.setErrorcode("60013");
        	throw new PKCS7Exception("(EldeLor) CMSMessage : signedAndEnvelopedData's Generate error    "+e.toString());
        }
	}
	
	/**
	 * Same flow as signedAndEnvelopedData, with four differences: recipients come only from
	 * enCertificate, session keys are wrapped with plain RSA under the rsaEncryption OID, the
	 * EncryptedContentInfo is typed as data, and the result is the bare SignedAndEnveloped
	 * encoding.
	 */
	protected byte[] signedAndEnvelopedDataCMS(byte[] data, Certificate certificate, PrivateKey privateKey, Certificate[] enCertificate, String cipherAlgorithm, String digestAlgorithm) throws OIDNotFoundException,  PKCS7Exception {
		addRecipientCert(enCertificate);
    	checkData(data, "Sign and Envlope Data");
    	checkData(certRecipient, "Certificate");
    	checkData(cipherAlgorithm, "Cipher Algorithm");
    	checkData(digestAlgorithm, "Message Digest Algorithm");
		setBlockcipherKeySet(cipherAlgorithm);			
        try {           	
    		ASN1ObjectIdentifier contentType;
    		AlgorithmIdentifier algorithmIdentifier;
    		ASN1Set recipientInfoSet;
    		EncryptedContentInfo encryptedContentInfo;
    		RecipientIdentifier recipientIdentifier;
    		Cipher cipher;
    		byte[] encryptedkey;
    		DEROctetString derOctetString;
    		
        	// A null enCertificate has already been rejected by addRecipientCert at the top of the
        	// method.
        	X509CertificateObject[] certObjects = new X509CertificateObject[enCertificate.length];
        	for(int i=0; i<enCertificate.length; i++)
        		certObjects[i] = (X509CertificateObject)enCertificate[i];
	        	ASN1EncodableVector recipientInfos = new ASN1EncodableVector();
		        KeyTransRecipientInfo keyTransRecipientInfo;
		        for(int i=0; i<certObjects.length; i++) {
		        	
		        	recipientIdentifier    = new RecipientIdentifier(
		        													 new IssuerAndSerialNumber ( certObjects[i].getIssuerDnName(), 
		        															 					 certObjects[i].getSerialNumber())
		        			                                          );
		        	//RSA
	                algorithmIdentifier    = new AlgorithmIdentifier( 
	                		                                          PKCSObjectIdentifiers.rsaEncryption,                                            
	                		                                          new DERSequence() 
	                                                                 );
	                // The rsaEncryption OID written just above makes verifySignedAndEnveloped
	                // choose the plain RSA transformation to unwrap the key.
	                cipher                 = Cipher.getInstance("RSA", "Eldelor");  
	                cipher.init(Cipher.ENCRYPT_MODE, certObjects[i]);  
	                encryptedkey           = cipher.doFinal(secretKey.getEncoded());  
			        derOctetString         = new DEROctetString(encryptedkey);
			        keyTransRecipientInfo  = new KeyTransRecipientInfo(
		        														   recipientIdentifier, 
		        														   algorithmIdentifier, 
		        														   derOctetString
			        													);	        

			        recipientInfos.add( new RecipientInfo(keyTransRecipientInfo) );			        
		        }

    			recipientInfoSet	   = new BERSet(recipientInfos);    			    			
    	        // cipher is reassigned here from the RSA key cipher to the content cipher, and the
    	        // signature further down is encrypted with this one.
    	        cipher             = Cipher.getInstance( cipherAlgorithm +  "/CBC" + "/PKCS5Padding", "Eldelor");  
    	        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);  
    	        encryptedkey       = cipher.doFinal(data);
    	        
    			contentType        = DATA;
    	        if(cipherAlgorithm.equals("DES"))
    	        	algorithmIdentifier = new AlgorithmIdentifier( OIWObjectIdentifiers.desCBC, new DEROctetString(iv.getIV()) );
    			else if(cipherAlgorithm.equals("SEED"))
    	        	algorithmIdentifier = new AlgorithmIdentifier( KISAObjectIdentifiers.seedCBC, new DEROctetString(iv.getIV()) );
    			else if(cipherAlgorithm.equals("DESEDE"))
    	        	algorithmIdentifier = new AlgorithmIdentifier( PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(iv.getIV()) );
    			else if(cipherAlgorithm.equals("ARIA"))
    	        	algorithmIdentifier = new AlgorithmIdentifier( KISAObjectIdentifiers.ariaCBC, new DEROctetString(iv.getIV()) );
    			else {
    				JCEUtil.setErrorcode("60004");
    				throw new OIDNotFoundException("(EldeLor) envelopedData's CipherAlgorithm is not defined, " + cipherAlgorithm);
    			}    			 
    			encryptedContentInfo   = new EncryptedContentInfo(contentType, algorithmIdentifier, new DEROctetString(encryptedkey));

            AlgorithmIdentifier digetstAlgID = getDigetstAlgIdentifier(digestAlgorithm); //digestAlgorithm
    		AlgorithmIdentifier sigAlg =  getSigAlgIdentifier(privateKey.getAlgorithm(), digestAlgorithm);    		    	
    		String signAlgName = getSignAlgName(digetstAlgID, sigAlg);
    		byte[] signedData = cipher.doFinal( getSignData(signAlgName, privateKey, data )) ;
    		
            X509CertificateStructure signerCert = ((X509CertificateObject)certificate).getCertificate();            
            IssuerAndSerialNumber issuerAndSerialNumber = new IssuerAndSerialNumber(
            		signerCert.getIssuer(), 
            		signerCert.getSerialNumber().getValue()
            );
            SignerIdentifier signerIdentifier = new SignerIdentifier(issuerAndSerialNumber);
            SignerInfo signerInfo = new SignerInfo(
            		signerIdentifier, 
            		digetstAlgID, 
            		null, 
            		sigAlg, 
            		new DEROctetString(signedData) ,
            		null
            );
            ASN1EncodableVector signerInfos = new ASN1EncodableVector();
            signerInfos.add(signerInfo);
            ASN1Set signerInfoSet = (ASN1Set)new BERSet(signerInfos);
            
            SignedAndEnveloped signedAndEnveloped = new SignedAndEnveloped(
            		recipientInfoSet,
            		new BERSet(digetstAlgID), 
            		encryptedContentInfo, 
            		new BERSet(signerCert), 
            		signerInfoSet
            );            
    		// Returned without the ContentInfo wrapper that signedAndEnvelopedData adds.
    		return signedAndEnveloped.getDEREncoded();
        } catch (Exception e) {
        	if(JCEUtil.getErrorcode() == 0) 
        		JCEUtil.setErrorcode("60013");
        	throw new PKCS7Exception("(EldeLor) CMSMessage : signedAndEnvelopedDataCMS's Generate error    "+e.toString());
        }
	}
	
	/**
	 * Maps algo, set by setBlockcipherKeySet, to its CBC OID and attaches the current IV; DESEDE,
	 * for example, gives des_EDE3_CBC with its 8-byte IV.
	 */
	private AlgorithmIdentifier getContentEncryptionAlgorithm() throws OIDNotFoundException {
		ASN1ObjectIdentifier algorithmIdentifier = null;
		if(algo.equals("DES"))
        	algorithmIdentifier = OIWObjectIdentifiers.desCBC;
		else if(algo.equals("SEED"))
        	algorithmIdentifier = KISAObjectIdentifiers.seedCBC;
		else if(algo.equals("DESEDE"))
        	algorithmIdentifier = PKCSObjectIdentifiers.des_EDE3_CBC;
		else if(algo.equals("ARIA"))
        	algorithmIdentifier = KISAObjectIdentifiers.ariaCBC;
		else {
			JCEUtil.setErrorcode("60004");
			throw new OIDNotFoundException("(EldeLor) envelopedData's CipherAlgorithm is not defined, " + algo);
		}
		return new AlgorithmIdentifier(algorithmIdentifier, new DEROctetString(iv.getIV()));
	}
	
	/**
	 * Closes an InputStream or OutputStream and ignores close errors; null and any other type are
	 * left alone.
	 */
	public void streamClose(Object object) {
		try	{
			if(object != null) {
				if(object instanceof InputStream) ((InputStream)object).close();
				else if(object instanceof OutputStream) ((OutputStream)object).close();
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * 랜덤하게 생성된  secretKey, iv parameter
	 * 
	 * @param  cipherAlgorithm      암호알고리즘
	 * 
	 */
	private void setBlockcipherKeySet(String cipherAlgorithm) throws OIDNotFoundException {
		// The defaults matter only for DESEDE, which changes keySize alone. The sizes are DES
		// 8-byte key and IV, SEED and ARIA 16 and 16, and DESEDE a 24-byte key with the default
		// 8-byte IV. Names are matched exactly, so des or Aria are rejected with 60004.
		int keySize = 16;
		int ivSize = 8;
		if(cipherAlgorithm.equals("DES")) 			 keySize = ivSize = 8;
		else if(cipherAlgorithm.equals("SEED")) 	 keySize = ivSize = 16;
		else if(cipherAlgorithm.equals("DESEDE"))	 keySize = 24;
		else if(cipherAlgorithm.equals("ARIA")) 	 keySize = ivSize = 16;		
		else {
			JCEUtil.setErrorcode("60004");
			throw new OIDNotFoundException("(EldeLor) envelopedData's CipherAlgorithm is not defined, " + cipherAlgorithm);
		}		
		byte[] key = new byte[keySize];
		byte[] iv = new byte[ivSize];
		// Key and IV come from a new SecureRandom on each call, so every envelope gets a fresh
		// session key.
		SecureRandom random = new SecureRandom();
		random.nextBytes(key);
		random.nextBytes(iv);
		// The fields are assigned only after both arrays are filled; on an unknown name the
		// earlier algo, key and IV stay in place.
		this.algo = cipherAlgorithm;
		this.secretKey = new SecretKeySpec(key, this.algo);
		this.iv        = new IvParameterSpec(iv);
	}
	
	/**
	 * Same mapping as getContentEncryptionAlgorithm but for the name passed in; the IV still comes
	 * from the iv field, so setBlockcipherKeySet must have run.
	 */
	private AlgorithmIdentifier getBlockCipherAlgorithmIdentifier(String cipherAlgorithm) throws OIDNotFoundException {
		ASN1ObjectIdentifier algoOID = null;
		if( cipherAlgorithm.equals("DES")) 	algoOID = OIWObjectIdentifiers.desCBC;
		else if(cipherAlgorithm.equals("SEED")) algoOID = KISAObjectIdentifiers.seedCBC;
		else if(cipherAlgorithm.equals("DESEDE")) algoOID = PKCSObjectIdentifiers.des_EDE3_CBC;
		else if(cipherAlgorithm.equals("ARIA")) algoOID = KISAObjectIdentifiers.ariaCBC;
		else {
			JCEUtil.setErrorcode("60004");
			throw new OIDNotFoundException("(EldeLor) envelopedData's cipherAlgorithm is not defined, " + cipherAlgorithm);
		}
		return new AlgorithmIdentifier( algoOID, new DEROctetString(iv.getIV()) );			
	}
	
	/**
	 * Opens an envelope for the given certificate and private key. It finds the RecipientInfo
	 * whose issuer and serial match the certificate, unwraps the session key with RSA or RSA/OAEP
	 * as that entry names, and decrypts the content into output with the CBC cipher named by the
	 * content OID. contentInfo must already be set by setContentInfo.
	 */
	private void verifyEnvelopedData(ASN1InputStream asn1In, OutputStream output, Certificate certificate, PrivateKey privateKey)  throws IOException, PKCS7Exception {
		// Reads the optional file-mode trailer: setFileName and setTime ignore a null or
		// differently typed object, and the third object is kept as the possible detached
		// ciphertext.
		setFileName(asn1In.readObject());
		setTime(asn1In.readObject());
		DERObject derObject = asn1In.readObject();	
		
		EnvelopedData envelopedData = EnvelopedData.getInstance(ASN1Sequence.getInstance(contentInfo.getContent()));
		
		Enumeration enumd = envelopedData.getRecipientInfos().getObjects();
		X509CertificateObject x509CertificateObject = null;
		RecipientInfo recipientInfo = null;
		KeyTransRecipientInfo keyTransRecipientInfo = null;
        boolean isExist = false;
        String sigName="RSA";
		while(enumd.hasMoreElements()){
			
			recipientInfo = RecipientInfo.getInstance((ASN1Encodable)enumd.nextElement());
		              			
			// Tagged choices are skipped; only key-transport entries are compared.
			if(recipientInfo.isTagged()) continue;
			
			keyTransRecipientInfo = (KeyTransRecipientInfo)recipientInfo.getInfo();
            IssuerAndSerialNumber issuerAndSerialNumber = (IssuerAndSerialNumber)keyTransRecipientInfo.getRecipientIdentifier().getId();
			ASN1ObjectIdentifier keyOID =  keyTransRecipientInfo.getKeyEncryptionAlgorithm().getAlgorithm();
			// Reset for each entry so the transformation kept after the loop belongs to the
			// matching entry; any OID other than OAEP means plain RSA.
			sigName="RSA";
			
			if(keyOID != null){
				if(keyOID.equals(PKCSObjectIdentifiers.id_RSAES_OAEP))
				{
					sigName="RSA/OAEP";
				}
			}	
					
			RDN[] rdn	= issuerAndSerialNumber.getName().getRDNs();
						
			x509CertificateObject = (X509CertificateObject)certificate;
			
			// Both the serial number and the issuer DN, compared as strings without case, must
			// match; a match breaks the loop and leaves recipientInfo and sigName pointing at that
			// entry.
			if(x509CertificateObject.getSerialNumber().equals( issuerAndSerialNumber.getSerialNumber().getValue())){
				if( x509CertificateObject.getIssuerDN().getName().equalsIgnoreCase(DN.getAltDN(rdn))){
											
					isExist = true;
					break;
				}	
			}
		
		}
		
		// Without a match, recipientInfo is the last entry examined: a tagged last entry gives
		// this message, otherwise the next check reports an invalid recipient.
		if(recipientInfo.isTagged()) {
			throw  new PKCS7Exception("(EldeLor) getEnvelopedData() : unsupported receipientInfo choice tag");
		}
				
		if(!isExist){
			throw  new PKCS7Exception("(EldeLor) getEnvelopedData() : Invalid Recepient");
		}
		
        byte[] sessionKey = null;
        byte[] encryptedKey = ((KeyTransRecipientInfo)recipientInfo.getInfo()).getEncryptedKey().getOctets();   
        
        if(encryptedKey == null) {   	
        	JCEUtil.setErrorcode("30034");      		
        	throw  new PKCS7Exception("(EldeLor) getEnvelopedData's encryptedkey is null");
        }

		try {     
	         // The private key must pair with the matched certificate; if it does not, unwrapping
	         // fails and is reported as a session-key error.
	         Cipher cipher = Cipher.getInstance(sigName, "Eldelor");      
	         cipher.init(Cipher.DECRYPT_MODE, privateKey);  
	         sessionKey = cipher.doFinal(encryptedKey);	 
		} catch(Exception e) {  
			
			throw  new PKCS7Exception("(EldeLor) getEnvelopedData's Sessionkey decrypt "+e.getMessage());
		}

		EncryptedContentInfo encryptedContentInfo = envelopedData.getEncryptedContentInfo();
		AlgorithmIdentifier contentEncryptionAlgorithm = encryptedContentInfo.getContentEncryptionAlgorithm();		
		ASN1ObjectIdentifier cipherOID = contentEncryptionAlgorithm.getAlgorithm();	
		
		try {
            Cipher cipher = null;       
			
            // The session key becomes a SecretKeySpec for the cipher named by the content OID; the
            // secretKey and iv fields are overwritten with the recovered values.
            if(cipherOID.equals(OIWObjectIdentifiers.desCBC)) {
            	cipher       = Cipher.getInstance("DES/CBC/PKCS5Padding", "Eldelor");    	            	
            	secretKey 	 = new SecretKeySpec(sessionKey, "DES");
  
            } else if(cipherOID.equals(KISAObjectIdentifiers.seedCBC)) {
            	cipher       = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");	
            	secretKey 	 = new SecretKeySpec(sessionKey, "SEED");
  
            } else if(cipherOID.equals(PKCSObjectIdentifiers.des_EDE3_CBC)) {
            	cipher       = Cipher.getInstance("DESEDE/CBC/PKCS5Padding", "Eldelor");	
            	secretKey 	 = new SecretKeySpec(sessionKey, "DESEDE");
  
            } else if(cipherOID.equals(KISAObjectIdentifiers.ariaCBC)) {
            	cipher       = Cipher.getInstance("ARIA/CBC/PKCS5Padding", "Eldelor");	
            	secretKey 	 = new SecretKeySpec(sessionKey, "ARIA");

            } else {
            	JCEUtil.setErrorcode("60004");        	
            	throw new OIDNotFoundException("(EldeLor)getEnvelopedData's CipherAlgorithm is not exist"+cipherOID.toString());       
            }            
            // Fallback used when the parameters are not an OCTET STRING; the try below replaces it
            // with the IV stored in the AlgorithmIdentifier.
            byte[] ivarray = "0123456789012345".getBytes();
            try {
            	ivarray = ASN1OctetString.getInstance(contentEncryptionAlgorithm.getParameters()).getOctets();
            } catch (Exception e) {}
            byte[] encryptedcont	= null;
            // The ciphertext comes from the EncryptedContentInfo or, in file mode, from the
            // trailing OCTET STRING read at the start.
            if(encryptedContentInfo.getEncryptedContent() != null)
                encryptedcont = encryptedContentInfo.getEncryptedContent().getOctets();
            else if(derObject != null)
            	encryptedcont = ASN1OctetString.getInstance(derObject).getOctets();
            iv 			= new IvParameterSpec(ivarray);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);            
            // Decrypts by streaming into output, so plaintext is written as it is produced instead
            // of being returned.
            toBlockCipher(encryptedcont, output, cipher);
		} catch(Exception e) {			
			throw  new PKCS7Exception("(EldeLor) getEnvelopedData's Decrypt encryptedcont "+e.getMessage());		
		}	
	}
	
	/**
	 * Stores the value only when it is a UTCTime; anything else leaves time unchanged.
	 */
	private void setTime(DERObject derObject) {
		if(derObject != null && derObject instanceof ASN1UTCTime) time = new Time( (ASN1UTCTime)derObject );	
	}
	
	/**
	 * A trailing UTF8String marks a file-mode message: the name is kept and isFile is turned on,
	 * which also puts later generating calls on this instance into file mode until init().
	 */
	private void setFileName(DERObject derObject) {
		if(derObject != null && derObject instanceof DERUTF8String) {
            fileName = ((DERUTF8String)derObject).toString();
            isFile = true;
		}
	}	
	
	/**
	 * Signs data directly with the private key, with no authenticated attributes, and wraps the
	 * result in a SignedData ContentInfo that embeds the signer certificate. The content is
	 * embedded unless isFile is set; in that case it follows the structure in the trailer that
	 * signVerify reads back.
	 */
	protected byte[] signedData(byte[] data, Certificate certificate, PrivateKey privateKey, String digestAlgorithm) throws PKCS7Exception {    	
        
        try {
        	checkData(data, "SignedData");
        	checkData(certificate, "Certificate");
        	checkData(privateKey, "Private");
        	checkData(digestAlgorithm, "Message Digest Algoirthm");
			// The certificate must be an X509CertificateObject; its issuer and serial identify the
			// signer.
			X509CertificateObject x509Certificate = (X509CertificateObject)certificate;		
	    	AlgorithmIdentifier digetstAlgID = getDigetstAlgIdentifier(digestAlgorithm); //digestAlgorithm
			// The signature OID comes from the key's own algorithm name plus the digest name: key
			// algorithm RSA with SHA256 gives sha256WithRSAEncryption, which getSignAlgName turns
			// into SHA256WITHRSA.
			AlgorithmIdentifier sigAlg =  getSigAlgIdentifier(privateKey.getAlgorithm(), digestAlgorithm);
		    	
			String signAlgName = getSignAlgName(digetstAlgID, sigAlg);
			byte[] signData = getSignData(signAlgName, privateKey, data);
	           		
			IssuerAndSerialNumber identifierS = new IssuerAndSerialNumber(x509Certificate.getIssuerDnName(), x509Certificate.getSerialNumber());	          	
			SignerIdentifier siginfo = new SignerIdentifier(identifierS);	          	
			SignerInfo signer = new SignerInfo(siginfo, digetstAlgID, null, sigAlg, new DEROctetString(signData), null);	          		          		
			
			ASN1EncodableVector signerInfoVector = new ASN1EncodableVector();		
			signerInfoVector.add(signer);		
			BERSet signerInfosSET = new BERSet(signerInfoVector);	          	
			// The inner content type is data; in file mode the content field is omitted.
			ContentInfo contentInfo = new ContentInfo(DATA, isFile ? null : new DEROctetString(data));
			
			ASN1EncodableVector certVector = new ASN1EncodableVector();		
			certVector.add(x509Certificate.getCertificate());			
			BERSet CERTset = new BERSet(certVector);
						
			// The certificates set holds only the signer certificate, and no CRLs are included.
			SignedData signedData = new SignedData(new BERSet( digetstAlgID ), contentInfo, CERTset, null, signerInfosSET);		       		         	   		
			ContentInfo  pkcs = new ContentInfo(
					SIGNED_DATA, signedData
			);
			
			
			if(isFile) {
				ByteArrayOutputStream fileFormOut = new ByteArrayOutputStream();
				fileFormOut.write( pkcs.getDEREncoded() );					
				fileFormOut.write( new DERUTF8String( fileName ).getDEREncoded() );						
				fileFormOut.write( new DERUTCTime( new Date() ).getDEREncoded() );						
				fileFormOut.write( new DEROctetString( data ).getDEREncoded() );				
				return fileFormOut.toByteArray();						
			} else {				
				return pkcs.getDEREncoded();			
			}
		} catch(Exception e) {
        	KCaseLogging.print(e);
        	if(JCEUtil.getErrorcode() == 0)
        		JCEUtil.setErrorcode("60013");
        	throw new PKCS7Exception("(EldeLor) PKCS7 : signedData type generate error    "+e.toString());					
		}        
	}
	
	/**
	 * Accepts RSA with MD5, SHA1 or SHA256 and KCDSA with SHA1 or SHA256, both names compared
	 * without case; any other pair sets 60003 and throws. The identifier carries no parameters.
	 */
	private AlgorithmIdentifier getSigAlgIdentifier(String priveAlgorithm, String digestAlgorithm) throws OIDNotFoundException {
		ASN1ObjectIdentifier algOID = null;

		if(equals(priveAlgorithm, "RSA", digestAlgorithm, "MD5")) algOID = PKCSObjectIdentifiers.md5WithRSAEncryption;
		else if( equals(priveAlgorithm, "RSA", digestAlgorithm, "SHA1")) algOID = PKCSObjectIdentifiers.sha1WithRSAEncryption;
		else if( equals(priveAlgorithm, "RSA", digestAlgorithm, "SHA256")) algOID = PKCSObjectIdentifiers.sha256WithRSAEncryption;    		            
	    else if( equals(priveAlgorithm, "KCDSA", digestAlgorithm, "SHA1")) algOID = KISAObjectIdentifiers.kcdsaWithHAS160;
	    else if( equals(priveAlgorithm, "KCDSA", digestAlgorithm, "SHA256")) algOID = KISAObjectIdentifiers.kcdsa1;
	    
	    if(algOID == null) {
    		JCEUtil.setErrorcode("60003");
    		throw new OIDNotFoundException("(EldeLor) signedData's Digital Signature Algorithm does not support  : " + priveAlgorithm + "With"+digestAlgorithm);
		}
		return new AlgorithmIdentifier(algOID);    		
	}

	/**
	 * Compares both names without case; a null key algorithm name throws NullPointerException.
	 */
	private boolean equals(String keyAlgorithm, String expectedKeyAlgorithm, String digestAlgorithm, String expectedDigest) {
		if(keyAlgorithm.equalsIgnoreCase(expectedKeyAlgorithm) && digestAlgorithm.equalsIgnoreCase(expectedDigest)) return true;
		return false;
	}
	
	/**
	 * Names are matched case-sensitively, so SHA256 maps to id_sha256 but sha256 is rejected with
	 * 60003.
	 */
	private AlgorithmIdentifier getDigetstAlgIdentifier(String digestAlgorithm) throws OIDNotFoundException {
		ASN1ObjectIdentifier algOID = null;
		if(digestAlgorithm.equals("MD5"))
			algOID = PKCSObjectIdentifiers.md5;
		else if(digestAlgorithm.equals("SHA1"))
			algOID = OIWObjectIdentifiers.idSHA1;
		else if(digestAlgorithm.equals("SHA256"))
			algOID = NISTObjectIdentifiers.id_sha256;
		else if(digestAlgorithm.equals("SHA512"))
			algOID = NISTObjectIdentifiers.id_sha512;
		else if(digestAlgorithm.equals("SHA224"))
			algOID = NISTObjectIdentifiers.id_sha224;
		else {
			JCEUtil.setErrorcode("60003");
			throw new OIDNotFoundException("(EldeLor) signedData's Message Digest algorithm is not defined : "+digestAlgorithm);
		}
            
		return new AlgorithmIdentifier(algOID);			
	}
	
	/**
	 * Puts envlopeData and signedData into the file-mode layout for every later call until init().
	 */
	protected void setFileMode() {
		isFile = true;
	}
	
	/**
	 * Verifies a SignedData taken from contentInfo and writes the signed content to output. Every
	 * embedded certificate is tried against the first SignerInfo; those that verify are kept in
	 * signCertificate, and at least one must succeed.
	 */
	protected void signVerify( ASN1InputStream asn1In, OutputStream output  ) throws  PKCS7Exception {		
        try {             
        	DEREncodable contents = contentInfo.getContent();
    		// Reads the file-mode trailer; encContent becomes the detached content when the
    		// encapsulated content is absent.
    		setFileName(asn1In.readObject());
    		setTime(asn1In.readObject());
    		DERObject encContent = asn1In.readObject();		
        	try {			
                SignedData signedData = SignedData.getInstance(ASN1Sequence.getInstance(contents));               
                byte[] signedValues = null;
                byte[] originalValues = null;                
                AlgorithmIdentifier digestAlgorithm = null;
                AlgorithmIdentifier digestEncryptionAlgorithm = null;
                ASN1Set             authenticatedAttributes = null;
                    
                Enumeration signerInfoEnum =  signedData.getSignerInfos().getObjects();
                    
                // Only the first SignerInfo is used; later signers are not checked.
                if( (signerInfoEnum != null) && (signerInfoEnum.hasMoreElements()) ) {	                            
                    SignerInfo signerInfo = SignerInfo.getInstance((DEREncodable)signerInfoEnum.nextElement());                   
                    digestEncryptionAlgorithm = signerInfo.getDigestEncryptionAlgorithm();
                    signedValues = signerInfo.getEncryptedDigest().getOctets();                       
                    authenticatedAttributes 	= signerInfo.getAuthenticatedAttributes();
                    digestAlgorithm = signerInfo.getDigestAlgorithm();	                    	                                        
                }                
                Enumeration certificatesEnum = signedData.getCertificates().getObjects();
                
      		if(certificatesEnum == null) 
	    		{
      			JCEUtil.setErrorcode("60027");		
	    			throw  new CertException("(EldeLor) getSignedData's usercert is null");		
	        	}
                	
                ArrayList certVec = new ArrayList();
                
          while ( certificatesEnum.hasMoreElements() ) {
              DERObject obj = ((DEREncodable) certificatesEnum.nextElement()).getDERObject();
              if(obj instanceof ASN1Sequence) {   // only certificates encoded as a sequence are parsed, tagged entries are skipped
                  	CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");      
                  	Certificate certificate = cf.generateCertificate( new ByteArrayInputStream( obj.getDEREncoded() ));
                    certVec.add( certificate );      
              }          
          }                	
                	
                boolean isContent = false;
                // With authenticated attributes the signature covers their DER encoding, not the
                // content, so the content is checked later against the messageDigest attribute;
                // without them the signature covers the content octets directly.
                if(authenticatedAttributes != null) {
              	try {	                        		
                          originalValues 	= authenticatedAttributes.getDEREncoded();
                          // isContent is set only when encoding the attributes succeeds; if
                          // encoding fails, originalValues stays null and the check below rejects
                          // the message with 60026.
                          isContent = true;
                      } catch(Exception e)  {}
                } else {	                		
                    if(signedData.getEncapContentInfo() != null) {
                      DEREncodable derEncodable = signedData.getEncapContentInfo().getContent();

                      if(derEncodable != null)
                          originalValues = ASN1OctetString.getInstance(derEncodable).getOctets();
                      else if (encContent != null)				
                          originalValues = ASN1OctetString.getInstance(encContent).getOctets(); 
                          
                    }				
                }
                	
                if(originalValues == null) {
	            	JCEUtil.setErrorcode("60026");		
              	throw  new PKCS7Exception("(EldeLor) getSignedData's originalValues is null");
                }
            		
                if(signedValues == null) {
              	JCEUtil.setErrorcode("300015");		
              	throw  new PKCS7Exception("(EldeLor) getSignedData's signedValues is null");		
              }
                		
	        	String signAlgName = getSignAlgName(digestAlgorithm, digestEncryptionAlgorithm);		
	                
	        	// Reset before the loop so certificates from an earlier verification never carry
	        	// over.
	        	signCertificate = null;
	        	for(int i=0; i<certVec.size(); i++) {
	        		Certificate certificate = (Certificate)certVec.get(i);
	        		// Each certificate is tried on its own: with a signer and its CA both
	        		// embedded, only the key that made the signature verifies, and signCertificate
	        		// ends with that one entry.
	        		if(isVerify(signAlgName, certificate, originalValues, signedValues)) {
	        			if(signCertificate == null)
	        				signCertificate = new ArrayList();
	        			signCertificate.add(certificate);
	        		}
		    	}
	        	if(signCertificate == null || signCertificate.size() <= 0) {
	        		JCEUtil.setErrorcode("50024");
	        		throw new PKCS7Exception("(EldeLor)Digital Signature verification Exception: "+digestAlgorithm.toString()+", SignAlgorithm : "+signAlgName);
	        	}
            		
	        	// The content's digest is compared with the messageDigest attribute before any
	        	// content is written.
	        	if(isContent && signedData.getEncapContentInfo() != null) {
	        		DEREncodable derEncodable = signedData.getEncapContentInfo().getContent();                      
                          byte[] content = (derEncodable != null) ? ASN1OctetString.getInstance(derEncodable).getOctets() : ASN1OctetString.getInstance(encContent).getOctets();
                          checkMessageDigest(authenticatedAttributes, digestAlgorithm, content);
                          output.write(content);
              
	        	}
	        	// Without attributes, originalValues already holds the verified content, so it is
	        	// written as is.
	        	if(!isContent) output.write(originalValues);
	          } catch(Exception e)  {
	        		if(JCEUtil.getErrorcode() == 0)
	      		JCEUtil.setErrorcode("60012");				
	      		KCaseLogging.print(e);
			throw  new PKCS7Exception("(EldeLor) PKCS7 : verifyPKCS7's Verify Error    " + e.toString());      		
	      	}
        } catch(IOException e) {
    		throw new PKCS7Exception("(EldeLor) verifyPKCS7 : ContentInfo decode error     "+e.toString());
    	} 	
	}
	
	/**
	 * Initialises from the certificate's public key. A key that does not fit the algorithm throws
	 * InvalidKeyException, which aborts the whole loop in signVerify instead of skipping that
	 * certificate.
	 */
	private boolean isVerify(String sigAlgName, Certificate certificate, byte[] originalValues, byte[] signedValues) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException {
    	Signature signature   = Signature.getInstance(sigAlgName, "Eldelor");      
    	signature.initVerify(certificate);    
    	signature.update(originalValues);    
    	return signature.verify(signedValues);  
	}
	
	/**
	 * Hashes the content, using the digest OID string as the algorithm name, then looks for a
	 * messageDigest attribute whose first value equals that hash, compared with
	 * MessageDigest.isEqual. Each attribute is read as a SEQUENCE of type and SET of values, and
	 * the first match returns; no match sets 50024 and throws.
	 */
	private void checkMessageDigest(ASN1Set attributes, AlgorithmIdentifier digestAlgorithm, byte[] content) throws Exception {
		byte[] digest = MessageDigest.getInstance(digestAlgorithm.getAlgorithm().getId(), "Eldelor").digest(content);
		Enumeration e = attributes.getObjects();
		while(e.hasMoreElements()) {
			ASN1Sequence attribute = ASN1Sequence.getInstance(e.nextElement());
			if(PKCSObjectIdentifiers.pkcs_9_at_messageDigest.equals(attribute.getObjectAt(0))
					&& MessageDigest.isEqual(digest, ASN1OctetString.getInstance(ASN1Set.getInstance(attribute.getObjectAt(1)).getObjectAt(0)).getOctets()))
				return;
		}
		JCEUtil.setErrorcode("50024");
		throw new PKCS7Exception("(EldeLor)Digital Signature verification Exception: message digest attribute does not match the content");
	}
	
	/**
	 * Returns the certificates collected by the last signVerify; throws with code 60027 when none
	 * verified or signVerify has not run. Each stored certificate must be an X509CertificateObject
	 * to fit the typed array.
	 */
	protected Certificate[] getSignCertficates() throws CertException {
		
		if(signCertificate == null || signCertificate.size() <= 0) {	
        	JCEUtil.setErrorcode("60027");		
			throw  new CertException("(EldeLor) getSignedData's usercert is null");		
    	}    	
    	X509CertificateObject[] x509Certificates= new X509CertificateObject[signCertificate.size()];
    	signCertificate.toArray(x509Certificates);		
    	return x509Certificates;
	}
	
	/**
	 * Maps digest and signature identifiers to a provider algorithm name. A combined signature OID
	 * decides on its own; the bare rsaEncryption or kcdsa1 OID needs the digest OID as well, so
	 * id_sha256 with rsaEncryption gives SHA256WITHRSA and idSHA1 with kcdsa1 gives KCDSA. Checks
	 * run in order, the first match wins, and no match sets 60004 and throws.
	 */
	private String getSignAlgName(AlgorithmIdentifier digestAlgorithm, AlgorithmIdentifier sigAlgorithm) throws OIDNotFoundException {
    	String sigAlgName="";    	
		if (isEqualsOID(sigAlgorithm, PKCSObjectIdentifiers.md5WithRSAEncryption)){
				sigAlgName = "MD5WITHRSA";	
		} else if(isEqualsOID(digestAlgorithm, PKCSObjectIdentifiers.md5) 
				&& isEqualsOID(sigAlgorithm, PKCSObjectIdentifiers.rsaEncryption)) {
			sigAlgName = "MD5WITHRSA";	
		} else if (isEqualsOID(sigAlgorithm, PKCSObjectIdentifiers.sha1WithRSAEncryption)){
				sigAlgName = "SHA1WITHRSA";
		} else if(isEqualsOID(digestAlgorithm, OIWObjectIdentifiers.idSHA1) 
				&& isEqualsOID(sigAlgorithm, PKCSObjectIdentifiers.rsaEncryption)) {
			sigAlgName = "SHA1WITHRSA";
		} else if (isEqualsOID(sigAlgorithm, PKCSObjectIdentifiers.sha256WithRSAEncryption)){
				sigAlgName = "SHA256WITHRSA";   			
		} else if(isEqualsOID(digestAlgorithm, NISTObjectIdentifiers.id_sha256) 
				&& isEqualsOID(sigAlgorithm, PKCSObjectIdentifiers.rsaEncryption)) {
			sigAlgName = "SHA256WITHRSA";
		} else  if (isEqualsOID(sigAlgorithm, KISAObjectIdentifiers.kcdsaWithHAS160)){
				sigAlgName = "KCDSA";
		} else if(isEqualsOID(digestAlgorithm, OIWObjectIdentifiers.idSHA1) 
				&& isEqualsOID(sigAlgorithm, KISAObjectIdentifiers.kcdsa1)) {
			sigAlgName = "KCDSA";
		} else if(isEqualsOID(digestAlgorithm, NISTObjectIdentifiers.id_sha256) 
				&& isEqualsOID(sigAlgorithm, KISAObjectIdentifiers.kcdsa1)) {
			sigAlgName = "SHA256WITHKCDSA";
		} else if (isEqualsOID(sigAlgorithm, KISAObjectIdentifiers.kcdsa256)){
				sigAlgName = "SHA256WITHKCDSA";
		} else if(isEqualsOID(sigAlgorithm, KISAObjectIdentifiers.kcdsaWithSHA256)) {
			sigAlgName = "SHA256WITHKCDSA";
		} else {
				JCEUtil.setErrorcode("60004");				
				throw  new OIDNotFoundException("(EldeLor) (EldeLor) getSignedData's, DigestAlgorithm : " + digestAlgorithm.getAlgorithm().toString() + ", SigAlgorithm : " + sigAlgorithm.getAlgorithm());
		}    	
		return sigAlgName;
	}
	
	/**
	 * Signs the whole array in one update with the named algorithm; the result is the raw
	 * signature stored in SignerInfo.
	 */
	private byte[] getSignData(String sigAlgName, PrivateKey privateKey, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException {
       	Signature sig = Signature.getInstance(sigAlgName, "Eldelor");      
    	sig.initSign(privateKey);      	
        sig.update(data);      
        return sig.sign();
	}
	
	/**
	 * Compares only the algorithm OID and ignores the parameters.
	 */
	private boolean isEqualsOID (AlgorithmIdentifier algorithmIdentifier, ASN1ObjectIdentifier oid) {
		return algorithmIdentifier.getAlgorithm().equals(oid);
	}

	/**
	 * Reads the stream to its end into memory with a 1 MiB buffer and always closes the stream,
	 * even on failure; a read error becomes PKCS7Exception.
	 */
	protected byte[] toByteArray(InputStream in) throws PKCS7Exception {
		byte[] buf = new byte[1024*1024];
		int bytesRead;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			while ((bytesRead = in.read(buf)) != -1) baos.write(buf, 0, bytesRead);
			baos.flush();
			return baos.toByteArray();
		} catch (IOException e) {	
			KCaseLogging.print(e);
			throw new PKCS7Exception("Data Read Exception :"+e.getMessage());
		} finally {
			streamClose(in);
		}
	}

	/**
	 * Derives a digest name from the certificate's signature algorithm name, uppercased and
	 * searched for known digest names in a fixed order. sha384WithRSAEncryption, for example,
	 * becomes SHA384WITHRSAENCRYPTION and yields SHA384; a name containing none of them yields
	 * SHA256.
	 */
	protected String getDigestAlg(Certificate certificate) {
		String digestAlg = "";
		if(certificate instanceof X509CertificateObject) {
			X509CertificateObject certificateObject = (X509CertificateObject) certificate;
			digestAlg = certificateObject.getSigAlgName();		
		} else {
			// Other certificate types are converted first; a failure is logged and leaves the name
			// empty, so the SHA256 default applies.
			try {
				digestAlg = CMSMessageUtil.getCertificate(certificate).getSigAlgName();
			}
			catch(Exception e) { KCaseLogging.print(e); }		
		}
		digestAlg = digestAlg.toUpperCase();
	    	
	    	return 	digestAlg.indexOf("SHA256") > -1 ? "SHA256" : 
		    		digestAlg.indexOf("SHA224") > -1 ? "SHA224" :	    	
		    		digestAlg.indexOf("SHA384") > -1 ? "SHA384" :
		    		digestAlg.indexOf("SHA512") > -1 ? "SHA512" : 
		    		digestAlg.indexOf("MD5")    > -1 ? "MD5"  :	    			
		    		digestAlg.indexOf("SHA1")   > -1 ? "SHA1" : 
		    			"SHA256";
	}
	
	/**
	 * Encrypts data under a password and returns an EncryptedData ContentInfo. A random 8-byte
	 * salt and 1024 iterations go into the PBEParameter stored with the OID, so verifyEncrypted
	 * can derive the same key from the password.
	 */
	protected byte[] encryptedData(byte[] data, char[] password, String cipherAlgorithm) throws PKCS7Exception {
		try {
    		checkData(data, "encrypted Data");
    		checkData(password, "encrypted password");
			byte[] salt = new byte[8];
			SecureRandom random = new SecureRandom();
			random.nextBytes(salt);			
    	AlgorithmIdentifier algorithmIdentifier;        
		String algoOID = null;
		PBEParameter pbeParams = new PBEParameter(salt, 1024);		
		// A null cipher name selects the DES default; SEED and DESEDE have their own PBE schemes,
		// and any other name, ARIA included, fails with 60004.
		if( cipherAlgorithm == null || cipherAlgorithm.equals("DES")){
			algorithmIdentifier =  new AlgorithmIdentifier(DEFAULT_ALGORITHM_OID, pbeParams);        	
			algoOID = "PBEWithSHA1AndDES";
		} else if(cipherAlgorithm.equals("SEED")) {
			algorithmIdentifier =  new AlgorithmIdentifier(SEED1, pbeParams); 
			algoOID = "PBEWITHSHA1ANDSEED";
		} else if(cipherAlgorithm.equals("DESEDE")) {
			algorithmIdentifier =  new AlgorithmIdentifier(DESEDE, pbeParams);			
			algoOID = "PBEWithSHAAnd3-KeyTripleDES-CBC";
		} else {
			JCEUtil.setErrorcode("60004");				
			throw  new OIDNotFoundException("(EldeLor) encryptedData's algorthm is not exist "+cipherAlgorithm+", pbeAlgorithm "+algoOID);
		}		    
  		PBEKeySpec keySpec = new PBEKeySpec(password);			
  		SecretKeyFactory skf = SecretKeyFactory.getInstance(algoOID, "Eldelor");
  		// The derived key and its parameters are kept in secretKey and pbeParamSpec and are
  		// replaced on every call.
  		secretKey = skf.generateSecret(keySpec);
	        Cipher cipher  =  Cipher.getInstance(algoOID, "Eldelor");
	        pbeParamSpec = new PBEParameterSpec(salt, 1024);
	        cipher.init(Cipher.ENCRYPT_MODE, secretKey, pbeParamSpec);
	        byte[] encryptedText = toBlockCipher(data, cipher);
	        EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo(DATA, algorithmIdentifier, new DEROctetString(encryptedText));	        
	        EncryptedData encryptedData   = new EncryptedData(encryptedContentInfo, null);
	        return new ContentInfo(ENCRYPTED_DATA, encryptedData).getDEREncoded();
		} catch (Exception e) {
        	KCaseLogging.print(e);
		if(JCEUtil.getErrorcode() == 0)  
        		JCEUtil.setErrorcode("60013");
        	throw new PKCS7Exception("(EldeLor) PKCS7 : encryptedData type generate error , algorithm : "+cipherAlgorithm+"    "+e.toString());								
		}
	}
	
	/**
	 * Entry point for every incoming message: reads the outer structure, dispatches on its content
	 * type, and returns the stream holding the recovered content. A null out gets a new
	 * ByteArrayOutputStream, so the caller then reads the result from the returned stream. Both
	 * input streams are closed whether decoding succeeds or fails.
	 */
	protected OutputStream verify(InputStream in, OutputStream out, Certificate certificate, PrivateKey privateKey, char[] password) {
		try {
			ASN1InputStream asn1In = new ASN1InputStream(in);
			if(out == null) out = new ByteArrayOutputStream();
			try {			
				// Must run first, because each branch reads its content from the contentInfo field
				// set here. If the first object matches none of the recognised shapes, the field
				// keeps its earlier value or stays null.
				setContentInfo(asn1In);
				if(contentInfo.getContentType().equals(DATA)) verifyData(asn1In, out);
				else if(contentInfo.getContentType().equals(ENCRYPTED_DATA)) verifyEncrypted(asn1In, out, password);
		        else if(contentInfo.getContentType().equals(ENVELOPED_DATA)) verifyEnvelopedData(asn1In, out, certificate, privateKey);	
		        else if(contentInfo.getContentType().equals(SIGNED_DATA)) signVerify(asn1In, out);	
		        else if(contentInfo.getContentType().equals(SIGNEDANDENVELOPED_DATA)) verifySignedAndEnveloped(asn1In, out, certificate, privateKey);	
		        else {
					JCEUtil.setErrorcode("60004");	
		    		throw new OIDNotFoundException("(EldeLor) verifyPKCS7's data type is error"+contentInfo.getContentType().toString());
				}
				return out;
			} catch(PKCS7Exception e){
				throw e;	
			}catch(Exception e) {
				throw new PKCS7Exception("Unspecified  Exception :"+e.getMessage());
			} finally {	
				streamClose(in);			
		    	streamClose(asn1In);
			}
		} catch(Throwable t) {
			// PKCS7Exception is passed on to the caller without being declared
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * The cast is to an erased type variable, so any Throwable is thrown unchanged while the
	 * compiler infers an unchecked type at the call site. The RuntimeException return type lets
	 * callers write throw sneakyThrow(t); the method never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
	
	/**
	 * Recognises the outer structure by element count. Two elements are a normal ContentInfo,
	 * three are a bare EnvelopedData as envelopedDataCMS produces, and five are taken as a bare
	 * SignedData; any other shape leaves contentInfo unchanged.
	 */
	private void setContentInfo(ASN1InputStream asn1In) throws IOException {
		DERObject derObject = asn1In.readObject();
		if ( derObject instanceof ASN1Sequence  ) {
			ASN1Sequence sequence = (ASN1Sequence)derObject;
			if(sequence.size() == 5)  contentInfo = new ContentInfo(SIGNED_DATA, sequence);
			else if(sequence.size() == 3) contentInfo = new ContentInfo(ENVELOPED_DATA, sequence);
			else if(sequence.size() == 2) contentInfo = ContentInfo.getInstance(derObject);
		} else if ( ((Object)derObject) instanceof ContentInfo ) contentInfo = ContentInfo.getInstance(derObject);
	}

	/**
	 * Writes the octets of a plain data ContentInfo; the content must be an OCTET STRING,
	 * otherwise the error is wrapped with 60012.
	 */
	private OutputStream verifyData(ASN1InputStream asn1In, OutputStream output) throws PKCS7Exception {
        try {
        	checkData(asn1In, "Content");
        	output.write( ASN1OctetString.getInstance(contentInfo.getContent()).getOctets() );
    		output.flush();
    		return output;
        } catch(Exception e)  {
	    		KCaseLogging.print(e);
	    		if(JCEUtil.getErrorcode() == 0)
	    			JCEUtil.setErrorcode("60012");				
	    		throw  new PKCS7Exception("(EldeLor) CMSMessage : Data get error    "+e.toString());
        }
	}
	
	/**
	 * Reverses encryptedData: the salt and iteration count come from the stored PBEParameter, the
	 * OID selects one of the same three PBE schemes, the password derives the key, and the content
	 * is decrypted into output.
	 */
	private void verifyEncrypted(ASN1InputStream asn1In, OutputStream output, char[] password ) throws PKCS7Exception {
        try {       	
        	// Re-encodes and re-parses the content so it is read as a plain sequence, whatever
        	// form it was decoded into.
        	EncryptedData encryptedData = EncryptedData.getInstance(ASN1Sequence.getInstance(contentInfo.getContent().getDERObject().getEncoded()));
        	EncryptedContentInfo encryptedContentInfo = encryptedData.getEncryptedContentInfo();
        	AlgorithmIdentifier contentEncryptionAlgorithm = encryptedContentInfo.getContentEncryptionAlgorithm();
        	PBEKeySpec passwordSpec = new PBEKeySpec(password);
        	PBEParameter pbeParams = PBEParameter.getInstance(contentEncryptionAlgorithm.getParameters());
        	pbeParamSpec = new PBEParameterSpec(pbeParams.getSalt(), pbeParams.getIterationCount().intValue());
        	ASN1ObjectIdentifier cipherOID = contentEncryptionAlgorithm.getAlgorithm();
        	SecretKeyFactory skf = null;
        	Cipher cipher = null;
        	if (cipherOID.equals(DEFAULT_ALGORITHM_OID)) {
        		skf = SecretKeyFactory.getInstance("PBEWithSHA1AndDES", "Eldelor");
        		cipher = Cipher.getInstance("PBEWithSHA1AndDES", "Eldelor");
        	}
        	else if (cipherOID.equals(SEED1)) {
        		skf = SecretKeyFactory.getInstance("PBEWithSHA1AndSEED", "Eldelor");
        		cipher = Cipher.getInstance("PBEWITHSHA1ANDSEED", "Eldelor");
        	}
        	else if (cipherOID.equals(DESEDE)) {
        		skf = SecretKeyFactory.getInstance("PBEWithSHAAnd3-KeyTripleDES-CBC", "Eldelor");
        		cipher = Cipher.getInstance("PBEWithSHAAnd3-KeyTripleDES-CBC", "Eldelor");
        	}
        	else{
                 JCEUtil.setErrorcode("60004");        	
                 throw  new OIDNotFoundException("(EldeLor) getEncryptedData's cipher algoirthm is not exist "+cipherOID);
        	}	        
        	secretKey = skf.generateSecret(passwordSpec);
        	cipher.init(Cipher.DECRYPT_MODE, secretKey, pbeParamSpec);
        	toBlockCipher( encryptedContentInfo.getEncryptedContent().getOctets(), output, cipher);
        } catch(Exception e)  {
    			KCaseLogging.print(e);
    			if(JCEUtil.getErrorcode() == 0)
    				JCEUtil.setErrorcode("60012");				
    			throw  new PKCS7Exception("(EldeLor) CMSMessage : Data get error    "+e.toString());
        }
	}
	
	/**
	 * Opens a SignedAndEnveloped message. It matches the recipient as verifyEnvelopedData does,
	 * decrypts the content, then decrypts the stored signature value with the same cipher and
	 * checks it against the embedded signer certificate. out receives the plaintext only after the
	 * signature verifies.
	 */
	private void verifySignedAndEnveloped( ASN1InputStream asn1In, OutputStream out, Certificate certificate, PrivateKey privateKey ) 
			throws PKCS7Exception {
        
    	SignedAndEnveloped signedAndEnvelopedData = SignedAndEnveloped.getInstance(contentInfo.getContent());      
	      Cipher cipher = null;
        KeyTransRecipientInfo keyTransInfo = null;
        byte[] originalData;
		
        try {
            byte[] sessionKey = null;
            X509CertificateObject x509CertificateObject = null;
    		Enumeration recipientInfoEnum = signedAndEnvelopedData.getRecipientInfos().getObjects();
    		RecipientInfo recipientInfo = null;
    		boolean isExist = false;
    		while(recipientInfoEnum.hasMoreElements()){
    			recipientInfo = RecipientInfo.getInstance((ASN1Encodable)recipientInfoEnum.nextElement());
    			if(recipientInfo.isTagged()) continue;
    			keyTransInfo = (KeyTransRecipientInfo)recipientInfo.getInfo();
    			IssuerAndSerialNumber issuerAndSerialNumber = (IssuerAndSerialNumber)keyTransInfo.getRecipientIdentifier().getId();
    			RDN[] rdn = issuerAndSerialNumber.getName().getRDNs();
    			x509CertificateObject = (X509CertificateObject)certificate;
    			if(x509CertificateObject.getSerialNumber().equals( issuerAndSerialNumber.getSerialNumber().getValue())) {
    				if(
    					x509CertificateObject.getIssuerDN().getName().equalsIgnoreCase(DN.getAltDN(rdn))
    				){
    					isExist = true;
    					break;
    				}	
    			}
    		}
    		if(recipientInfo.isTagged()) 
    			throw  new PKCS7Exception("(EldeLor) getEnvelopedData() : unsupported receipientInfo choice tag");
    		if(!isExist)
    			throw  new PKCS7Exception("(EldeLor) getEnvelopedData() : Invalid Recepient");
            
            byte[] encryptedKey = keyTransInfo.getEncryptedKey().getOctets();   
          
            if(encryptedKey == null) {  
                JCEUtil.setErrorcode("30034");
            		throw  new PKCS7Exception("(EldeLor) getEnvelopedData's encryptedkey is null");
            } 
            
        		try {     
        	        String sigName="RSA";
        	        ASN1ObjectIdentifier keyOID =  keyTransInfo.getKeyEncryptionAlgorithm().getAlgorithm();
        			// OAEP and rsaEncryption are recognised explicitly; any other OID keeps the
        			// plain RSA default.
        			if(keyOID.equals(PKCSObjectIdentifiers.rsaEncryption))
        		        sigName="RSA";
        			else if(keyOID.equals(PKCSObjectIdentifiers.id_RSAES_OAEP))
        		        sigName="RSA/OAEP";
        		     cipher = Cipher.getInstance(sigName, "Eldelor");      
        		     cipher.init(Cipher.DECRYPT_MODE, privateKey);  
        		     sessionKey = cipher.doFinal(encryptedKey);	 
        		} catch(Exception e) {  
        			throw  new PKCS7Exception("(EldeLor) getEnvelopedData's Sessionkey decrypt "+e.getMessage());
        		}
    
        		EncryptedContentInfo encryptedContentInfo = signedAndEnvelopedData.getEncryptedContentInfo();
        		AlgorithmIdentifier contentEncryptionAlgorithm = encryptedContentInfo.getContentEncryptionAlgorithm();		
        		ASN1ObjectIdentifier cipherOID = contentEncryptionAlgorithm.getAlgorithm();		
                if(cipherOID.equals(OIWObjectIdentifiers.desCBC)) {         
                   cipher 		 = Cipher.getInstance("DES/CBC/PKCS5Padding", "Eldelor" );    	            	
                   secretKey 	 = new SecretKeySpec( sessionKey, "DES" );  	            
                } else if(cipherOID.equals(KISAObjectIdentifiers.seedCBC)) {
                  cipher 		 = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");	
                  secretKey 	 = new SecretKeySpec(sessionKey, "SEED");                	
                } else if(cipherOID.equals(PKCSObjectIdentifiers.des_EDE3_CBC)) {
                  cipher 		 = Cipher.getInstance("DESEDE/CBC/PKCS5Padding", "Eldelor");	
                  secretKey 	 = new SecretKeySpec(sessionKey, "DESEDE");                	
                } else if(cipherOID.equals(KISAObjectIdentifiers.ariaCBC)) {
            	  cipher 		 = Cipher.getInstance("ARIA/CBC/PKCS5Padding", "Eldelor");	
            	  secretKey 	 = new SecretKeySpec(sessionKey, "ARIA");        	            	
                } else {
                  JCEUtil.setErrorcode("60004");        	
                  throw new OIDNotFoundException("(EldeLor)getEnvelopedData's CipherAlgorithm is not exist"+cipherOID.toString());       
                }
              
                // No fallback IV here: the parameters must be an OCTET STRING, or decryption
                // fails.
                iv 			= new IvParameterSpec( ASN1OctetString.getInstance(contentEncryptionAlgorithm.getParameters()).getOctets());            
                cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
                // toBlockCipher ends with doFinal, which returns the cipher to its
                // decrypt-initialised state; the signature decryption below relies on that to
                // reuse the same key and IV.
                originalData= toBlockCipher(encryptedContentInfo.getEncryptedContent().getOctets(), cipher);
           }catch(Exception e) {
           	KCaseLogging.print(e);
            throw  new PKCS7Exception("(EldeLor) SignedEnvelopedData's Decrypt encryptedcont "+e.getMessage());
   		}
		
        try{
          	// The signer certificate is decoded from the certificates field through
          	// CMSMessageUtil; a null result sets 60027.
          	X509CertificateObject signerCert = (X509CertificateObject)CMSMessageUtil.getCertificate((signedAndEnvelopedData.getCertificate().getDERObject().getDEREncoded()));

            if(signerCert == null) 
            {
        			JCEUtil.setErrorcode("60027");		
        			throw  new CertException("(EldeLor) getSignedAndEnvelopedData : The SignedData doesn't have the field for signer's certificate.");		
            }
          
            Enumeration signerInforEnum = signedAndEnvelopedData.getSignerInfos().getObjects();
            byte[] signedValues = null;

            if( (signerInforEnum == null) || (!signerInforEnum.hasMoreElements())) {          		
                JCEUtil.setErrorcode("80014");
                throw new PKCS7Exception("(EldeLor) getSignedAndEnvelopedData : The SignedAndEnvelopedData doesn't have signer information.");
            }     
            DEREncodable  derEncodable = (DEREncodable)signerInforEnum.nextElement();
         
			// Logs a dump of the SignerInfo structure before it is parsed.
			KCaseLogging.println("DEREncodable : \n"+ASN1Dump.dumpAsString(derEncodable));

	            SignerInfo signerInfo = SignerInfo.getInstance(derEncodable);

    			signedValues = signerInfo.getEncryptedDigest().getOctets();
	            
	            // the signature value was encrypted with the content cipher
	            signedValues = cipher.doFinal(signedValues);
            	
            	// The signature covers the decrypted plaintext, with the algorithm chosen by
            	// getSignature; a failed check sets 80014.
            	Signature signature = getSignature(signerInfo.getDigestAlgorithm(), signerInfo.getDigestEncryptionAlgorithm());
            	signature.initVerify(signerCert);
            	signature.update(originalData);
            	if( !signature.verify(signedValues) ) {
                	JCEUtil.setErrorcode("80014");
            		throw new PKCS7Exception("(EldeLor) Failed to validate electronic signatures. : "+signerInfo.getDigestAlgorithm().getAlgorithm()+", SignAlgorithm : "+signerInfo.getDigestEncryptionAlgorithm().getAlgorithm());
            	}           
    
            out.write(originalData);
         }catch(Exception e){
            KCaseLogging.print(e);
      		// Every error in this block is rewrapped carrying only the original message.
      		throw  new PKCS7Exception(e.getMessage());
        }
	}

	/**
	 * Same OID-to-name mapping as getSignAlgName but returns a provider Signature instance; here
	 * the kcdsaWithSHA256 entry also requires the id_sha256 digest OID.
	 */
	private Signature getSignature(AlgorithmIdentifier digestAlgorithm, AlgorithmIdentifier sigAlgorithm) throws NoSuchAlgorithmException, NoSuchProviderException, OIDNotFoundException {
        Signature signature = null;
		if (sigAlgorithm.getAlgorithm().equals(PKCSObjectIdentifiers.md5WithRSAEncryption)){
   			signature = Signature.getInstance("MD5WITHRSA", "Eldelor");    			
   		} else if(digestAlgorithm.getAlgorithm().equals(PKCSObjectIdentifiers.md5) 
   				&& sigAlgorithm.getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption)) {
   	   		signature = Signature.getInstance("MD5WITHRSA", "Eldelor");    			
   		} else if (sigAlgorithm.getAlgorithm().equals(PKCSObjectIdentifiers.sha1WithRSAEncryption)){
   			signature = Signature.getInstance("SHA1WITHRSA", "Eldelor");
   		} else if(digestAlgorithm.getAlgorithm().equals(OIWObjectIdentifiers.idSHA1) 
   				&& sigAlgorithm.getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption)) {
   	   		signature = Signature.getInstance("SHA1WITHRSA", "Eldelor");    					
   		} else if (sigAlgorithm.getAlgorithm().equals(PKCSObjectIdentifiers.sha256WithRSAEncryption)){
   			signature = Signature.getInstance("SHA256WITHRSA", "Eldelor");   			
   		} else if(digestAlgorithm.getAlgorithm().equals(NISTObjectIdentifiers.id_sha256) 
   				&& sigAlgorithm.getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption)) {
   	   		signature = Signature.getInstance("SHA256WITHRSA", "Eldelor");
   		} else  if (sigAlgorithm.getAlgorithm().equals(KISAObjectIdentifiers.kcdsaWithHAS160)){
   			signature = Signature.getInstance("KCDSA", "Eldelor");
   		} else if(digestAlgorithm.getAlgorithm().equals(OIWObjectIdentifiers.idSHA1) 
   				&& sigAlgorithm.getAlgorithm().equals(KISAObjectIdentifiers.kcdsa1)) {
			   signature = Signature.getInstance("KCDSA", "Eldelor");
   		} else if(digestAlgorithm.getAlgorithm().equals(NISTObjectIdentifiers.id_sha256) 
   				&& sigAlgorithm.getAlgorithm().equals(KISAObjectIdentifiers.kcdsa1)) {
			   signature = Signature.getInstance("SHA256WITHKCDSA", "Eldelor");
   		} else if (digestAlgorithm.getAlgorithm().equals(NISTObjectIdentifiers.id_sha256) && sigAlgorithm.getAlgorithm().equals(KISAObjectIdentifiers.kcdsaWithSHA256)){
   			signature = Signature.getInstance("SHA256WITHKCDSA", "Eldelor");
   		} else if (sigAlgorithm.getAlgorithm().equals(KISAObjectIdentifiers.kcdsa256)){
   			signature = Signature.getInstance("SHA256WITHKCDSA", "Eldelor");
   		} else {
				JCEUtil.setErrorcode("60004");				
				throw  new OIDNotFoundException("(EldeLor) (EldeLor) getSignedData's, DigestAlgorithm : " + digestAlgorithm.getAlgorithm().toString() + ", SigAlgorithm : " + sigAlgorithm.getAlgorithm());
   		}
		return signature;
	}
	
	protected InputStream toInputStream(byte[] bytes) {
		return new ByteArrayInputStream(bytes);
	}    

	/**
	 * Reads the stream to its end with a 16 KiB buffer and does not close it; a read failure is
	 * rethrown unchanged through sneakyThrow, even though the method declares no exception.
	 */
	protected byte[] inputStreamToByteArray(InputStream ins){

		byte[] rBuf;

		byte buf[]=new byte[1024*16];

		ByteArrayOutputStream byOut = new ByteArrayOutputStream();
				
		try{
			int saveLen = 0;
			
			while(true){
				saveLen=ins.read(buf);
				if(saveLen==-1){
					break;
				}
				byOut.write(buf, 0, saveLen);
			}
			
			rBuf = byOut.toByteArray() ;

		}catch(Exception e){
			// a read error is passed on to the caller
			throw sneakyThrow(e);
		}
		finally{
			if(byOut !=null){
				try{byOut.close();}catch(IOException e){}
			}
		}
		
		return rBuf;

	}
	
	/**
	 * Hashes the whole input stream in 5 KiB chunks and writes the raw digest bytes to the output,
	 * so SHA256 writes 32 bytes; neither stream is closed.
	 */
	protected void digest(InputStream inputStream, OutputStream outputStream, String digestAlg) throws IOException, NoSuchAlgorithmException, NoSuchProviderException {
		MessageDigest md = MessageDigest.getInstance(digestAlg, "Eldelor");
		byte[] buf = new byte[1024*5];
		int bytesRead;
		while ((bytesRead = inputStream.read(buf)) != -1) 
			md.update(buf, 0, bytesRead);		
		outputStream.write(md.digest());
		outputStream.flush();	
	}
}
