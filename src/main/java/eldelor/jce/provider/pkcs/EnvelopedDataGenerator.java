/*
 * Builds an encrypted CMS enveloped-data message in two stages. generate makes a random content
 * key and IV for the chosen block cipher and wraps the key with RSA for each recipient
 * certificate. It then streams the content through a CBC cipher into the caller's stream. merge
 * later writes an enveloped-data header sized for that ciphertext and copies the ciphertext after
 * it. setContent and addRecipient must be called before generate, and merge depends on
 * recipientInfos and contentEncryptionAlgorithm, which only init fills in.
 */
package eldelor.jce.provider.pkcs;

import com.eldelor.asn1.ASN1EncodableVector;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.ASN1Set;
import com.eldelor.asn1.BERSet;
import com.eldelor.asn1.DEROctetStreamString;
import com.eldelor.asn1.DEROctetString;
import com.eldelor.asn1.DERSequence;
import com.eldelor.asn1.cms.CMSObjectIdentifiers;
import com.eldelor.asn1.cms.ContentInfoSizeFake;
import com.eldelor.asn1.cms.EncryptedContentInfoSizeFake;
import com.eldelor.asn1.cms.EnvelopedData;
import com.eldelor.asn1.cms.EnvelopedDataSizeFake;
import com.eldelor.asn1.cms.IssuerAndSerialNumber;
import com.eldelor.asn1.cms.KeyTransRecipientInfo;
import com.eldelor.asn1.cms.RecipientIdentifier;
import com.eldelor.asn1.cms.RecipientInfo;
import com.eldelor.asn1.kisa.KISAObjectIdentifiers;
import com.eldelor.asn1.oiw.OIWObjectIdentifiers;
import com.eldelor.asn1.pkcs.PKCSObjectIdentifiers;
import com.eldelor.asn1.x509.AlgorithmIdentifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javak.crypto.Cipher;
import javak.crypto.CipherInputStream;
import javak.crypto.SecretKey;
import javak.crypto.spec.IvParameterSpec;
import javak.crypto.spec.SecretKeySpec;

import eldelor.jce.provider.x509.X509CertificateObject;
import eldelor.jce.util.JCEUtil;

public class EnvelopedDataGenerator {

	private String algo;
	private CMSMessage cms;
	private Cipher contentCipher;
	private SecretKey secretKey;
	private IvParameterSpec iv;
	private ASN1Set recipientInfos;
	/**
	 * Raw list; init casts each entry to X509CertificateObject, so other X509Certificate types
	 * fail there and surface as PKCS7Exception.
	 */
	private ArrayList certRecipient;
	private InputStream inputStream;
	private OutputStream outputStream;
	private ByteArrayOutputStream bos;
	private static final ASN1ObjectIdentifier DATA = CMSObjectIdentifiers.data;
	private static final ASN1ObjectIdentifier ENVELOPED_DATA= CMSObjectIdentifiers.envelopedData;
	/**
	 * Stays null until init runs; merge writes it into the header, so merge needs a prior
	 * generate.
	 */
	private AlgorithmIdentifier contentEncryptionAlgorithm = null;

	public EnvelopedDataGenerator(String algo) {
		this.algo = algo;
		certRecipient = new ArrayList();
		cms = new CMSMessage();
		bos = new ByteArrayOutputStream();
	}

	public void setContent(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public void addRecipient(X509Certificate cert){
		certRecipient.add(cert);
	}

	/**
	 * Runs init, then encrypts the whole content stream into outputStream; checked failures become
	 * IllegalStateException. The ciphertext goes only to the stream, and the method returns null.
	 */
	public EnvelopedData generate(OutputStream outputStream)
	{
		try {
			init();
			toBlockCipher(inputStream, outputStream);
		} catch (PKCS7Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e.toString(), e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException(e.toString(), e);
		}
		return null;
	}

	/**
	 * The ciphertext length comes from cmsStream.available(). IO and state errors are printed and
	 * not rethrown, and os is flushed but not closed.
	 */
	public void merge(EnvelopedData envelopedData, InputStream cmsStream, OutputStream os) {
			try {
				int contentLength = cmsStream.available();

				// pad the length up to the cipher block size
				int blockSize = (algo.equals("DES") || algo.equals("DESEDE")) ? 8 : 16;
				// For example, with ARIA a 100-byte stream gives remainder 4 and a length of 112,
				// while 96 bytes stays 96.
				int remainder = contentLength%blockSize;
				if(remainder != 0){
					contentLength += blockSize - remainder;
				}

				// Only the DER encoding of the outer ContentInfoSizeFake is written, and the raw
				// ciphertext is copied straight after it. The contentLength passed to all three
				// objects must therefore match the bytes copied below.
				EncryptedContentInfoSizeFake encContentInfo = new EncryptedContentInfoSizeFake(DATA, contentEncryptionAlgorithm, new DEROctetStreamString(contentLength));

				EnvelopedDataSizeFake ev = new EnvelopedDataSizeFake(null, recipientInfos, encContentInfo,null, contentLength);

				ContentInfoSizeFake ci = new ContentInfoSizeFake(ENVELOPED_DATA, ev, contentLength);
				os.write(ci.getDEREncoded());

				byte buf[] = new byte[2048];
				int len;

				while ((len = cmsStream.read(buf)) != -1)
					os.write(buf, 0, len);
				os.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
	}

	public Key getKey()
	{
		return (Key)secretKey;
	}

	public IvParameterSpec getParameter()
	{
		return iv;
	}

	/**
	 * Key and IV sizes in bytes are: DES 8/8, SEED 16/16, DESEDE 24/8 and ARIA 16/16. Any other
	 * name sets error code 60004. Every exception is rewrapped as PKCS7Exception, and code 60013
	 * is set only if no code is set yet.
	 */
	private void init() throws PKCS7Exception
	{
		int ivLength = 8;
		int keyLength= 16;
		try
		{
			if(algo.equals("DES"))
				keyLength = 8;
			else if(algo.equals("SEED"))
			{
				ivLength = 16;
			}
			else if(algo.equals("DESEDE"))
			{
				keyLength = 24;
			}
			else if(algo.equals("ARIA"))
			{
				ivLength = 16;
			}
			else
			{
				JCEUtil.setErrorcode("60004");
				throw new OIDNotFoundException("(EldeLor) envelopedData's CipherAlgorithm is not defined, "+algo);
			}
			byte key[] = new byte[keyLength]; // The secret key
			byte ivBytes[]  = new byte[ivLength];  // The iv vector
			SecureRandom random = new SecureRandom();
			random.nextBytes(key);
			random.nextBytes(ivBytes);
			secretKey = new SecretKeySpec(key, algo);
			iv = new IvParameterSpec(ivBytes);

			X509CertificateObject[] receivers = new X509CertificateObject[certRecipient.size()];
			for(int i=0; i<certRecipient.size(); i++){
				receivers[i] = (X509CertificateObject)certRecipient.get(i);
			}

	        ASN1EncodableVector recipientInfos = new ASN1EncodableVector();
	        for(int i=0; i<receivers.length; i++){

	            IssuerAndSerialNumber issuerAndSerialNumber = new IssuerAndSerialNumber(receivers[i].getIssuerDnName(), receivers[i].getSerialNumber());

	            RecipientIdentifier recipientInfo = new RecipientIdentifier(issuerAndSerialNumber);
	            AlgorithmIdentifier keyEncryptionAlgorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, new DERSequence());

	            // Each recipient gets its own RSA encryption of the same raw content key, made
	            // with the public key in its certificate.
	            Cipher rsaCipher = Cipher.getInstance("RSA", "Eldelor");
	            rsaCipher.init(Cipher.ENCRYPT_MODE, receivers[i]);
	            byte[] wrappedKey = rsaCipher.doFinal(key);

	            DEROctetString encryptedKey = new DEROctetString(wrappedKey);
	            KeyTransRecipientInfo rInfo = new KeyTransRecipientInfo(recipientInfo, keyEncryptionAlgorithm, encryptedKey);
	            RecipientInfo info = new RecipientInfo(rInfo);
	            recipientInfos.add(info);
	        }

	        // Stored in the field, not the local vector of the same name, so that merge can write
	        // it later.
	        this.recipientInfos = new BERSet( recipientInfos );

			// The IV is placed as an octet string in the algorithm identifier below so that a
			// recipient can rebuild this CBC cipher.
			contentCipher = Cipher.getInstance(algo+"/CBC/PKCS5Padding", "Eldelor");
			contentCipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

			if(algo.equals("DES"))
			{
				contentEncryptionAlgorithm = new AlgorithmIdentifier(OIWObjectIdentifiers.desCBC, new DEROctetString(ivBytes));
			}
			else if(algo.equals("SEED"))
			{
				contentEncryptionAlgorithm = new AlgorithmIdentifier(KISAObjectIdentifiers.seedCBC, new DEROctetString(ivBytes));
			}
			else if(algo.equals("DESEDE"))
			{
				contentEncryptionAlgorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(ivBytes));
			}
			else if(algo.equals("ARIA"))
			{
				contentEncryptionAlgorithm = new AlgorithmIdentifier(KISAObjectIdentifiers.ariaCBC, new DEROctetString(ivBytes));
			}
			else
			{
				JCEUtil.setErrorcode("60004");
				throw new OIDNotFoundException("(EldeLor) envelopedData's cipherAlgorithm is not defined, "+algo);
			}

		}
		catch(Exception e)
		{
			// Keeps a more specific code, such as 60004, that was set earlier.
			if(JCEUtil.getErrorcode() == 0)
			{
				JCEUtil.setErrorcode("60013");
			}
			throw new PKCS7Exception("(EldeLor) PKCS7 : envelopedData's generate Error    " + e.toString());
		}
	}

	/**
	 * Reads through a CipherInputStream in 2048-byte chunks, so the final padded block appears
	 * only at end of input. The finally block closes the cipher stream, and with it inputStream,
	 * but leaves os open.
	 */
	protected void toBlockCipher(InputStream inputStream, OutputStream os)
                              throws IOException {
    	CipherInputStream cis = null;
		try {
			int len = 2048;
			byte buf[] = new byte[len];
			cis = new CipherInputStream(inputStream, contentCipher);
			while ((len = cis.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			os.flush();
		}finally{
			streamClose(cis);
		}
	}

	/**
	 * Closes an InputStream or OutputStream; other objects and null are ignored, and close
	 * failures are swallowed.
	 */
	public void streamClose(Object obj){
        try{
        if(obj != null){
        	if(obj instanceof InputStream){
        		InputStream is=(InputStream)obj;
        		is.close();
        	}else if(obj instanceof OutputStream){
        		OutputStream os=(OutputStream)obj;
        		os.close();
        	}
        }
        }catch(Exception e){
        	//stream close error 무시
        }
    }
}
