package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's EncryptedContentInfo (old-style API): hands on to BouncyCastle's EncryptedContentInfo. */
public class EncryptedContentInfo extends ASN1Encodable {
    final org.bouncycastle.asn1.cms.EncryptedContentInfo b;

    public EncryptedContentInfo(org.bouncycastle.asn1.cms.EncryptedContentInfo b) {
        this.b = b;
    }

    public EncryptedContentInfo(com.eldelor.asn1.ASN1ObjectIdentifier contentType, com.eldelor.asn1.x509.AlgorithmIdentifier contentEncryptionAlgorithm, com.eldelor.asn1.ASN1OctetString encryptedContent) {
        this(new org.bouncycastle.asn1.cms.EncryptedContentInfo((org.bouncycastle.asn1.ASN1ObjectIdentifier) contentType.bc(), org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BC.in(contentEncryptionAlgorithm)), encryptedContent == null ? null : org.bouncycastle.asn1.ASN1OctetString.getInstance(BC.in(encryptedContent))));
    }

    public static EncryptedContentInfo getInstance(Object o) {
        if (o == null || o instanceof EncryptedContentInfo) {
            return (EncryptedContentInfo) o;
        }
        return new EncryptedContentInfo(org.bouncycastle.asn1.cms.EncryptedContentInfo.getInstance(BC.in(o)));
    }

    public com.eldelor.asn1.ASN1ObjectIdentifier getContentType() {
        return BC.oid(b.getContentType());
    }

    public com.eldelor.asn1.x509.AlgorithmIdentifier getContentEncryptionAlgorithm() {
        return new com.eldelor.asn1.x509.AlgorithmIdentifier(b.getContentEncryptionAlgorithm());
    }

    public com.eldelor.asn1.ASN1OctetString getEncryptedContent() {
        return (com.eldelor.asn1.ASN1OctetString) BC.wrap(b.getEncryptedContent());
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
