package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's KeyTransRecipientInfo (old-style API): hands on to BouncyCastle's KeyTransRecipientInfo. */
public class KeyTransRecipientInfo extends ASN1Encodable {
    final org.bouncycastle.asn1.cms.KeyTransRecipientInfo b;

    public KeyTransRecipientInfo(org.bouncycastle.asn1.cms.KeyTransRecipientInfo b) {
        this.b = b;
    }

    public KeyTransRecipientInfo(RecipientIdentifier rid, com.eldelor.asn1.x509.AlgorithmIdentifier keyEncryptionAlgorithm, com.eldelor.asn1.ASN1OctetString encryptedKey) {
        this(new org.bouncycastle.asn1.cms.KeyTransRecipientInfo(rid.b, org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BC.in(keyEncryptionAlgorithm)), org.bouncycastle.asn1.ASN1OctetString.getInstance(BC.in(encryptedKey))));
    }

    public static KeyTransRecipientInfo getInstance(Object o) {
        if (o == null || o instanceof KeyTransRecipientInfo) {
            return (KeyTransRecipientInfo) o;
        }
        return new KeyTransRecipientInfo(org.bouncycastle.asn1.cms.KeyTransRecipientInfo.getInstance(BC.in(o)));
    }

    public RecipientIdentifier getRecipientIdentifier() {
        return new RecipientIdentifier(b.getRecipientIdentifier());
    }

    public com.eldelor.asn1.x509.AlgorithmIdentifier getKeyEncryptionAlgorithm() {
        return new com.eldelor.asn1.x509.AlgorithmIdentifier(b.getKeyEncryptionAlgorithm());
    }

    public com.eldelor.asn1.ASN1OctetString getEncryptedKey() {
        return (com.eldelor.asn1.ASN1OctetString) BC.wrap(b.getEncryptedKey());
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
