package com.eldelor.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import eldelor.jce.provider.pkcs.PKCS7Exception;
import javak.crypto.Cipher;
import javak.crypto.CipherInputStream;
import javak.crypto.SecretKey;
import javak.crypto.spec.IvParameterSpec;
import javak.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the outside ASN.1 library's CMSStreamSeperate: splits a PKCS #7 EnvelopedData
 * stream into its header (recipients, content algorithm) and its encrypted content, which goes to
 * the given output; decrykey then opens the content key with the recipient's private key and
 * decrypts a content stream.
 */
public class CMSStreamSeperate {
    private final org.bouncycastle.asn1.cms.EnvelopedData env;
    private SecretKey secretKey;
    private IvParameterSpec secretIv;

    public CMSStreamSeperate(InputStream is, OutputStream os) throws IOException {
        org.bouncycastle.asn1.cms.ContentInfo ci = org.bouncycastle.asn1.cms.ContentInfo.getInstance(
                new org.bouncycastle.asn1.ASN1InputStream(is).readObject());
        env = org.bouncycastle.asn1.cms.EnvelopedData.getInstance(ci.getContent());
        org.bouncycastle.asn1.ASN1OctetString content = env.getEncryptedContentInfo().getEncryptedContent();
        if (content != null) {
            os.write(content.getOctets());
            os.flush();
        }
    }

    private static String cipherName(org.bouncycastle.asn1.ASN1ObjectIdentifier oid) {
        String id = oid.getId();
        if (id.equals("1.2.410.200004.1.4")) {
            return "SEED";
        } else if (id.equals("1.2.410.200046.1.1.2")) {
            return "ARIA";
        } else if (id.equals("1.2.840.113549.3.7")) {
            return "DESEDE";
        } else if (id.equals("1.3.14.3.2.7")) {
            return "DES";
        }
        return null;
    }

    public void decrykey(X509Certificate cert, PrivateKey priKey, InputStream is, OutputStream os) throws PKCS7Exception {
        org.bouncycastle.asn1.cms.KeyTransRecipientInfo mine = null;
        for (int i = 0; i < env.getRecipientInfos().size(); i++) {
            org.bouncycastle.asn1.ASN1Encodable info =
                    org.bouncycastle.asn1.cms.RecipientInfo.getInstance(env.getRecipientInfos().getObjectAt(i)).getInfo();
            if (info instanceof org.bouncycastle.asn1.cms.KeyTransRecipientInfo) {
                org.bouncycastle.asn1.cms.KeyTransRecipientInfo k = (org.bouncycastle.asn1.cms.KeyTransRecipientInfo) info;
                org.bouncycastle.asn1.cms.IssuerAndSerialNumber ias =
                        org.bouncycastle.asn1.cms.IssuerAndSerialNumber.getInstance(k.getRecipientIdentifier().getId());
                if (ias.getSerialNumber().getValue().equals(cert.getSerialNumber())) {
                    mine = k;
                    break;
                }
            }
        }
        if (mine == null) {
            throw new PKCS7Exception("(EldeLor) Invalid Recepient : no recipient info for the certificate");
        }
        org.bouncycastle.asn1.x509.AlgorithmIdentifier alg = env.getEncryptedContentInfo().getContentEncryptionAlgorithm();
        String name = cipherName(alg.getAlgorithm());
        if (name == null) {
            throw new PKCS7Exception("(EldeLor) envelopedData's cipherAlgorithm is not defined, " + alg.getAlgorithm());
        }
        try {
            Cipher rsa = Cipher.getInstance("RSA", "Eldelor");
            rsa.init(Cipher.DECRYPT_MODE, priKey);
            secretKey = new SecretKeySpec(rsa.doFinal(mine.getEncryptedKey().getOctets()), name);
            secretIv = new IvParameterSpec(org.bouncycastle.asn1.ASN1OctetString.getInstance(alg.getParameters()).getOctets());
            Cipher c = Cipher.getInstance(name + "/CBC/PKCS5Padding", "Eldelor");
            c.init(Cipher.DECRYPT_MODE, secretKey, secretIv);
            CipherInputStream cis = new CipherInputStream(is, c);
            byte[] buf = new byte[2048];
            int len;
            while ((len = cis.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            throw new PKCS7Exception("(EldeLor) envelopedData's decrypt Error    " + e.toString());
        }
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    public IvParameterSpec getSecretIv() {
        return secretIv;
    }
}
