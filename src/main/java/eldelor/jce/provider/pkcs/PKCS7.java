/*
 * Builds and opens PKCS#7/CMS messages of five kinds: data, password-encrypted data, enveloped
 * data, signed data, and signed-and-enveloped data. Every cipher, signature and certificate
 * factory is requested from the project's JCE provider. The builders return DER bytes. The
 * verifyPKCS7 entry points each read one ContentInfo from a stream, pick a private process helper
 * by comparing the content-type OID, and return the recovered plaintext. Enveloping creates a
 * random session key and IV, wraps the key with RSA for each recipient certificate, and encrypts
 * the content once in CBC mode with PKCS5 padding. Opening finds the recipient entry that matches
 * the caller's certificate by issuer and serial, unwraps the key and decrypts. Static mutable
 * fields hold the key directory and file names used by the path-based overloads, plus the last
 * session key and IV, so they are shared by every caller in the JVM and setEnvForPKCS7 has to run
 * before the directory-based methods.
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
import com.eldelor.asn1.BERSet;
import com.eldelor.asn1.DEREncodable;
import com.eldelor.asn1.DERObject;
import com.eldelor.asn1.DEROctetString;
import com.eldelor.asn1.DERSequence;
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
import com.eldelor.asn1.x509.X509CertificateStructure;
import com.eldelor.util.x500.DN;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Enumeration;

import javak.crypto.Cipher;
import javak.crypto.SecretKey;
import javak.crypto.SecretKeyFactory;
import javak.crypto.spec.IvParameterSpec;
import javak.crypto.spec.PBEKeySpec;
import javak.crypto.spec.PBEParameterSpec;
import javak.crypto.spec.SecretKeySpec;

import eldelor.jce.provider.x509.X509CertificateObject;
import eldelor.jce.util.Base64;
import eldelor.jce.util.HexPrint;
import eldelor.jce.util.JCEUtil;

/**
 * Has only static members and no instance state, so the public constructor yields an object with
 * nothing to configure; all shared configuration lives in the static fields below.
 */
public class PKCS7
{

    /**
     * Readable names of the five PKCS#7 content types; the methods here compare the OID constants
     * further down, not these strings, when deciding how to build or parse a message.
     */
    public static final String Data = "Data";
    public static final String EncryptedData_2 = "EncryptedData";
    public static final String EnvelopedData_2 = "EnvelopedData";
    public static final String SignedAndEnvelopedData = "SignedAndEnvelopedData";
    public static final String SignedData_2 = "SignedData";
    /**
     * PBE algorithm OID that encryptedData writes when the algorithm is null or "DES", and that
     * processEncryptedData maps back to PBEWithSHA1AndDES; like the other OID constants it is
     * assigned in the static block at the end of the class.
     */
    static final ASN1ObjectIdentifier DEFAULT_ALGORITHM_OID;
    /**
     * Set to the triple-DES CBC OID; encryptedData stores it as the PBE algorithm for the "DESEDE"
     * choice, and processEncryptedData turns it back into the PBEWithSHAAnd3-KeyTripleDES-CBC
     * transformation, so both sides must keep using this same constant.
     */
    static final ASN1ObjectIdentifier DESEDE;
    static final ASN1ObjectIdentifier ARIA;
    /**
     * OID marking PBEWITHSHA1ANDSEED output in encryptedData and selecting that transformation
     * again in processEncryptedData.
     */
    static final ASN1ObjectIdentifier SEED1;
    /**
     * CMS content-type OIDs compared with equals() against ContentInfo.getContentType() in every
     * dispatcher and written as the outer type by every builder; the static block copies them from
     * CMSObjectIdentifiers.
     */
    public static final ASN1ObjectIdentifier DATA;
    public static final ASN1ObjectIdentifier ENCRYPTED_DATA;
    public static final ASN1ObjectIdentifier ENVELOPED_DATA;
    public static final ASN1ObjectIdentifier SIGNED_DATA;
    public static final ASN1ObjectIdentifier SIGNEDANDENVELOPED_DATA;
    public static String baseDir = null;
    /**
     * Default file names inside each per-user directory: kmCert and kmPri are the key-management
     * certificate and private key used to open envelopes, while signCert and signPri are the
     * signing pair. All four are static, so a change made for one caller applies to every later
     * call in the JVM.
     */
    public static String kmCert = "kmCert.der";
    public static String signCert = "signCert.der";
    public static String kmPri = "kmPri.key";
    public static String signPri = "signPri.key";
    /**
     * Base64 text of the session key and IV from the most recent envelopedDataCMS call; each call
     * overwrites both, and with concurrent callers they may end up describing different messages.
     */
    public static String Key = null;
    public static String Iv = null;

    public PKCS7()
    {
    }

    /**
     * Replaces the root directory and all four file names in one step; because the fields are
     * static, the new values apply to every later path-based call, including calls from other
     * threads that are already running.
     */
    public static void setEnvForPKCS7(String cert_path, String km_cert, String sign_cert, String km_pri, String sign_pri)
    {
        baseDir = cert_path;
        kmCert = km_cert;
        signCert = sign_cert;
        kmPri = km_pri;
        signPri = sign_pri;
    }

    /**
     * Changes only the root directory; the four file names keep their defaults or whatever an
     * earlier five-argument call set, so the directories under cert_path must use those names.
     */
    public static void setEnvForPKCS7(String cert_path)
    {
        baseDir = cert_path;
    }

    /**
     * Opens a ContentInfo using the password for PBE-encrypted data, and the key-management
     * certificate and private key stored under baseDir/km_ssn for envelopes. Only data,
     * encryptedData, envelopedData and signedData are handled here; any other content type,
     * signedAndEnvelopedData included, matches no branch and the method returns null instead of
     * throwing.
     */
    public static byte[] verifyPKCS7(InputStream in, String km_ssn, char password[])
        throws PKCS7Exception
    {
        byte ori[] = null;
        try
        {
            // The PKCS7Exception raised for null input is caught by the catch at the end of this
            // method and wrapped again, so callers see it with the "verifyPKCS7 error:" prefix in
            // front of this text.
            if(in == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) verifyPKCS7's input value is null");
            }
            // readObject decodes a single ASN.1 object from the stream; any bytes after that first
            // object are left unread and are not checked.
            ASN1InputStream dIn = new ASN1InputStream(in);
            // ContentInfo.getInstance splits the decoded SEQUENCE into its type OID and its
            // explicitly tagged content, which is passed on still encoded to the chosen helper.
            ContentInfo cms = ContentInfo.getInstance(dIn.readObject());
            ASN1ObjectIdentifier type = cms.getContentType();
            DEREncodable content = cms.getContent();
            if(type.equals(DATA))
                ori = processData(content);
            else
            if(type.equals(ENCRYPTED_DATA))
                ori = processEncryptedData(content, password);
            else
            if(type.equals(ENVELOPED_DATA))
                ori = processEnvelopedData(content, km_ssn, password);
            else
            if(type.equals(SIGNED_DATA))
                ori = processSignedData(content);
        }
        catch(Exception e)
        {
            // Every failure in this method, the null-input case included, is logged and then
            // rewrapped using only its message text, so the caller's exception carries no cause
            // chain from the original.
            KCaseLogging.print(e);
            throw new PKCS7Exception("verifyPKCS7 error: " + e.getMessage());
        }
        return ori;
    }

    /**
     * Same dispatch as the ssn overload, but with a certificate and private key supplied by the
     * caller, and it also handles signedAndEnvelopedData. There is no throws clause: the outer
     * catch hands every Throwable to rethrow, so the exact exception object created inside,
     * checked or not, reaches the caller without another wrapper.
     */
    public static byte[] verifyPKCS7(InputStream in, Certificate cert, PrivateKey privateKey, char password[])
    {
        byte ori[] = null;
        try
        {
            if(in == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) verifyPKCS7's input value is null");
            }
            ASN1ObjectIdentifier type = null;
            DEREncodable content = null;
            // Decoding is separated from processing so the message says which stage failed; only
            // IOException is translated here, so any other exception raised by
            // ContentInfo.getInstance goes straight to the outer handler and reaches the caller
            // unchanged.
            try
            {
                ASN1InputStream dIn = new ASN1InputStream(in);
                ContentInfo cmsContent = ContentInfo.getInstance(dIn.readObject());
                type = cmsContent.getContentType();
                content = cmsContent.getContent();
            }
            catch(IOException e)
            {
                throw new PKCS7Exception("(EldeLor) verifyPKCS7 : ContentInfo decode error     " + e.toString());
            }
            try
            {
                // The content type chooses the helper: data is unwrapped, encryptedData needs the
                // password, envelopedData and signedAndEnvelopedData need the certificate and
                // private key, and signedData uses the certificate embedded in the message.
                if(type.equals(DATA))
                    ori = processData(content);
                else
                if(type.equals(ENCRYPTED_DATA))
                    ori = processEncryptedData(content, password);
                else
                if(type.equals(ENVELOPED_DATA))
                    ori = processEnvelopedData(content, cert, privateKey);
                else
                if(type.equals(SIGNED_DATA))
                    ori = processSignedData(content);
                else
                if(type.equals(SIGNEDANDENVELOPED_DATA))
                    ori = processSignedAndEnvelopedData(content, cert, privateKey);
                else
                {
                    // An unknown content type records its own error code before throwing, so the
                    // generic code in the catch below is not applied because the code is no longer
                    // 0.
                    JCEUtil.setErrorcode("60004");
                    throw new OIDNotFoundException("(EldeLor) verifyPKCS7's data type is error" + type.toString());
                }
            }
            catch(Exception e)
            {
                // An error code set deeper down is kept. Only when none has been recorded yet,
                // which getErrorcode reports as 0, is the generic verification code stored, so the
                // most specific code survives the wrapping.
                if(JCEUtil.getErrorcode() == 0)
                    JCEUtil.setErrorcode("60012");
                KCaseLogging.print(e);
                throw new PKCS7Exception("(EldeLor) PKCS7 : verifyPKCS7's Verify Error    " + e.toString());
            }
        }
        catch(Throwable t)
        {
            // rethrow throws the caught object itself; writing it as "throw rethrow(t)" tells the
            // compiler that this branch ends, so the method needs no return after the catch.
            throw rethrow(t);
        }
        return ori;
    }

    /**
     * Counterpart of envelopedDataCMS: the stream holds a bare EnvelopedData SEQUENCE with no
     * ContentInfo around it, so the decoded object goes straight to the certificate-and-key
     * envelope opener and no content type is checked.
     */
    public static byte[] verifyPKCS7CMS(InputStream in, Certificate cert, PrivateKey privateKey)
        throws PKCS7Exception
    {
        // The null check sits outside any try, so this PKCS7Exception reaches the caller exactly
        // as created.
        if(in == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) verifyPKCS7's input value is null");
        }
        DERObject content = null;
        try
        {
            ASN1InputStream dIn = new ASN1InputStream(in);
            content = dIn.readObject();
        }
        catch(IOException e)
        {
            throw new PKCS7Exception("(EldeLor) verifyPKCS7 : ContentInfo decode error     " + e.toString());
        }
        try
        {
            // Any failure inside the opener, including an unmatched recipient or a decryption
            // error, is caught below and wrapped with the "Verify Error" prefix.
            return processEnvelopedData(content, cert, privateKey);
        }
        catch(Exception e)
        {
            if(JCEUtil.getErrorcode() == 0)
                JCEUtil.setErrorcode("60012");
            KCaseLogging.print(e);
            throw new PKCS7Exception("(EldeLor) PKCS7 : verifyPKCS7's Verify Error    " + e.toString());
        }
    }

    /**
     * Extracts certificates without verifying anything. For SignedData it returns every entry of
     * the certificates set; for SignedAndEnveloped it returns the single certificate field. Each
     * one is re-parsed through an X.509 CertificateFactory so callers get
     * java.security.cert.Certificate objects in encoded order.
     */
    public static Certificate[] getCertsForPKCS7(InputStream in)
    {
        try
        {
            Certificate certForSign[] = null;
            try
            {
                if(in == null)
                {
                    JCEUtil.setErrorcode("20007");
                    throw new PKCS7Exception("(EldeLor) getCertsForPKCS7's input value is null");
                }
                ASN1InputStream dIn = new ASN1InputStream(in);
                ContentInfo cmsContent = ContentInfo.getInstance(dIn.readObject());
                ASN1ObjectIdentifier type = cmsContent.getContentType();
                DEREncodable content = cmsContent.getContent();
                X509CertificateStructure pcks7CertStructs[] = null;
                // Only the two signed content types are recognized; for any other type
                // pcks7CertStructs stays null, so reading its length below raises a
                // NullPointerException that the catch reports as a certificate get error.
                if(type.equals(SIGNED_DATA))
                {
                    SignedData sign = SignedData.getInstance(content);
                    ASN1Set certSet = sign.getCertificates();
                    Enumeration enumeration = certSet.getObjects();
                    // The array is sized from the set and filled in enumeration order, so index i
                    // of the result is the i-th certificate as it appears in the encoding.
                    pcks7CertStructs = new X509CertificateStructure[certSet.size()];
                    for(int i = 0; enumeration.hasMoreElements(); i++)
                        pcks7CertStructs[i] = X509CertificateStructure.getInstance((DEREncodable)enumeration.nextElement());

                } else
                if(type.equals(SIGNEDANDENVELOPED_DATA))
                {
                    SignedAndEnveloped sae = SignedAndEnveloped.getInstance(content);
                    DEREncodable cert = sae.getCertificate();
                    pcks7CertStructs = (new X509CertificateStructure[] {
                        X509CertificateStructure.getInstance(cert)
                    });
                }
                certForSign = new Certificate[pcks7CertStructs.length];
                // Each structure is re-encoded and then parsed by the provider's factory; this
                // conversion is what turns the ASN.1 certificate structures into the Certificate
                // objects returned to the caller.
                CertificateFactory factory = CertificateFactory.getInstance("X.509", "Eldelor");
                for(int i = 0; i < pcks7CertStructs.length; i++)
                    certForSign[i] = factory.generateCertificate(new ByteArrayInputStream(pcks7CertStructs[i].getEncoded()));

            }
            catch(Exception e)
            {
                KCaseLogging.print(e);
                // Error codes set by the inner steps are kept; the generic code is recorded only
                // if nothing was set before.
                if(JCEUtil.getErrorcode() == 0)
                    JCEUtil.setErrorcode("60012");
                throw new PKCS7Exception("(EldeLor) PKCS7 : getCertsForPKCS7's certificate get error    " + e.toString());
            }
            return certForSign;
        }
        catch(Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * Returns the encapsulated content octets of a SignedData without checking any signature.
     * Every other content type, and any decoding problem, ends up as a PKCS7Exception carrying the
     * "get error" prefix.
     */
    public static byte[] getSignedMessageForPKCS7(InputStream in)
        throws PKCS7Exception
    {
        byte content[] = null;
        try
        {
            ASN1InputStream dIn = new ASN1InputStream(in);
            ContentInfo info = ContentInfo.getInstance(dIn.readObject());
            ASN1ObjectIdentifier type = info.getContentType();
            DEREncodable encodable = info.getContent();
            if(type.equals(SIGNED_DATA))
            {
                SignedData signedData = SignedData.getInstance(encodable);
                // The encapsulated content is expected to be an OCTET STRING, which is what the
                // signedData builders in this class write.
                ASN1OctetString asn1OctStr = ASN1OctetString.getInstance(signedData.getEncapContentInfo().getContent());
                content = asn1OctStr.getOctets();
            } else
            {
                throw new PKCS7Exception("(EldeLor) getSignedMessageForPKCS7's  error: Unsupported cms type : " + type);
            }
        }
        catch(Exception e)
        {
            throw new PKCS7Exception("(EldeLor) getSignedMessageForPKCS7's get error    " + e.toString());
        }
        return content;
    }

    /**
     * Returns the raw signature bytes of the first SignerInfo only; any further signers are
     * ignored, and nothing is verified.
     */
    public static byte[] getSignedSignatureForPKCS7(InputStream in)
        throws PKCS7Exception
    {
        byte signedValues[] = null;
        try
        {
            ASN1InputStream dIn = new ASN1InputStream(in);
            ContentInfo info = ContentInfo.getInstance(dIn.readObject());
            ASN1ObjectIdentifier type = info.getContentType();
            DEREncodable encodable = info.getContent();
            if(type.equals(SIGNED_DATA))
            {
                SignedData signedData = SignedData.getInstance(encodable);
                ASN1Set sigInfoSet = signedData.getSignerInfos();
                Enumeration enSignerInfo = sigInfoSet.getObjects();
                // An empty signerInfos set is reported as an error instead of being returned as
                // null, so a non-null result always holds a signature value.
                if(enSignerInfo != null && enSignerInfo.hasMoreElements())
                {
                    // The "encrypted digest" field holds the signature value; for messages from
                    // signedData this is the output of Signature.sign over the raw content.
                    SignerInfo signerInfo = SignerInfo.getInstance((DEREncodable)enSignerInfo.nextElement());
                    ASN1OctetString asn1OctStrForSignValue = signerInfo.getEncryptedDigest();
                    signedValues = asn1OctStrForSignValue.getOctets();
                } else
                {
                    throw new PKCS7Exception("(EldeLor) getSignedSignatureForPKCS7's  error: signedValues is null");
                }
            } else
            {
                throw new PKCS7Exception("(EldeLor) getSignedSignatureForPKCS7's  error: Unsupported cms type : " + type);
            }
        }
        catch(Exception e)
        {
            throw new PKCS7Exception("(EldeLor) getSignedSignatureForPKCS7's get Error    " + e.toString());
        }
        return signedValues;
    }

    /**
     * Wraps the bytes as an OCTET STRING inside a data ContentInfo and returns its DER encoding;
     * processData reverses this. An empty array is accepted and produces an empty OCTET STRING.
     */
    public static byte[] data(byte data[])
        throws PKCS7Exception
    {
        byte ret[] = null;
        if(data == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) data' input value is null");
        }
        try
        {
            // The DER encoding is deterministic, so the same input bytes always give identical
            // output.
            ContentInfo cms = new ContentInfo(DATA, new DEROctetString(data));
            ret = cms.getDEREncoded();
        }
        catch(Exception e)
        {
            if(JCEUtil.getErrorcode() == 0)
                JCEUtil.setErrorcode("60013");
            throw new PKCS7Exception("(EldeLor) PKCS7 : data type generate error");
        }
        return ret;
    }

    /**
     * Password-based encryption. An 8-byte random salt and an iteration count of 1024 are used
     * both to derive the PBE key and in the PBEParameter stored in the AlgorithmIdentifier, so
     * processEncryptedData can rebuild the same key from the password alone. Algorithm choice:
     * null or "DES" gives PBEWithSHA1AndDES, "SEED" gives PBEWITHSHA1ANDSEED, "DESEDE" gives 3-key
     * triple DES, and any other name is rejected.
     */
    public static byte[] encryptedData(byte data[], char password[], String algorithm)
        throws PKCS7Exception
    {
        byte encode[] = null;
        String pbeAlgorithm = null;
        AlgorithmIdentifier algId = null;
        try
        {
            if(data == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) encryptedData's input value is null");
            }
            if(password == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) encryptedData's password value is null");
            }
            // The salt and the count of 1024 must match the values written into pbeParam; changing
            // one without the other makes the output impossible to decrypt with
            // processEncryptedData.
            byte salt[] = new byte[8];
            SecureRandom sr = new SecureRandom();
            sr.nextBytes(salt);
            // PBEParameter carries the salt and iteration count inside the message, so the
            // receiver needs nothing besides the password.
            PBEParameter pbeParam = new PBEParameter(salt, 1024);
            // The nested if has no braces: for null or "DES" the whole block is skipped and
            // pbeAlgorithm stays null. For example, algorithm "DES" skips this block, pbeAlgorithm
            // is still null at the next check, and the default DES branch is chosen.
            if(algorithm != null && !algorithm.equals("DES"))
                if(algorithm.equals("SEED"))
                {
                    algId = new AlgorithmIdentifier(SEED1, pbeParam);
                    pbeAlgorithm = "PBEWITHSHA1ANDSEED";
                } else
                if(algorithm.equals("DESEDE"))
                {
                    algId = new AlgorithmIdentifier(DESEDE, pbeParam);
                    pbeAlgorithm = "PBEWithSHAAnd3-KeyTripleDES-CBC";
                } else
                {
                    JCEUtil.setErrorcode("60004");
                    // pbeAlgorithm in this message is always null here, because no branch has
                    // assigned it yet.
                    throw new OIDNotFoundException("(EldeLor) encryptedData's algorthm is not exist " + algorithm + ", pbeAlgorithm " + pbeAlgorithm);
                }
            // The default branch applies only when none of the named algorithms was chosen.
            if(pbeAlgorithm == null)
            {
                algId = new AlgorithmIdentifier(DEFAULT_ALGORITHM_OID, pbeParam);
                pbeAlgorithm = "PBEWithSHA1AndDES";
            }
            // PBEKeySpec holds only the password; the salt and iterations are supplied separately
            // through PBEParameterSpec at cipher init.
            PBEKeySpec pbeSpec = new PBEKeySpec(password);
            // The same transformation name is used for the key factory and for the cipher, so the
            // derived key matches what the cipher expects.
            SecretKey key = SecretKeyFactory.getInstance(pbeAlgorithm, "Eldelor").generateSecret(pbeSpec);
            Cipher cipher = Cipher.getInstance(pbeAlgorithm, "Eldelor");
            cipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(salt, 1024));
            byte enData[] = cipher.doFinal(data);
            KCaseLogging.println("password:****");
            KCaseLogging.println("message:" + HexPrint.byteArrayToHexString(data));
            KCaseLogging.println("encrypted result\n" + HexPrint.byteArrayToHexString(enData));
            // The inner content type is DATA, and EncryptedData gets null for its unprotected
            // attributes.
            EncryptedContentInfo encInfo = new EncryptedContentInfo(DATA, algId, new DEROctetString(enData));
            EncryptedData enc = new EncryptedData(encInfo, null);
            ContentInfo cms = new ContentInfo(ENCRYPTED_DATA, enc);
            encode = cms.getDEREncoded();
        }
        catch(Exception e)
        {
            KCaseLogging.print(e);
            // Keeps an error code set earlier, for example the unknown-algorithm code; otherwise
            // it records the generic generation code.
            if(JCEUtil.getErrorcode() == 0)
                JCEUtil.setErrorcode("60013");
            throw new PKCS7Exception("(EldeLor) PKCS7 : encryptedData type generate error , algorithm : " + algorithm + "    " + e.toString());
        }
        return encode;
    }

    /**
     * Builds an EnvelopedData inside a ContentInfo. A fresh random session key and IV are created,
     * and the key is wrapped with PKCS#1 RSA (rsaEncryption OID) for every certificate in cert,
     * each entry named by issuer and serial number. The data is encrypted once with
     * algorithm/CBC/PKCS5Padding, and the IV travels as an OCTET STRING parameter of the
     * content-encryption AlgorithmIdentifier. No throws clause: failures are rethrown unchanged
     * through rethrow.
     */
    public static byte[] envelopedData(byte data[], Certificate cert[], String algorithm)
    {
        try
        {
            byte enc[] = null;
            if(data == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) envelopedData's input value is null");
            }
            if(cert == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) envelopedData's Certificate value is null");
            }
            if(algorithm == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) envelopedData's CipherAlgorithm value is null");
            }
            try
            {
                // Defaults are a 16-byte key and an 8-byte IV. DES gets 8/8, SEED 16/16, DESEDE
                // 24/8 and ARIA 16/16, matching each cipher's key length and block size. Any other
                // name is rejected before any key material is created.
                int keySize = 16;
                int ivSize = 8;
                if(algorithm.equals("DES"))
                    keySize = 8;
                else
                if(algorithm.equals("SEED"))
                    ivSize = 16;
                else
                if(algorithm.equals("DESEDE"))
                    keySize = 24;
                else
                if(algorithm.equals("ARIA"))
                    ivSize = 16;
                else
                {
                    JCEUtil.setErrorcode("60004");
                    throw new OIDNotFoundException("(EldeLor) envelopedData's CipherAlgorithm is not defined, " + algorithm);
                }
                // The key and IV come from a new SecureRandom on each call, so two messages never
                // share a session key by design of this code path.
                byte key[] = new byte[keySize];
                byte iv[] = new byte[ivSize];
                SecureRandom rand = new SecureRandom();
                rand.nextBytes(key);
                rand.nextBytes(iv);
                // Every certificate must be the provider's X509CertificateObject; any other
                // Certificate implementation fails this cast with ClassCastException, which is
                // reported as an envelopedData generation error.
                X509CertificateObject x509Certs[] = new X509CertificateObject[cert.length];
                for(int i = 0; i < cert.length; i++)
                    x509Certs[i] = (X509CertificateObject)cert[i];

                ASN1EncodableVector keyObjs = new ASN1EncodableVector();
                IssuerAndSerialNumber ias = null;
                for(int i = 0; i < x509Certs.length; i++)
                {
                    // Recipient identity is issuer DN plus serial number; decyptContent later
                    // compares exactly these two values with the caller's certificate.
                    ias = new IssuerAndSerialNumber(x509Certs[i].getIssuerDnName(), x509Certs[i].getSerialNumber());
                    RecipientIdentifier receipientIdentifier = new RecipientIdentifier(ias);
                    AlgorithmIdentifier keyEncryptionAlgOID = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);
                    Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
                    // Cipher.init with a Certificate takes the public key from that certificate.
                    cipher.init(Cipher.ENCRYPT_MODE, x509Certs[i]);
                    // The same session key is wrapped separately for each recipient, so any single
                    // recipient can unwrap it. An empty cert array yields an empty recipient set
                    // and a message that nobody can open.
                    byte k[] = cipher.doFinal(key);
                    DEROctetString encKey = new DEROctetString(k);
                    KeyTransRecipientInfo keyTransRecipientInfo = new KeyTransRecipientInfo(receipientIdentifier, keyEncryptionAlgOID, encKey);
                    keyObjs.add(new RecipientInfo(keyTransRecipientInfo));
                }

                // The recipient infos go into a BER SET; its contents are still re-encoded in DER
                // when the outer getDEREncoded runs.
                BERSet keyInfoObjs = new BERSet(keyObjs);
                SecretKeySpec ks = new SecretKeySpec(key, algorithm);
                // Padding makes the ciphertext a whole number of blocks. For example, 20 bytes of
                // data with an 8-byte DES block become 24 bytes, and exactly 16 bytes become 24
                // because a full padding block is added.
                Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding", "Eldelor");
                cipher.init(Cipher.ENCRYPT_MODE, ks, new IvParameterSpec(iv));
                byte encryptedContentInfo[] = cipher.doFinal(data);
                AlgorithmIdentifier contentEncryptionAlgorithm = null;
                // The algorithm is checked again to pick the OID; at this point the name is
                // already one of the four accepted above, so the else branch can only be reached
                // if the two lists stop matching.
                if(algorithm.equals("DES"))
                    contentEncryptionAlgorithm = new AlgorithmIdentifier(OIWObjectIdentifiers.desCBC, new DEROctetString(iv));
                else
                if(algorithm.equals("SEED"))
                    contentEncryptionAlgorithm = new AlgorithmIdentifier(KISAObjectIdentifiers.seedCBC, new DEROctetString(iv));
                else
                if(algorithm.equals("DESEDE"))
                    contentEncryptionAlgorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(iv));
                else
                if(algorithm.equals("ARIA"))
                    contentEncryptionAlgorithm = new AlgorithmIdentifier(KISAObjectIdentifiers.ariaCBC, new DEROctetString(iv));
                else
                {
                    JCEUtil.setErrorcode("60004");
                    throw new OIDNotFoundException("(EldeLor) envelopedData's CipherAlgorithm is not defined, " + algorithm);
                }
                // The encrypted-content type written here is ENVELOPED_DATA, while
                // envelopedDataCMS writes DATA. decyptContent does not read this field, so both
                // decrypt the same way.
                EncryptedContentInfo encryptedInfo = new EncryptedContentInfo(ENVELOPED_DATA, contentEncryptionAlgorithm, new DEROctetString(encryptedContentInfo));
                // Originator info and unprotected attributes are passed as null; only recipient
                // infos and the encrypted content are filled.
                EnvelopedData envData = new EnvelopedData(null, keyInfoObjs, encryptedInfo, null);
                ContentInfo cms = new ContentInfo(ENVELOPED_DATA, envData);
                enc = cms.getDEREncoded();
            }
            catch(Exception e)
            {
                if(JCEUtil.getErrorcode() == 0)
                    JCEUtil.setErrorcode("60013");
                throw new PKCS7Exception("(EldeLor) PKCS7 : envelopedData's generate Error    " + e.toString());
            }
            return enc;
        }
        catch(Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * Same key generation and content encryption as envelopedData, with three differences. The
     * session key is wrapped with RSA-OAEP. The result is the bare EnvelopedData encoding with no
     * ContentInfo wrapper, which is the form verifyPKCS7CMS expects. The session key and IV are
     * also published as Base64 in the static Key and Iv fields.
     */
    public static byte[] envelopedDataCMS(byte data[], Certificate cert[], String algorithm)
        throws PKCS7Exception
    {
        byte enc[] = null;
        // These checks run before the try, so their PKCS7Exception reaches the caller unwrapped,
        // whereas later failures get the "generate Error" prefix.
        if(data == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) envelopedData's input value is null");
        }
        if(cert == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) envelopedData's Certificate value is null");
        }
        if(algorithm == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) envelopedData's CipherAlgorithm value is null");
        }
        try
        {
            int keySize = 16;
            int ivSize = 8;
            if(algorithm.equals("DES"))
                keySize = 8;
            else
            if(algorithm.equals("SEED"))
                ivSize = 16;
            else
            if(algorithm.equals("DESEDE"))
                keySize = 24;
            else
            if(algorithm.equals("ARIA"))
                ivSize = 16;
            else
            {
                JCEUtil.setErrorcode("60004");
                throw new OIDNotFoundException("(EldeLor) envelopedData's CipherAlgorithm is not defined, " + algorithm);
            }
            byte key[] = new byte[keySize];
            byte iv[] = new byte[ivSize];
            SecureRandom rand = new SecureRandom();
            rand.nextBytes(key);
            rand.nextBytes(iv);
            // Key and Iv are overwritten on every call; their values belong to the most recent
            // message built by any thread.
            Key = Base64.encode2(key);
            Iv = Base64.encode2(iv);
            X509CertificateObject x509Certs[] = new X509CertificateObject[cert.length];
            for(int i = 0; i < cert.length; i++)
                x509Certs[i] = (X509CertificateObject)cert[i];

            ASN1EncodableVector keyObjs = new ASN1EncodableVector();
            IssuerAndSerialNumber ias = null;
            for(int i = 0; i < x509Certs.length; i++)
            {
                ias = new IssuerAndSerialNumber(x509Certs[i].getIssuerDnName(), x509Certs[i].getSerialNumber());
                RecipientIdentifier receipientIdentifier = new RecipientIdentifier(ias);
                // The empty SEQUENCE means the default OAEP parameters; decyptContent maps this
                // OID back to the "RSA/OAEP" transformation when unwrapping.
                AlgorithmIdentifier keyEncryptionAlgOID = new AlgorithmIdentifier(PKCSObjectIdentifiers.id_RSAES_OAEP, new DERSequence());
                Cipher cipher = Cipher.getInstance("RSA/OAEP", "Eldelor");
                cipher.init(Cipher.ENCRYPT_MODE, x509Certs[i]);
                // Each recipient gets its own OAEP encryption of the same session key.
                byte k[] = cipher.doFinal(key);
                DEROctetString encKey = new DEROctetString(k);
                KeyTransRecipientInfo keyTransRecipientInfo = new KeyTransRecipientInfo(receipientIdentifier, keyEncryptionAlgOID, encKey);
                keyObjs.add(new RecipientInfo(keyTransRecipientInfo));
            }

            BERSet keyInfoObjs = new BERSet(keyObjs);
            SecretKeySpec ks = new SecretKeySpec(key, algorithm);
            Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding", "Eldelor");
            cipher.init(Cipher.ENCRYPT_MODE, ks, new IvParameterSpec(iv));
            byte encryptedContentInfo[] = cipher.doFinal(data);
            AlgorithmIdentifier contentEncryptionAlgorithm = null;
            if(algorithm.equals("DES"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(OIWObjectIdentifiers.desCBC, new DEROctetString(iv));
            else
            if(algorithm.equals("SEED"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(KISAObjectIdentifiers.seedCBC, new DEROctetString(iv));
            else
            if(algorithm.equals("DESEDE"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(iv));
            else
            if(algorithm.equals("ARIA"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(KISAObjectIdentifiers.ariaCBC, new DEROctetString(iv));
            else
            {
                JCEUtil.setErrorcode("60004");
                throw new OIDNotFoundException("(EldeLor) envelopedData's CipherAlgorithm is not defined, " + algorithm);
            }
            // The encrypted content is labelled DATA here, unlike the ENVELOPED_DATA label written
            // by envelopedData.
            EncryptedContentInfo encryptedInfo = new EncryptedContentInfo(DATA, contentEncryptionAlgorithm, new DEROctetString(encryptedContentInfo));
            EnvelopedData envData = new EnvelopedData(null, keyInfoObjs, encryptedInfo, null);
            // Encodes the EnvelopedData itself; callers who need a full PKCS#7 message must add
            // the ContentInfo wrapper on their own.
            enc = envData.getDEREncoded();
        }
        catch(Exception e)
        {
            if(JCEUtil.getErrorcode() == 0)
                JCEUtil.setErrorcode("60013");
            throw new PKCS7Exception("(EldeLor) PKCS7 : envelopedData's generate Error    " + e.toString());
        }
        return enc;
    }

    /**
     * Signs the raw data directly with the chosen algorithm, with no authenticated attributes, and
     * embeds three things: the data, one SignerInfo named by issuer and serial, and the signer
     * certificate. The content is embedded in every case. processSignedData can verify the result
     * using only the certificate inside the message.
     */
    public static byte[] signedData(byte data[], Certificate cert, PrivateKey privateKey, String algorithm, boolean attached)
        throws PKCS7Exception
    {
        byte signedData[] = null;
        AlgorithmIdentifier sigAlgorithmIdentifier = null;
        try
        {
            if(data == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) signedData's input is null");
            }
            if(cert == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) signedData's Certificate is null");
            }
            if(privateKey == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) signedData's private key is null");
            }
            if(algorithm == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) signedData's MDAlgoirthm is null");
            }
            // The certificate must be the provider's X509CertificateObject, because
            // getIssuerDnName and getCertificate are needed below.
            X509CertificateObject x509 = (X509CertificateObject)cert;
            AlgorithmIdentifier digestAlgoID = null;
            Signature sig = null;
            // The key's algorithm name selects between RSA and KCDSA signatures for SHA1 and
            // SHA256, while MD5 is always paired with RSA. With a key algorithm other than those
            // two, sig stays null and the failure at initSign is reported as a generation error.
            String algFromKey = privateKey.getAlgorithm();
            if(algorithm.equals("MD5"))
            {
                digestAlgoID = new AlgorithmIdentifier(PKCSObjectIdentifiers.md5);
                sigAlgorithmIdentifier = new AlgorithmIdentifier(PKCSObjectIdentifiers.md5WithRSAEncryption);
                sig = Signature.getInstance("MD5WITHRSA", "Eldelor");
            } else
            if(algorithm.equals("SHA1"))
            {
                digestAlgoID = new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1);
                if(algFromKey.equals("RSA"))
                {
                    sigAlgorithmIdentifier = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption);
                    sig = Signature.getInstance("SHA1WITHRSA", "Eldelor");
                } else
                if(algFromKey.equals("KCDSA"))
                {
                    sigAlgorithmIdentifier = new AlgorithmIdentifier(KISAObjectIdentifiers.kcdsaWithHAS160);
                    sig = Signature.getInstance("KCDSAWITHHAS160", "Eldelor");
                }
            } else
            if(algorithm.equals("SHA256") || algorithm.equals("SHA256WithRSA"))
            {
                digestAlgoID = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256);
                if(algFromKey.equals("RSA"))
                {
                    sigAlgorithmIdentifier = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption);
                    sig = Signature.getInstance("SHA256WITHRSA", "Eldelor");
                } else
                if(algFromKey.equals("KCDSA"))
                {
                    sigAlgorithmIdentifier = new AlgorithmIdentifier(KISAObjectIdentifiers.kcdsa1);
                    sig = Signature.getInstance("SHA256WithKCDSA", "Eldelor");
                }
            } else
            {
                JCEUtil.setErrorcode("60003");
                // Uses the digest-specific error code, which the catch keeps because it is no
                // longer 0.
                throw new OIDNotFoundException("(EldeLor) signedData's MD algorithm is not defined : " + algorithm);
            }
            // The order initSign, update, sign is required by java.security.Signature; the whole
            // data array is fed in one update.
            sig.initSign(privateKey);
            sig.update(data);
            byte signature[] = sig.sign();
            // The same issuer and serial pair later lets a verifier match this SignerInfo to the
            // embedded certificate.
            IssuerAndSerialNumber ias = new IssuerAndSerialNumber(x509.getIssuerDnName(), x509.getSerialNumber());
            SignerIdentifier signerIdentifier = new SignerIdentifier(ias);
            // Signed and unsigned attributes are both null, so processSignedData takes its
            // no-attribute path and verifies the signature over the content octets themselves.
            SignerInfo signerInfo = new SignerInfo(signerIdentifier, digestAlgoID, null, sigAlgorithmIdentifier, new DEROctetString(signature), null);
            ASN1EncodableVector signerInfos = new ASN1EncodableVector();
            signerInfos.add(signerInfo);
            BERSet signerInfoset = new BERSet(signerInfos);
            ContentInfo contentInfo = new ContentInfo(DATA, new DEROctetString(data));
            ASN1EncodableVector certs = new ASN1EncodableVector();
            // Only the signer's own certificate is added; no chain certificates are included.
            certs.add(x509.getCertificate());
            BERSet derCerts = new BERSet(certs);
            // digestAlgorithms holds the one digest used, and the CRL set is null.
            SignedData sData = new SignedData(new BERSet(digestAlgoID), contentInfo, derCerts, null, signerInfoset);
            ContentInfo contentinfo = new ContentInfo(SIGNED_DATA, sData);
            signedData = contentinfo.getDEREncoded();
        }
        catch(Exception e)
        {
            KCaseLogging.print(e);
            if(JCEUtil.getErrorcode() == 0)
                JCEUtil.setErrorcode("60013");
            throw new PKCS7Exception("(EldeLor) PKCS7 : signedData type generate error    " + e.toString());
        }
        return signedData;
    }

    /**
     * Packages a signature that was computed elsewhere, without checking it. The digest and
     * signature OIDs are fixed to SHA1 and sha1WithRSAEncryption, so signVal must be a SHA1withRSA
     * signature over exactly these data bytes for processSignedData to accept the result.
     */
    public static byte[] signedData(byte data[], Certificate cert, byte signVal[], boolean attached)
        throws PKCS7Exception
    {
        byte signedData[] = null;
        try
        {
            if(data == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) signedData's input is null");
            }
            if(cert == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) signedData's Certificate is null");
            }
            X509CertificateObject x509 = (X509CertificateObject)cert;
            AlgorithmIdentifier shaWithRsaAlgID = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption);
            AlgorithmIdentifier sha1AlgID = new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1);
            IssuerAndSerialNumber ias = new IssuerAndSerialNumber(x509.getIssuerDnName(), x509.getSerialNumber());
            SignerIdentifier signerIdentifier = new SignerIdentifier(ias);
            // signVal is stored as given; this method never verifies it against data or cert.
            SignerInfo signerInfo = new SignerInfo(signerIdentifier, sha1AlgID, null, shaWithRsaAlgID, new DEROctetString(signVal), null);
            ASN1EncodableVector signerInfos = new ASN1EncodableVector();
            signerInfos.add(signerInfo);
            BERSet signerInfoset = new BERSet(signerInfos);
            ContentInfo contentInfo = new ContentInfo(DATA, new DEROctetString(data));
            ASN1EncodableVector certs = new ASN1EncodableVector();
            certs.add(x509.getCertificate());
            BERSet derCerts = new BERSet(certs);
            SignedData sData = new SignedData(new BERSet(sha1AlgID), contentInfo, derCerts, null, signerInfoset);
            ContentInfo contentinfo = new ContentInfo(SIGNED_DATA, sData);
            signedData = contentinfo.getDEREncoded();
        }
        catch(Exception e)
        {
            KCaseLogging.print(e);
            if(JCEUtil.getErrorcode() == 0)
                JCEUtil.setErrorcode("60013");
            throw new PKCS7Exception("(EldeLor) PKCS7 : signedData type generate error    " + e.toString());
        }
        return signedData;
    }

    /**
     * Loads the signing certificate and private key from the directory derived from sign_alias,
     * using the static signCert and signPri file names, and then hands everything to the key-based
     * overload.
     */
    public static byte[] signedData(byte data[], String sign_alias, String password, String mdAlgorithm, boolean attached)
        throws PKCS7Exception
    {
        Certificate cert = null;
        PrivateKey privateKey = null;
        try
        {
            // The directory prefix and the file name are joined directly, so the prefix from
            // getCetificatePath must already end with a separator for the two to form a valid
            // path.
            cert = JCEUtil.readCertificate(getCetificatePath(sign_alias) + signCert);
            privateKey = JCEUtil.readPrivateKey(new String(password), getCetificatePath(sign_alias) + signPri);
        }
        catch(CertException cxe)
        {
            KCaseLogging.print(cxe);
            throw new PKCS7Exception("(EldeLor) PKCS7 : Cetificate Exception    " + cxe.toString());
        }
        catch(PrivateKeyException pxe)
        {
            KCaseLogging.print(pxe);
            throw new PKCS7Exception("(EldeLor) PKCS7 : Private Key password Exception    " + pxe.toString());
        }
        catch(FileNotFoundException fxe)
        {
            KCaseLogging.print(fxe);
            throw new PKCS7Exception("(EldeLor) PKCS7 : File Not Found !!     " + fxe.toString());
        }
        // Runs outside the try, so its own PKCS7Exception reaches the caller without another
        // prefix.
        return signedData(data, cert, privateKey, mdAlgorithm, attached);
    }

    /**
     * Turns an alias into a directory prefix. If the alias contains a dot anywhere it is treated
     * as a file path and cut just after its last File.separator; otherwise it is returned as
     * given.
     */
    private static String getCetificatePath(String alias)
        throws FileNotFoundException
    {
        if(alias == null)
            throw new FileNotFoundException("CertPath is null");
        // Example on a system whose separator is "/": "/keys/user/sign.der" becomes "/keys/user/".
        // An alias such as "sign.der" with a dot but no separator becomes "" because lastIndexOf
        // returns -1, giving paths relative to the working directory.
        if(alias.lastIndexOf(".") > -1)
            alias = alias.substring(0, alias.lastIndexOf(File.separator) + 1);
        if(!(new File(alias)).isDirectory())
            new FileNotFoundException(alias + " path Check");
        if(!(new File(alias + File.separator + signCert)).isFile())
            new FileNotFoundException(alias + File.separator + signCert + " is not Found !!");
        if(!(new File(alias + File.separator + signPri)).isFile())
            new FileNotFoundException(alias + File.separator + signCert + " is not Found !!");
        return alias;
    }

    /**
     * Signed-and-enveloped message. The content is encrypted as in envelopedData, the raw data is
     * signed with the sender's key, and the signature bytes are then encrypted with the same
     * session key and IV and stored as the SignerInfo's encrypted digest. The sender certificate
     * goes into the certificates set and each recipient's RSA-wrapped session key into
     * recipientInfos. processSignedAndEnvelopedData undoes these steps in reverse.
     */
    public static byte[] signedAndEnvelopedData(byte data[], Certificate sendercert, PrivateKey senderprivateKey, Certificate receipientCerts[], String encryAlgorithm, String 
            mdAlgorithm)
        throws OIDNotFoundException, PKCS7Exception
    {
        byte signedAndEnvelopedData[] = null;
        int keysize;
        int ivsize;
        // All argument checks run before the try, so these exceptions reach the caller unwrapped.
        if(data == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's input value is null");
        }
        if(sendercert == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Sender certificate is null");
        }
        if(senderprivateKey == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Sender private key is null");
        }
        if(receipientCerts == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Recipient certificate is null");
        }
        if(encryAlgorithm == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Cipher Algorithm value is null");
        }
        if(mdAlgorithm == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's MD Algorithm value is null");
        }
        // This overload uses its own size table with a 16-byte IV by default, but every accepted
        // name sets both sizes explicitly: DES 8/8, SEED 16/16, DESEDE 24/8, ARIA 16/16. The
        // defaults matter only until an unknown name throws below.
        keysize = 16;
        ivsize = 16;
        if(encryAlgorithm.equals("DES"))
        {
            keysize = 8;
            ivsize = 8;
        } else
        if(encryAlgorithm.equals("SEED"))
        {
            keysize = 16;
            ivsize = 16;
        } else
        if(encryAlgorithm.equals("DESEDE"))
        {
            keysize = 24;
            ivsize = 8;
        } else
        if(encryAlgorithm.equals("ARIA"))
        {
            keysize = 16;
            ivsize = 16;
        } else
        {
            JCEUtil.setErrorcode("60004");
            // An unknown cipher name throws OIDNotFoundException directly, as the throws clause
            // declares, instead of a PKCS7Exception.
            throw new OIDNotFoundException("(EldeLor) signedAndEnvelopedData : Cipher Algorithm is not defined : " + encryAlgorithm);
        }
        try
        {
            byte key[] = new byte[keysize];
            byte iv[] = new byte[ivsize];
            SecureRandom rand = new SecureRandom();
            // One key and one IV serve both the content and the signature encryption further down.
            rand.nextBytes(key);
            rand.nextBytes(iv);
            X509CertificateObject x509Certs[] = new X509CertificateObject[receipientCerts.length];
            for(int i = 0; i < receipientCerts.length; i++)
                x509Certs[i] = (X509CertificateObject)receipientCerts[i];

            ASN1EncodableVector keyObjs = new ASN1EncodableVector();
            IssuerAndSerialNumber ias = null;
            for(int i = 0; i < x509Certs.length; i++)
            {
                ias = new IssuerAndSerialNumber(x509Certs[i].getIssuerDnName(), x509Certs[i].getSerialNumber());
                RecipientIdentifier receipientIdentifier = new RecipientIdentifier(ias);
                AlgorithmIdentifier keyEncryptionAlgOID = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);
                Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
                cipher.init(Cipher.ENCRYPT_MODE, x509Certs[i]);
                // Plain PKCS#1 RSA key wrapping, matching the rsaEncryption OID stored for each
                // recipient; processSignedAndEnvelopedData always unwraps with plain RSA.
                byte k[] = cipher.doFinal(key);
                DEROctetString encKey = new DEROctetString(k);
                KeyTransRecipientInfo keyTransRecipientInfo = new KeyTransRecipientInfo(receipientIdentifier, keyEncryptionAlgOID, encKey);
                keyObjs.add(new RecipientInfo(keyTransRecipientInfo));
            }

            BERSet keyInfoObjs = new BERSet(keyObjs);
            SecretKeySpec ks = new SecretKeySpec(key, encryAlgorithm);
            Cipher cipher = Cipher.getInstance(encryAlgorithm + "/CBC/PKCS5Padding", "Eldelor");
            cipher.init(Cipher.ENCRYPT_MODE, ks, new IvParameterSpec(iv));
            // Content encryption happens before signing, but the signature below is still computed
            // over the plaintext, not over this ciphertext.
            byte encryptedContentInfo[] = cipher.doFinal(data);
            AlgorithmIdentifier contentEncryptionAlgorithm = null;
            if(encryAlgorithm.equals("DES"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(OIWObjectIdentifiers.desCBC, new DEROctetString(iv));
            else
            if(encryAlgorithm.equals("SEED"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(KISAObjectIdentifiers.seedCBC, new DEROctetString(iv));
            else
            if(encryAlgorithm.equals("DESEDE"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(iv));
            else
            if(encryAlgorithm.equals("ARIA"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(KISAObjectIdentifiers.ariaCBC, new DEROctetString(iv));
            else
            {
                JCEUtil.setErrorcode("60004");
                throw new OIDNotFoundException("(EldeLor) envelopedData's CipherAlgorithm is not defined, " + encryAlgorithm);
            }
            // The inner encrypted content is labelled ENVELOPED_DATA, as in envelopedData.
            EncryptedContentInfo encryptedInfo = new EncryptedContentInfo(ENVELOPED_DATA, contentEncryptionAlgorithm, new DEROctetString(encryptedContentInfo));
            AlgorithmIdentifier digestAlgoID = null;
            Signature sig = null;
            String algFromKey = senderprivateKey.getAlgorithm();
            AlgorithmIdentifier sigAlgorithmIdentifier = null;
            // Only MD5, SHA1 and SHA256 are accepted here; unlike signedData there is no
            // "SHA256WithRSA" name, and with a key algorithm other than RSA or KCDSA for SHA1 or
            // SHA256, sig stays null and the failure surfaces as a generation error.
            if(mdAlgorithm.equals("MD5"))
            {
                digestAlgoID = new AlgorithmIdentifier(PKCSObjectIdentifiers.md5);
                sigAlgorithmIdentifier = new AlgorithmIdentifier(PKCSObjectIdentifiers.md5WithRSAEncryption);
                sig = Signature.getInstance("MD5WITHRSA", "Eldelor");
            } else
            if(mdAlgorithm.equals("SHA1"))
            {
                digestAlgoID = new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1);
                if(algFromKey.equals("RSA"))
                {
                    sigAlgorithmIdentifier = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption);
                    sig = Signature.getInstance("SHA1WITHRSA", "Eldelor");
                } else
                if(algFromKey.equals("KCDSA"))
                {
                    sigAlgorithmIdentifier = new AlgorithmIdentifier(KISAObjectIdentifiers.kcdsaWithHAS160);
                    sig = Signature.getInstance("KCDSAWITHHAS160", "Eldelor");
                }
            } else
            if(mdAlgorithm.equals("SHA256"))
            {
                digestAlgoID = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256);
                if(algFromKey.equals("RSA"))
                {
                    sigAlgorithmIdentifier = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption);
                    sig = Signature.getInstance("SHA256WITHRSA", "Eldelor");
                } else
                if(algFromKey.equals("KCDSA"))
                {
                    sigAlgorithmIdentifier = new AlgorithmIdentifier(KISAObjectIdentifiers.kcdsa1);
                    sig = Signature.getInstance("SHA256WithKCDSA", "Eldelor");
                }
            } else
            {
                JCEUtil.setErrorcode("60003");
                throw new OIDNotFoundException("(EldeLor) signedData's MD algorithm is not defined : " + mdAlgorithm);
            }
            sig.initSign(senderprivateKey);
            sig.update(data);
            byte signature[] = sig.sign();
            // A second cipher with the same key and IV encrypts the signature.
            // processSignedAndEnvelopedData decrypts this field with the IV taken from the content
            // algorithm parameters, so both encryptions must share that IV.
            Cipher c = Cipher.getInstance(encryAlgorithm + "/CBC/PKCS5Padding", "Eldelor");
            c.init(Cipher.ENCRYPT_MODE, ks, new IvParameterSpec(iv));
            // The encrypted signature is longer than the raw one because of padding. For example,
            // a 256-byte RSA signature under a 16-byte block cipher becomes 272 bytes, since a
            // full block of padding is added.
            byte encrySignature[] = c.doFinal(signature);
            X509CertificateObject cert = (X509CertificateObject)sendercert;
            X509CertificateStructure certStruc = cert.getCertificate();
            // The issuer name and serial are read from the parsed certificate structure, the same
            // certificate that is embedded below.
            IssuerAndSerialNumber ias2 = new IssuerAndSerialNumber(certStruc.getIssuer(), certStruc.getSerialNumber().getValue());
            SignerIdentifier signerIdentifier = new SignerIdentifier(ias2);
            // The encrypted signature is stored in the field that normally holds the signature
            // value; readers that do not decrypt it first will not be able to verify it.
            SignerInfo signerInfo = new SignerInfo(signerIdentifier, digestAlgoID, null, sigAlgorithmIdentifier, new DEROctetString(encrySignature), null);
            ASN1EncodableVector signerInfos = new ASN1EncodableVector();
            signerInfos.add(signerInfo);
            BERSet signerInfoset = new BERSet(signerInfos);
            // Field order: recipient infos, digest algorithms, encrypted content, certificates
            // containing only the sender's, and signer infos.
            SignedAndEnveloped sData = new SignedAndEnveloped(keyInfoObjs, new BERSet(digestAlgoID), encryptedInfo, new BERSet(certStruc), signerInfoset);
            ContentInfo contentinfo = new ContentInfo(SIGNEDANDENVELOPED_DATA, sData);
            signedAndEnvelopedData = contentinfo.getDEREncoded();
        }
        catch(Exception e)
        {
            // Errors raised inside the try keep any specific code already set and otherwise get
            // the generic generation code.
            if(JCEUtil.getErrorcode() == 0)
                JCEUtil.setErrorcode("60013");
            throw new PKCS7Exception("(EldeLor) PKCS7 : signedAndEnvelopedData's Generate error    " + e.toString());
        }
        return signedAndEnvelopedData;
    }

    /**
     * Same layout as the key-based overload, but the signature is supplied by the caller. The
     * digest and signature OIDs are fixed to SHA1 with RSA whatever mdAlgorithm says, so sign must
     * be a SHA1withRSA signature over data for the receiver's check to pass.
     */
    public static byte[] signedAndEnvelopedData(byte data[], byte sign[], Certificate sendercert, Certificate receipientCerts[], String encryAlgorithm, String 
            mdAlgorithm)
        throws OIDNotFoundException, PKCS7Exception
    {
        byte signedAndEnvelopedData[] = null;
        int keysize;
        int ivsize;
        if(data == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's input value is null");
        }
        if(sendercert == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Sender certificate is null");
        }
        if(receipientCerts == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Recipient certificate is null");
        }
        if(encryAlgorithm == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Cipher Algorithm value is null");
        }
        if(mdAlgorithm == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's MD Algorithm value is null");
        }
        // Defaults are a 16-byte key and an 8-byte IV, as in envelopedData: DES 8/8, SEED 16/16,
        // DESEDE 24/8, ARIA 16/16.
        keysize = 16;
        ivsize = 8;
        if(encryAlgorithm.equals("DES"))
            keysize = 8;
        else
        if(encryAlgorithm.equals("SEED"))
            ivsize = 16;
        else
        if(encryAlgorithm.equals("DESEDE"))
            keysize = 24;
        else
        if(encryAlgorithm.equals("ARIA"))
            ivsize = 16;
        else
        {
            JCEUtil.setErrorcode("60004");
            throw new OIDNotFoundException("(EldeLor) signedAndEnvelopedData : Cipher Algorithm is not defined : " + encryAlgorithm);
        }
        try
        {
            byte key[] = new byte[keysize];
            byte iv[] = new byte[ivsize];
            SecureRandom rand = new SecureRandom();
            rand.nextBytes(key);
            rand.nextBytes(iv);
            X509CertificateObject x509Certs[] = new X509CertificateObject[receipientCerts.length];
            for(int i = 0; i < receipientCerts.length; i++)
                x509Certs[i] = (X509CertificateObject)receipientCerts[i];

            ASN1EncodableVector keyObjs = new ASN1EncodableVector();
            IssuerAndSerialNumber ias = null;
            for(int i = 0; i < x509Certs.length; i++)
            {
                ias = new IssuerAndSerialNumber(x509Certs[i].getIssuerDnName(), x509Certs[i].getSerialNumber());
                RecipientIdentifier receipientIdentifier = new RecipientIdentifier(ias);
                AlgorithmIdentifier keyEncryptionAlgOID = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);
                Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
                cipher.init(Cipher.ENCRYPT_MODE, x509Certs[i]);
                byte k[] = cipher.doFinal(key);
                DEROctetString encKey = new DEROctetString(k);
                KeyTransRecipientInfo keyTransRecipientInfo = new KeyTransRecipientInfo(receipientIdentifier, keyEncryptionAlgOID, encKey);
                keyObjs.add(new RecipientInfo(keyTransRecipientInfo));
            }

            BERSet keyInfoObjs = new BERSet(keyObjs);
            SecretKeySpec ks = new SecretKeySpec(key, encryAlgorithm);
            Cipher cipher = Cipher.getInstance(encryAlgorithm + "/CBC/PKCS5Padding", "Eldelor");
            cipher.init(Cipher.ENCRYPT_MODE, ks, new IvParameterSpec(iv));
            byte encryptedContentInfo[] = cipher.doFinal(data);
            AlgorithmIdentifier contentEncryptionAlgorithm = null;
            if(encryAlgorithm.equals("DES"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(OIWObjectIdentifiers.desCBC, new DEROctetString(iv));
            else
            if(encryAlgorithm.equals("SEED"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(KISAObjectIdentifiers.seedCBC, new DEROctetString(iv));
            else
            if(encryAlgorithm.equals("DESEDE"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(iv));
            else
            if(encryAlgorithm.equals("ARIA"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(KISAObjectIdentifiers.ariaCBC, new DEROctetString(iv));
            else
            {
                JCEUtil.setErrorcode("60004");
                throw new OIDNotFoundException("(EldeLor) envelopedData's CipherAlgorithm is not defined, " + encryAlgorithm);
            }
            EncryptedContentInfo encryptedInfo = new EncryptedContentInfo(ENVELOPED_DATA, contentEncryptionAlgorithm, new DEROctetString(encryptedContentInfo));
            // The digest and signature OIDs are fixed here, and processSignedAndEnvelopedData uses
            // them to pick SHA1WITHRSA for verification.
            AlgorithmIdentifier digestAlgoID = new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1);
            AlgorithmIdentifier sigAlgorithmIdentifier = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption);
            Cipher c = Cipher.getInstance(encryAlgorithm + "/CBC/PKCS5Padding", "Eldelor");
            c.init(Cipher.ENCRYPT_MODE, ks, new IvParameterSpec(iv));
            // The supplied signature is encrypted with the content key and IV exactly as in the
            // key-based overload, so the receiver cannot tell which overload built the message.
            byte encrySignature[] = c.doFinal(sign);
            X509CertificateObject cert = (X509CertificateObject)sendercert;
            X509CertificateStructure certStruc = cert.getCertificate();
            IssuerAndSerialNumber ias2 = new IssuerAndSerialNumber(certStruc.getIssuer(), certStruc.getSerialNumber().getValue());
            SignerIdentifier signerIdentifier = new SignerIdentifier(ias2);
            SignerInfo signerInfo = new SignerInfo(signerIdentifier, digestAlgoID, null, sigAlgorithmIdentifier, new DEROctetString(encrySignature), null);
            ASN1EncodableVector signerInfos = new ASN1EncodableVector();
            signerInfos.add(signerInfo);
            BERSet signerInfoset = new BERSet(signerInfos);
            SignedAndEnveloped sData = new SignedAndEnveloped(keyInfoObjs, new BERSet(digestAlgoID), encryptedInfo, new BERSet(certStruc), signerInfoset);
            ContentInfo contentinfo = new ContentInfo(SIGNEDANDENVELOPED_DATA, sData);
            signedAndEnvelopedData = contentinfo.getDEREncoded();
        }
        catch(Exception e)
        {
            if(JCEUtil.getErrorcode() == 0)
                JCEUtil.setErrorcode("60013");
            throw new PKCS7Exception("(EldeLor) PKCS7 : signedAndEnvelopedData's Generate error    " + e.toString());
        }
        return signedAndEnvelopedData;
    }

    /**
     * Same behavior as the preceding overload; only the parameter order differs, with the sender
     * certificate placed before the signature bytes.
     */
    public static byte[] signedAndEnvelopedData(byte data[], Certificate sendercert, byte sign[], Certificate receipientCerts[], String encryAlgorithm, String 
            mdAlgorithm)
        throws OIDNotFoundException, PKCS7Exception
    {
        byte signedAndEnvelopedData[] = null;
        int keysize;
        int ivsize;
        if(data == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's input value is null");
        }
        if(sendercert == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Sender certificate is null");
        }
        if(receipientCerts == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Recipient certificate is null");
        }
        if(encryAlgorithm == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Cipher Algorithm value is null");
        }
        if(mdAlgorithm == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's MD Algorithm value is null");
        }
        // Key and IV sizes: DES 8/8, SEED 16/16, DESEDE 24/8, ARIA 16/16, with an 8-byte IV
        // default as in envelopedData.
        keysize = 16;
        ivsize = 8;
        if(encryAlgorithm.equals("DES"))
            keysize = 8;
        else
        if(encryAlgorithm.equals("SEED"))
            ivsize = 16;
        else
        if(encryAlgorithm.equals("DESEDE"))
            keysize = 24;
        else
        if(encryAlgorithm.equals("ARIA"))
            ivsize = 16;
        else
        {
            JCEUtil.setErrorcode("60004");
            throw new OIDNotFoundException("(EldeLor) signedAndEnvelopedData : Cipher Algorithm is not defined : " + encryAlgorithm);
        }
        try
        {
            byte key[] = new byte[keysize];
            byte iv[] = new byte[ivsize];
            SecureRandom rand = new SecureRandom();
            rand.nextBytes(key);
            rand.nextBytes(iv);
            X509CertificateObject x509Certs[] = new X509CertificateObject[receipientCerts.length];
            for(int i = 0; i < receipientCerts.length; i++)
                x509Certs[i] = (X509CertificateObject)receipientCerts[i];

            ASN1EncodableVector keyObjs = new ASN1EncodableVector();
            IssuerAndSerialNumber ias = null;
            for(int i = 0; i < x509Certs.length; i++)
            {
                ias = new IssuerAndSerialNumber(x509Certs[i].getIssuerDnName(), x509Certs[i].getSerialNumber());
                RecipientIdentifier receipientIdentifier = new RecipientIdentifier(ias);
                AlgorithmIdentifier keyEncryptionAlgOID = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);
                Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
                cipher.init(Cipher.ENCRYPT_MODE, x509Certs[i]);
                byte k[] = cipher.doFinal(key);
                DEROctetString encKey = new DEROctetString(k);
                KeyTransRecipientInfo keyTransRecipientInfo = new KeyTransRecipientInfo(receipientIdentifier, keyEncryptionAlgOID, encKey);
                keyObjs.add(new RecipientInfo(keyTransRecipientInfo));
            }

            BERSet keyInfoObjs = new BERSet(keyObjs);
            SecretKeySpec ks = new SecretKeySpec(key, encryAlgorithm);
            Cipher cipher = Cipher.getInstance(encryAlgorithm + "/CBC/PKCS5Padding", "Eldelor");
            cipher.init(Cipher.ENCRYPT_MODE, ks, new IvParameterSpec(iv));
            byte encryptedContentInfo[] = cipher.doFinal(data);
            AlgorithmIdentifier contentEncryptionAlgorithm = null;
            if(encryAlgorithm.equals("DES"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(OIWObjectIdentifiers.desCBC, new DEROctetString(iv));
            else
            if(encryAlgorithm.equals("SEED"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(KISAObjectIdentifiers.seedCBC, new DEROctetString(iv));
            else
            if(encryAlgorithm.equals("DESEDE"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(iv));
            else
            if(encryAlgorithm.equals("ARIA"))
                contentEncryptionAlgorithm = new AlgorithmIdentifier(KISAObjectIdentifiers.ariaCBC, new DEROctetString(iv));
            else
            {
                JCEUtil.setErrorcode("60004");
                throw new OIDNotFoundException("(EldeLor) envelopedData's CipherAlgorithm is not defined, " + encryAlgorithm);
            }
            EncryptedContentInfo encryptedInfo = new EncryptedContentInfo(ENVELOPED_DATA, contentEncryptionAlgorithm, new DEROctetString(encryptedContentInfo));
            AlgorithmIdentifier digestAlgoID = new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1);
            AlgorithmIdentifier sigAlgorithmIdentifier = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption);
            Cipher c = Cipher.getInstance(encryAlgorithm + "/CBC/PKCS5Padding", "Eldelor");
            c.init(Cipher.ENCRYPT_MODE, ks, new IvParameterSpec(iv));
            // The caller's signature is encrypted with the same key and IV as the content, so the
            // receiver can decrypt it with the IV from the content algorithm.
            byte encrySignature[] = c.doFinal(sign);
            X509CertificateObject cert = (X509CertificateObject)sendercert;
            X509CertificateStructure certStruc = cert.getCertificate();
            IssuerAndSerialNumber ias2 = new IssuerAndSerialNumber(certStruc.getIssuer(), certStruc.getSerialNumber().getValue());
            SignerIdentifier signerIdentifier = new SignerIdentifier(ias2);
            SignerInfo signerInfo = new SignerInfo(signerIdentifier, digestAlgoID, null, sigAlgorithmIdentifier, new DEROctetString(encrySignature), null);
            ASN1EncodableVector signerInfos = new ASN1EncodableVector();
            signerInfos.add(signerInfo);
            BERSet signerInfoset = new BERSet(signerInfos);
            SignedAndEnveloped sData = new SignedAndEnveloped(keyInfoObjs, new BERSet(digestAlgoID), encryptedInfo, new BERSet(certStruc), signerInfoset);
            ContentInfo contentinfo = new ContentInfo(SIGNEDANDENVELOPED_DATA, sData);
            signedAndEnvelopedData = contentinfo.getDEREncoded();
        }
        catch(Exception e)
        {
            if(JCEUtil.getErrorcode() == 0)
                JCEUtil.setErrorcode("60013");
            throw new PKCS7Exception("(EldeLor) PKCS7 : signedAndEnvelopedData's Generate error    " + e.toString());
        }
        return signedAndEnvelopedData;
    }

    /**
     * Loads the sender's signing certificate and key from baseDir/km_ssn/ using the signCert and
     * signPri file names, and then delegates to the key-based overload. Any failure, including the
     * delegate's own PKCS7Exception, is wrapped once more, so such messages carry the "Generate
     * error" prefix twice.
     */
    public static byte[] signedAndEnvelopedData(byte data[], String km_ssn, char password[], Certificate cert[], String encryAlgorithm, 
            String mdAlgorithm)
        throws PKCS7Exception
    {
        byte enc[] = null;
        Certificate senderCert = null;
        PrivateKey senderPrivateKey = null;
        Certificate receipientCerts[] = cert;
        String encryAlg = encryAlgorithm;
        String mdAlg = mdAlgorithm;
        try
        {
            if(km_ssn == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's subjectDN value is null");
            }
            if(password == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's password value is null");
            }
            // Example: with baseDir "/keys" and km_ssn "123" the certificate is read from
            // "/keys/123/signCert.der" under the default file names.
            senderCert = JCEUtil.readCertificate(baseDir + "/" + km_ssn + "/" + signCert);
            // The password char array is turned into a String because this reader takes a String.
            senderPrivateKey = JCEUtil.readPrivateKey(new String(password), baseDir + "/" + km_ssn + "/" + signPri);
            enc = signedAndEnvelopedData(data, senderCert, senderPrivateKey, receipientCerts, encryAlg, mdAlg);
        }
        catch(Exception e)
        {
            throw new PKCS7Exception("(EldeLor) PKCS7 : signedAndEnvelopedData's Generate error    " + e.toString());
        }
        return enc;
    }

    /**
     * Reverses data(): the content must be an OCTET STRING, and its bytes are returned unchanged.
     */
    private static byte[] processData(DEREncodable content)
        throws PKCS7Exception
    {
        byte data[] = null;
        try
        {
            if(content == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) getData' input value is null");
            }
            // Any other ASN.1 type makes getInstance fail, and the catch reports that failure as a
            // Data get error.
            ASN1OctetString octetString = ASN1OctetString.getInstance(content.getDERObject());
            data = octetString.getOctets();
        }
        catch(Exception e)
        {
            KCaseLogging.print(e);
            if(JCEUtil.getErrorcode() == 0)
                JCEUtil.setErrorcode("60012");
            throw new PKCS7Exception("(EldeLor) PKCS7 : Data get error    " + e.toString());
        }
        return data;
    }

    /**
     * Reverses encryptedData. The salt and iteration count are read from the PBEParameter in the
     * AlgorithmIdentifier, the OID is mapped back to its PBE transformation, and the content is
     * decrypted with a key derived from the password.
     */
    private static byte[] processEncryptedData(DEREncodable content, char password[])
        throws PKCS7Exception
    {
        byte decryptContent[] = null;
        try
        {
            if(content == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) getEncryptedData's input value is null");
            }
            if(password == null)
            {
                JCEUtil.setErrorcode("20007");
                throw new PKCS7Exception("(EldeLor) getEncryptedData's password value is null");
            }
            // The content is re-encoded and parsed again as a SEQUENCE before EncryptedData reads
            // its fields.
            EncryptedData encData = EncryptedData.getInstance(ASN1Sequence.getInstance(content.getDERObject().getEncoded()));
            EncryptedContentInfo encInfo = encData.getEncryptedContentInfo();
            AlgorithmIdentifier algId = encInfo.getContentEncryptionAlgorithm();
            PBEKeySpec pbeSpec = new PBEKeySpec(password);
            PBEParameter pbeAlgParam = PBEParameter.getInstance(algId.getParameters());
            // The iteration count is read from the message, so data made with any count can be
            // decrypted, not only the 1024 that encryptedData writes.
            PBEParameterSpec paramSpec = new PBEParameterSpec(pbeAlgParam.getSalt(), pbeAlgParam.getIterationCount().intValue());
            ASN1ObjectIdentifier oid = algId.getAlgorithm();
            SecretKeyFactory skf = null;
            Cipher c = null;
            // Each OID accepted here matches exactly one branch in encryptedData; any other OID
            // records the algorithm error code and is rejected.
            if(oid.equals(DEFAULT_ALGORITHM_OID))
            {
                skf = SecretKeyFactory.getInstance("PBEWithSHA1AndDES", "Eldelor");
                c = Cipher.getInstance("PBEWithSHA1AndDES", "Eldelor");
            } else
            if(oid.equals(SEED1))
            {
                skf = SecretKeyFactory.getInstance("PBEWithSHA1AndSEED", "Eldelor");
                c = Cipher.getInstance("PBEWITHSHA1ANDSEED", "Eldelor");
            } else
            if(oid.equals(DESEDE))
            {
                skf = SecretKeyFactory.getInstance("PBEWithSHAAnd3-KeyTripleDES-CBC", "Eldelor");
                c = Cipher.getInstance("PBEWithSHAAnd3-KeyTripleDES-CBC", "Eldelor");
            } else
            {
                JCEUtil.setErrorcode("60004");
                throw new OIDNotFoundException("(EldeLor) getEncryptedData's cipher algoirthm is not exist " + oid);
            }
            // The key is derived from the password alone; the salt and iterations reach the cipher
            // through paramSpec at init.
            SecretKey key = skf.generateSecret(pbeSpec);
            c.init(Cipher.DECRYPT_MODE, key, paramSpec);
            ASN1OctetString data = encInfo.getEncryptedContent();
            // With a wrong password, decryption produces unusable bytes and padding removal
            // normally fails here, which is reported as a get error.
            decryptContent = c.doFinal(data.getOctets());
        }
        catch(Exception e)
        {
            KCaseLogging.print(e);
            if(JCEUtil.getErrorcode() == 0)
                JCEUtil.setErrorcode("60012");
            throw new PKCS7Exception("(EldeLor) PKCS7 : getEncryptedData's encrypted data Get Error    " + e.toString());
        }
        return decryptContent;
    }

    /**
     * Checks the inputs and delegates to decyptContent, which also serves verifyPKCS7CMS; these
     * null checks are not caught here and reach the caller directly.
     */
    private static byte[] processEnvelopedData(DEREncodable content, Certificate cert, PrivateKey privateKey)
        throws PKCS7Exception
    {
        if(content == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) getEnvelopedData's input is null");
        }
        if(cert == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) getEnvelopedData's Certificate is null");
        }
        if(privateKey == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) getEnvelopedData's private key is null");
        } else
        {
            return decyptContent(content, cert, privateKey);
        }
    }

    /**
     * Loads the key-management private key and certificate (kmPri and kmCert) from baseDir/km_ssn/
     * and opens the envelope with them. The key file is read through the PKCS5 helper with the
     * password and parsed as an RSA key.
     */
    private static byte[] processEnvelopedData(DEREncodable content, String km_ssn, char password[])
        throws PKCS7Exception
    {
        byte result[] = null;
        if(km_ssn == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) getEnvelopedData's subjectDN value is null");
        }
        if(password == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) getEnvelopedData's password value is null");
        }
        try
        {
            Certificate kmCert = null;
            PrivateKey kmPrivateKey = null;
            // The private key is loaded before the certificate, so a wrong password fails before
            // the certificate file is opened.
            kmPrivateKey = getPrivateKeyFromDir(baseDir, km_ssn, password, false);
            kmCert = getCertFromDir(baseDir, km_ssn, false);
            result = decyptContent(content, kmCert, kmPrivateKey);
        }
        catch(Exception e)
        {
            // Only the message of the inner failure is kept; its type and any error code set
            // during loading stay as they were.
            throw new PKCS7Exception("getEnvelopedData() : " + e.getMessage());
        }
        return result;
    }

    /**
     * Finds the KeyTransRecipientInfo whose issuer and serial match usercert, and unwraps the
     * session key with privateKey using PKCS#1 v1.5 or OAEP according to the recorded
     * key-encryption OID. It then decrypts the content with the cipher named by the
     * content-encryption OID and the IV from its parameters.
     */
    private static byte[] decyptContent(DEREncodable cmsEncodable, Certificate usercert, PrivateKey privateKey)
        throws PKCS7Exception
    {
        byte result[] = null;
        RecipientInfo recipientInfo = null;
        KeyTransRecipientInfo keyTransRecipientInfo = null;
        boolean bCert = false;
        // Accepts either a bare EnvelopedData, as verifyPKCS7CMS passes, or the content taken out
        // of a ContentInfo, as verifyPKCS7 passes.
        EnvelopedData envData = EnvelopedData.getInstance(ASN1Sequence.getInstance(cmsEncodable));
        Enumeration recipients = envData.getRecipientInfos().getObjects();
        // Scans recipients in order and stops at the first untagged entry whose serial and issuer
        // both match; tagged choices, meaning non-key-transport recipients, are skipped.
        do
        {
            if(!recipients.hasMoreElements())
                break;
            recipientInfo = RecipientInfo.getInstance((ASN1Encodable)recipients.nextElement());
            if(!recipientInfo.isTagged())
            {
                // Untagged entries are assumed to be key-transport infos identified by issuer and
                // serial, which is the only form the builders in this class write.
                keyTransRecipientInfo = (KeyTransRecipientInfo)recipientInfo.getInfo();
                IssuerAndSerialNumber _ias = (IssuerAndSerialNumber)keyTransRecipientInfo.getRecipientIdentifier().getId();
                RDN _rdns[] = _ias.getName().getRDNs();
                X509CertificateObject _usercert = (X509CertificateObject)usercert;
                // The serial numbers are compared as BigInteger values, and the issuer is compared
                // as text: the certificate's issuer DN name against DN.getAltDN of the message's
                // RDNs, ignoring case.
                if(_usercert.getSerialNumber().equals(_ias.getSerialNumber().getValue()) && _usercert.getIssuerDN().getName().equalsIgnoreCase(DN.getAltDN(_rdns)))
                {
                    bCert = true;
                    break;
                }
            }
        } while(true);
        // recipientInfo holds the last entry examined, so when the loop runs out of entries on a
        // tagged one this reports the unsupported tag rather than a missing recipient.
        if(recipientInfo.isTagged())
            throw new PKCS7Exception("(EldeLor) getEnvelopedData() : unsupported receipientInfo choice tag");
        if(!bCert)
            throw new PKCS7Exception("(EldeLor) getEnvelopedData() : Invalid Recepient");
        byte km_k[] = null;
        // The encrypted key octets are read only from the matched entry, never from the other
        // recipients.
        byte encryptedKey[] = keyTransRecipientInfo.getEncryptedKey().getOctets();
        if(encryptedKey != null)
            try
            {
                // Defaults to PKCS#1 v1.5 RSA; only id_RSAES_OAEP switches to OAEP, so any other
                // OID is also tried as plain RSA.
                String k_alg = "RSA";
                ASN1ObjectIdentifier kanOID = keyTransRecipientInfo.getKeyEncryptionAlgorithm().getAlgorithm();
                if(kanOID.equals(PKCSObjectIdentifiers.rsaEncryption))
                    k_alg = "RSA";
                else
                if(kanOID.equals(PKCSObjectIdentifiers.id_RSAES_OAEP))
                    k_alg = "RSA/OAEP";
                Cipher cipher = Cipher.getInstance(k_alg, "Eldelor");
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                // The unwrapped bytes become the session key as they are, so their length decides
                // the key size. For example, a DESEDE message from these builders unwraps to 24
                // bytes.
                km_k = cipher.doFinal(encryptedKey);
            }
            catch(Exception e)
            {
                throw new PKCS7Exception("(EldeLor) getEnvelopedData's Sessionkey decrypt " + e.getMessage());
            }
        else
        {
            JCEUtil.setErrorcode("30034");
            throw new PKCS7Exception("(EldeLor) getEnvelopedData's encryptedkey is null");
        }
        byte encryptedContent[] = null;
        // The content-encryption algorithm is read from the message, not taken from the caller, so
        // one opener handles all four ciphers.
        EncryptedContentInfo encInfo = envData.getEncryptedContentInfo();
        AlgorithmIdentifier encryptionAlgo = encInfo.getContentEncryptionAlgorithm();
        ASN1ObjectIdentifier encryptionOID = encryptionAlgo.getAlgorithm();
        try
        {
            Cipher c = null;
            SecretKeySpec km_ks = null;
            // The OID alone picks the transformation, always in CBC mode with PKCS5 padding, which
            // is the form every builder here uses.
            if(encryptionOID.equals(OIWObjectIdentifiers.desCBC))
            {
                c = Cipher.getInstance("DES/CBC/PKCS5Padding", "Eldelor");
                km_ks = new SecretKeySpec(km_k, "DES");
            } else
            if(encryptionOID.equals(KISAObjectIdentifiers.seedCBC))
            {
                c = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
                km_ks = new SecretKeySpec(km_k, "SEED");
            } else
            if(encryptionOID.equals(PKCSObjectIdentifiers.des_EDE3_CBC))
            {
                c = Cipher.getInstance("DESEDE/CBC/PKCS5Padding", "Eldelor");
                km_ks = new SecretKeySpec(km_k, "DESEDE");
            } else
            if(encryptionOID.equals(KISAObjectIdentifiers.ariaCBC))
            {
                c = Cipher.getInstance("ARIA/CBC/PKCS5Padding", "Eldelor");
                km_ks = new SecretKeySpec(km_k, "ARIA");
            } else
            {
                JCEUtil.setErrorcode("60004");
                throw new OIDNotFoundException("(EldeLor)getEnvelopedData's CipherAlgorithm is not exist" + encryptionOID.toString());
            }
            byte km_iv[] = null;
            try
            {
                // The IV is read from the OCTET STRING parameter the builders write next to the
                // content-encryption OID.
                km_iv = ASN1OctetString.getInstance(encryptionAlgo.getParameters()).getOctets();
            }
            catch(Exception exception)
            {
                // parameters without an octet string IV fall back to a fixed IV
                km_iv = "0123456789012345".getBytes();
            }
            ASN1OctetString data = encInfo.getEncryptedContent();
            encryptedContent = data.getOctets();
            c.init(Cipher.DECRYPT_MODE, km_ks, new IvParameterSpec(km_iv));
            // A wrong session key or IV normally shows up here as a padding failure, which is
            // reported with the "Decrypt encryptedcont" prefix.
            result = c.doFinal(encryptedContent);
        }
        catch(Exception e)
        {
            throw new PKCS7Exception("(EldeLor) getEnvelopedData's Decrypt encryptedcont " + e.getMessage());
        }
        return result;
    }

    /**
     * Verifies the first SignerInfo of a SignedData with the first certificate in its certificates
     * set and returns the signed content. With authenticated attributes, the signature is checked
     * over their DER encoding and the encapsulated content is returned after the check succeeds.
     * Without them, the signature is checked over the content octets directly.
     */
    private static byte[] processSignedData(DEREncodable content)
        throws PKCS7Exception
    {
        byte signedValues[] = null;
        byte originalValues[] = null;
        Certificate userCert = null;
        AlgorithmIdentifier digestAlgorithmIdentifier = null;
        AlgorithmIdentifier digestEncryptionAlgorithmIdentifier = null;
        try
        {
            // The content is parsed as a SEQUENCE first, which is the form ContentInfo gives it.
            SignedData signedData = SignedData.getInstance(ASN1Sequence.getInstance(content));
            Enumeration enSignerInfo = signedData.getSignerInfos().getObjects();
            ASN1Set authenticatedAttributes = null;
            // Only the first signer is read; further SignerInfo entries are not verified and do
            // not affect the result.
            if(enSignerInfo != null && enSignerInfo.hasMoreElements())
            {
                SignerInfo signerInfo = SignerInfo.getInstance((DEREncodable)enSignerInfo.nextElement());
                digestEncryptionAlgorithmIdentifier = signerInfo.getDigestEncryptionAlgorithm();
                ASN1OctetString asn1OctStrForSignValue = signerInfo.getEncryptedDigest();
                signedValues = asn1OctStrForSignValue.getOctets();
                authenticatedAttributes = signerInfo.getAuthenticatedAttributes();
                digestAlgorithmIdentifier = signerInfo.getDigestAlgorithm();
            }
            // Only the first certificate entry is used as the verifying certificate, and only if
            // it is a SEQUENCE; an entry in any other form leaves userCert null.
            Enumeration enCerts = signedData.getCertificates().getObjects();
            if(enCerts != null && enCerts.hasMoreElements())
            {
                DERObject oCert = ((DEREncodable)enCerts.nextElement()).getDERObject();
                if(oCert instanceof ASN1Sequence)
                {
                    // Re-encoding and parsing through the provider's factory produces a
                    // Certificate that Signature.initVerify accepts.
                    byte isValid[] = X509CertificateStructure.getInstance(oCert).getEncoded();
                    CertificateFactory _certFactory = CertificateFactory.getInstance("X.509", "Eldelor");
                    ByteArrayInputStream _istream = new ByteArrayInputStream(isValid);
                    userCert = _certFactory.generateCertificate(_istream);
                }
            }
            // A message with no usable certificate is rejected with its own error code instead of
            // failing later at initVerify.
            if(userCert == null)
            {
                JCEUtil.setErrorcode("60027");
                throw new CertException("(EldeLor) getSignedData's usercert is null");
            }
            boolean isDigestAlg = false;
            // When attributes are present, their DER encoding is exactly the byte string the
            // signer signed, so it becomes the verification input in place of the content.
            if(authenticatedAttributes != null)
            {
                isDigestAlg = true;
                try
                {
                    originalValues = authenticatedAttributes.getDEREncoded();
                }
                catch(Exception _encdes_ec)
                {
                    originalValues = null;
                }
            } else
            if(signedData.getEncapContentInfo() != null)
            {
                ASN1OctetString _asn1oct = ASN1OctetString.getInstance(signedData.getEncapContentInfo().getContent());
                originalValues = _asn1oct.getOctets();
            }
            if(originalValues == null)
            {
                JCEUtil.setErrorcode("60026");
                throw new PKCS7Exception("(EldeLor) getSignedData's originalValues is null");
            }
            if(signedValues == null)
            {
                JCEUtil.setErrorcode("300015");
                throw new PKCS7Exception("(EldeLor) getSignedData's signedValues is null");
            }
            Signature sig = null;
            // Both OIDs from the SignerInfo go to getSignClassForSignedData, which accepts
            // combined signature OIDs as well as bare key OIDs paired with a digest.
            sig = getSignClassForSignedData(digestAlgorithmIdentifier, digestEncryptionAlgorithmIdentifier);
            // initVerify with a Certificate uses the certificate's public key.
            sig.initVerify(userCert);
            sig.update(originalValues);
            // After a successful check with attributes present, the return value switches from the
            // attribute encoding to the encapsulated content; if there is no encapsulated content,
            // the attribute encoding itself is returned.
            if(sig.verify(signedValues))
            {
                if(isDigestAlg && signedData.getEncapContentInfo() != null)
                {
                    ASN1OctetString asn1OctStr = ASN1OctetString.getInstance(signedData.getEncapContentInfo().getContent());
                    originalValues = asn1OctStr.getOctets();
                }
            } else
            {
                // A failed signature check gets a dedicated error code, which the catch below
                // keeps because it is no longer 0.
                JCEUtil.setErrorcode("50024");
                throw new PKCS7Exception("(EldeLor) getSignedData's signvalue is different, DigestAlgorithm : " + digestAlgorithmIdentifier.toString() + ", SignAlgorithm : " + sig.getAlgorithm());
            }
        }
        catch(Exception e)
        {
            if(JCEUtil.getErrorcode() == 0)
                JCEUtil.setErrorcode("60012");
            throw new PKCS7Exception("(EldeLor) PKCS7 : getSignedData type get error :     " + e.toString());
        }
        return originalValues;
    }

    /**
     * Reverses signedAndEnvelopedData in two stages. First it finds the caller's recipient entry,
     * unwraps the session key with plain RSA and decrypts the content. Then it takes the embedded
     * signer certificate, decrypts the first SignerInfo's encrypted digest with the same key and
     * IV, and verifies it as a signature over the decrypted content. The cipher c, key ks and iv
     * from the first stage are reused in the second, so the two stages must keep this order.
     */
    private static byte[] processSignedAndEnvelopedData(DEREncodable cmsContent, Certificate cert, PrivateKey privateKey)
        throws PKCS7Exception
    {
        byte result[] = null;
        byte originalValues[] = null;
        SignerInfo signerInfo = null;
        if(cmsContent == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) getSignedAndEnvelopedData' input is null");
        }
        if(cert == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) getSignedAndEnvelopedData' certificate is null");
        }
        if(privateKey == null)
        {
            JCEUtil.setErrorcode("20007");
            throw new PKCS7Exception("(EldeLor) getSignedAndEnvelopedData' privatekey is null");
        }
        Cipher c;
        SignedAndEnveloped sae;
        byte iv[];
        SecretKeySpec ks;
        // Parsing sits outside the first try, so its exceptions are not rewrapped by this method;
        // verifyPKCS7's handler wraps them instead.
        sae = SignedAndEnveloped.getInstance(cmsContent);
        try
        {
            Enumeration enRecipientInfo = sae.getRecipientInfos().getObjects();
            RecipientInfo recipientInfo = null;
            KeyTransRecipientInfo keyTransRecipientInfo = null;
            boolean bCert = false;
            // Same recipient search as decyptContent: the first untagged entry whose serial and
            // case-insensitive issuer text match the caller's certificate is chosen.
            do
            {
                if(!enRecipientInfo.hasMoreElements())
                    break;
                recipientInfo = RecipientInfo.getInstance((ASN1Encodable)enRecipientInfo.nextElement());
                if(!recipientInfo.isTagged())
                {
                    keyTransRecipientInfo = (KeyTransRecipientInfo)recipientInfo.getInfo();
                    IssuerAndSerialNumber _ias = (IssuerAndSerialNumber)keyTransRecipientInfo.getRecipientIdentifier().getId();
                    RDN _rdns[] = _ias.getName().getRDNs();
                    X509CertificateObject _usercert = (X509CertificateObject)cert;
                    if(_usercert.getSerialNumber().equals(_ias.getSerialNumber().getValue()) && _usercert.getIssuerDN().getName().equalsIgnoreCase(DN.getAltDN(_rdns)))
                    {
                        bCert = true;
                        break;
                    }
                }
            } while(true);
            if(recipientInfo.isTagged())
                throw new PKCS7Exception("(EldeLor) getEnvelopedData() : unsupported receipientInfo choice tag");
            if(!bCert)
                throw new PKCS7Exception("(EldeLor) getEnvelopedData() : Invalid Recepient");
            byte encryptedKey[] = null;
            byte km_k[] = null;
            encryptedKey = keyTransRecipientInfo.getEncryptedKey().getOctets();
            if(encryptedKey != null)
                try
                {
                    // Unlike decyptContent, this path always uses PKCS#1 v1.5 RSA, which matches
                    // the rsaEncryption OID that the signed-and-enveloped builders write.
                    Cipher cipher = Cipher.getInstance("RSA", "Eldelor");
                    cipher.init(Cipher.DECRYPT_MODE, privateKey);
                    km_k = cipher.doFinal(encryptedKey);
                }
                catch(Exception e)
                {
                    throw new PKCS7Exception("(EldeLor) getEnvelopedData's Sessionkey decrypt " + e.getMessage());
                }
            else
            {
                JCEUtil.setErrorcode("30034");
                throw new PKCS7Exception("(EldeLor) getEnvelopedData's encryptedkey is null");
            }
            byte encryptedContent[] = null;
            EncryptedContentInfo encInfo = sae.getEncryptedContentInfo();
            AlgorithmIdentifier encryptionAlgo = encInfo.getContentEncryptionAlgorithm();
            ASN1ObjectIdentifier encryptionOID = encryptionAlgo.getAlgorithm();
            c = null;
            ks = null;
            // The content OID picks the cipher, and ks is kept for the signature decryption below.
            if(encryptionOID.equals(OIWObjectIdentifiers.desCBC))
            {
                c = Cipher.getInstance("DES/CBC/PKCS5Padding", "Eldelor");
                ks = new SecretKeySpec(km_k, "DES");
            } else
            if(encryptionOID.equals(KISAObjectIdentifiers.seedCBC))
            {
                c = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
                ks = new SecretKeySpec(km_k, "SEED");
            } else
            if(encryptionOID.equals(PKCSObjectIdentifiers.des_EDE3_CBC))
            {
                c = Cipher.getInstance("DESEDE/CBC/PKCS5Padding", "Eldelor");
                ks = new SecretKeySpec(km_k, "DESEDE");
            } else
            if(encryptionOID.equals(KISAObjectIdentifiers.ariaCBC))
            {
                c = Cipher.getInstance("ARIA/CBC/PKCS5Padding", "Eldelor");
                ks = new SecretKeySpec(km_k, "ARIA");
            } else
            {
                JCEUtil.setErrorcode("60004");
                throw new OIDNotFoundException("(EldeLor)getEnvelopedData's CipherAlgorithm is not exist" + encryptionOID.toString());
            }
            // Here the IV must be an OCTET STRING parameter, with no fallback, and the same iv is
            // used again below to decrypt the signature.
            iv = ASN1OctetString.getInstance(encryptionAlgo.getParameters()).getOctets();
            ASN1OctetString data = encInfo.getEncryptedContent();
            encryptedContent = data.getOctets();
            c.init(Cipher.DECRYPT_MODE, ks, new IvParameterSpec(iv));
            // result holds the plaintext, which becomes the verification input and, if the check
            // passes, the return value.
            result = c.doFinal(encryptedContent);
        }
        catch(Exception e)
        {
            KCaseLogging.print(e);
            throw new PKCS7Exception("(EldeLor) SignedEnvelopedData's Decrypt encryptedcont " + e.getMessage());
        }
        try
        {
            CertificateFactory certFact = CertificateFactory.getInstance("X.509", "Eldelor");
            // A SignedAndEnveloped carries exactly one certificate field here, the sender's
            // certificate written by the builder.
            DEREncodable certb = sae.getCertificate();
            X509CertificateStructure cs = X509CertificateStructure.getInstance(certb);
            byte _isValid[] = cs.getEncoded();
            ByteArrayInputStream _byteis = new ByteArrayInputStream(_isValid);
            X509CertificateObject signerCert = (X509CertificateObject)certFact.generateCertificate(_byteis);
            if(signerCert == null)
            {
                JCEUtil.setErrorcode("60027");
                throw new CertException("(EldeLor) getSignedAndEnvelopedData : The SignedData doesn't have the field for signer's certificate.");
            }
            Enumeration enSignerInfo = sae.getSignerInfos().getObjects();
            byte digestValue[] = null;
            if(enSignerInfo != null && enSignerInfo.hasMoreElements())
            {
                DEREncodable derEnc = (DEREncodable)enSignerInfo.nextElement();
                // Logs a readable ASN.1 dump of the raw SignerInfo before it is parsed.
                KCaseLogging.println("DEREncodable : \n" + ASN1Dump.dumpAsString(derEnc));
                signerInfo = SignerInfo.getInstance(derEnc);
                ASN1OctetString asn1OctStr = signerInfo.getEncryptedDigest();
                byte signatureValue[] = asn1OctStr.getOctets();
                // Re-initializing c with the same key and IV restarts CBC from the beginning,
                // matching the fresh cipher the builder used to encrypt the signature.
                c.init(Cipher.DECRYPT_MODE, ks, new IvParameterSpec(iv));
                digestValue = c.doFinal(signatureValue);
            }
            Signature _sig;
            // The digest and signature OIDs from the SignerInfo select the Signature, and it is
            // checked over the decrypted plaintext because the builder signed the raw data.
            _sig = getSignClassForSignedData(signerInfo.getDigestAlgorithm(), signerInfo.getDigestEncryptionAlgorithm());
            _sig.initVerify(signerCert);
            _sig.update(result);
            // A failed check gets its own error code; the catch below keeps only the message, so
            // callers see this text under verifyPKCS7's prefix.
            if(!_sig.verify(digestValue))
            {
                JCEUtil.setErrorcode("80014");
                throw new PKCS7Exception("(EldeLor) getSignedData's signvalue is different, DigestAlgorithm : " + signerInfo.getDigestAlgorithm().getAlgorithm() + ", SignAlgorithm : " + signerInfo.getDigestEncryptionAlgorithm().getAlgorithm());
            }
            originalValues = result;
        }
        catch(Exception e)
        {
            KCaseLogging.print(e);
            throw new PKCS7Exception(e.getMessage());
        }
        return originalValues;
    }

    /**
     * Maps a digest OID and a signature OID to a Signature transformation, trying the branches top
     * to bottom and taking the first match. Combined OIDs such as sha256WithRSAEncryption are
     * matched on the signature OID alone, while a bare rsaEncryption or kcdsa1 OID needs the
     * digest OID to decide. Example: id_sha256 with rsaEncryption misses the MD5 and SHA1 branches
     * and selects SHA256WITHRSA.
     */
    private static Signature getSignClassForSignedData(AlgorithmIdentifier digestAlgo, AlgorithmIdentifier digestEncryptionAlgo)
        throws NoSuchAlgorithmException, NoSuchProviderException, OIDNotFoundException
    {
        Signature sig = null;
        // Checking the combined MD5 OID first means the digest OID is ignored for such messages.
        if(digestEncryptionAlgo.getAlgorithm().equals(PKCSObjectIdentifiers.md5WithRSAEncryption))
            sig = Signature.getInstance("MD5WITHRSA", "Eldelor");
        else
        if(digestAlgo.getAlgorithm().equals(PKCSObjectIdentifiers.md5) && digestEncryptionAlgo.getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption))
            sig = Signature.getInstance("MD5WITHRSA", "Eldelor");
        else
        if(digestEncryptionAlgo.getAlgorithm().equals(PKCSObjectIdentifiers.sha1WithRSAEncryption))
            sig = Signature.getInstance("SHA1WITHRSA", "Eldelor");
        else
        if(digestAlgo.getAlgorithm().equals(OIWObjectIdentifiers.idSHA1) && digestEncryptionAlgo.getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption))
            sig = Signature.getInstance("SHA1WITHRSA", "Eldelor");
        else
        if(digestEncryptionAlgo.getAlgorithm().equals(PKCSObjectIdentifiers.sha256WithRSAEncryption))
            sig = Signature.getInstance("SHA256WITHRSA", "Eldelor");
        else
        if(digestAlgo.getAlgorithm().equals(NISTObjectIdentifiers.id_sha256) && digestEncryptionAlgo.getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption))
            sig = Signature.getInstance("SHA256WITHRSA", "Eldelor");
        else
        if(digestEncryptionAlgo.getAlgorithm().equals(KISAObjectIdentifiers.kcdsaWithHAS160))
            sig = Signature.getInstance("KCDSA", "Eldelor");
        else
        if(digestAlgo.getAlgorithm().equals(OIWObjectIdentifiers.idSHA1) && digestEncryptionAlgo.getAlgorithm().equals(KISAObjectIdentifiers.kcdsa1))
            sig = Signature.getInstance("KCDSA", "Eldelor");
        else
        if(digestAlgo.getAlgorithm().equals(NISTObjectIdentifiers.id_sha256) && digestEncryptionAlgo.getAlgorithm().equals(KISAObjectIdentifiers.kcdsa1))
            sig = Signature.getInstance("SHA256WITHKCDSA", "Eldelor");
        else
        if(digestEncryptionAlgo.getAlgorithm().equals(KISAObjectIdentifiers.kcdsa256))
            sig = Signature.getInstance("SHA256WITHKCDSA", "Eldelor");
        else
        if(digestEncryptionAlgo.getAlgorithm().equals(KISAObjectIdentifiers.kcdsaWithSHA256))
        {
            sig = Signature.getInstance("SHA256WITHKCDSA", "Eldelor");
        } else
        {
            // An unmatched pair records the algorithm error code; the calling method keeps that
            // code when it wraps the exception.
            JCEUtil.setErrorcode("60004");
            throw new OIDNotFoundException("(EldeLor) (EldeLor) getSignedData's, DigestAlgorithm : " + digestAlgo.getAlgorithm().toString() + ", SigAlgorithm : " + digestEncryptionAlgo.getAlgorithm());
        }
        return sig;
    }

    private static X509CertificateObject getCertFromDir(String km_path, String ssn, boolean sign)
        throws CertException
    {
        X509CertificateObject usercert = null;
        String cert_dir = km_path;
        String certfile = null;
        if(sign)
            certfile = signCert;
        else
            certfile = kmCert;
        try
        {
            // The path uses "/" as separator no matter which platform File.separator names.
            FileInputStream fileInputStream = new FileInputStream(cert_dir + "/" + ssn + "/" + certfile);
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509", "Eldelor");
            usercert = (X509CertificateObject)certFactory.generateCertificate(fileInputStream);
            fileInputStream.close();
        }
        catch(FileNotFoundException fe)
        {
            KCaseLogging.print(fe);
            JCEUtil.setErrorcode("20003");
            throw new CertException("(EldeLor) PKCS7 : getCertFromDir's Certificate file not found    " + fe.toString());
        }
        catch(CertificateException _ce)
        {
            JCEUtil.setErrorcode("50002");
            throw new CertException("(EldeLor) PKCS7 : getCertFromDir's Certificate format error    " + _ce.toString());
        }
        catch(Exception e)
        {
            if(JCEUtil.getErrorcode() == 0)
                JCEUtil.setErrorcode("40010");
            throw new CertException("(EldeLor) PKCS7 : getCertFromDir's certificate generate error    " + e.toString());
        }
        return usercert;
    }

    private static PrivateKey getPrivateKeyFromDir(String km_path, String ssn, char password[], boolean sign)
        throws PrivateKeyException
    {
        PrivateKey userPrivate = null;
        KeyFactory keyFactory = null;
        String prikey_dir = km_path;
        String prikeyfile = null;
        byte user_prikey[] = null;
        PKCS8EncodedKeySpec pkcs8KeySpec = null;
        if(sign)
            prikeyfile = signPri;
        else
            prikeyfile = kmPri;
        try
        {
            FileInputStream fileInputStream = new FileInputStream(prikey_dir + "/" + ssn + "/" + prikeyfile);
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            PKCS5.PKCS5Decode(fileInputStream, password, bOut);
            user_prikey = bOut.toByteArray();
            keyFactory = KeyFactory.getInstance("RSA", "Eldelor");
            // The key factory is fixed to RSA, so key files holding other key types fail at this
            // step with the generic key error.
            pkcs8KeySpec = new PKCS8EncodedKeySpec(PKCS5.privateKeyInfoEncodeValue(user_prikey));
            userPrivate = keyFactory.generatePrivate(pkcs8KeySpec);
            bOut.close();
        }
        catch(FileNotFoundException e)
        {
            JCEUtil.setErrorcode("20003");
            throw new PrivateKeyException("(EldeLor) PKCS7 : getPrivateKeyFromDir's private key not found    " + e.toString());
        }
        catch(IOException _ioe)
        {
            JCEUtil.setErrorcode("30024");
            throw new PrivateKeyException("(EldeLor) PKCS7 : getPrivateKeyFromDir's private key decrypt error    " + _ioe.toString());
        }
        catch(Exception _ecd)
        {
            if(JCEUtil.getErrorcode() == 0)
                JCEUtil.setErrorcode("30024");
            throw new PrivateKeyException("(EldeLor) PKCS7 : getPrivateKeyFromDir's private key generate error    " + _ecd.toString());
        }
        return userPrivate;
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
        throws T
    {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write "throw rethrow(t)" to end a branch.
        throw (T)thrown;
    }

    /**
     * Fills the OID constants from the library's identifier classes when the class is first used,
     * before any method can compare against them.
     */
    static 
    {
        // DEFAULT_ALGORITHM_OID is the PKCS#5 PBE-with-SHA1-and-DES OID, which matches the
        // PBEWithSHA1AndDES transformation chosen for it in both encryptedData and
        // processEncryptedData.
        DEFAULT_ALGORITHM_OID = PKCSObjectIdentifiers.pbeWithSHA1AndDES_CBC;
        DESEDE = PKCSObjectIdentifiers.des_EDE3_CBC;
        ARIA = KISAObjectIdentifiers.ariaCBC;
        SEED1 = KISAObjectIdentifiers.seedCBCWithSHA1;
        DATA = CMSObjectIdentifiers.data;
        ENCRYPTED_DATA = CMSObjectIdentifiers.encryptedData;
        ENVELOPED_DATA = CMSObjectIdentifiers.envelopedData;
        SIGNED_DATA = CMSObjectIdentifiers.signedData;
        SIGNEDANDENVELOPED_DATA = CMSObjectIdentifiers.signedAndEnvelopedData;
    }

}
