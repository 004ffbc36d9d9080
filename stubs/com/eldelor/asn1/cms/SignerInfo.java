package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's SignerInfo (old-style API): hands on to BouncyCastle's SignerInfo. */
public class SignerInfo extends ASN1Encodable {
    final org.bouncycastle.asn1.cms.SignerInfo b;

    public SignerInfo(org.bouncycastle.asn1.cms.SignerInfo b) {
        this.b = b;
    }

    public SignerInfo(SignerIdentifier sid, com.eldelor.asn1.x509.AlgorithmIdentifier digestAlgorithm, com.eldelor.asn1.ASN1Set authenticatedAttributes, com.eldelor.asn1.x509.AlgorithmIdentifier digestEncryptionAlgorithm, com.eldelor.asn1.ASN1OctetString encryptedDigest, com.eldelor.asn1.ASN1Set unauthenticatedAttributes) {
        this(new org.bouncycastle.asn1.cms.SignerInfo(sid.b, org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BC.in(digestAlgorithm)), authenticatedAttributes == null ? null : org.bouncycastle.asn1.ASN1Set.getInstance(BC.in(authenticatedAttributes)), org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BC.in(digestEncryptionAlgorithm)), org.bouncycastle.asn1.ASN1OctetString.getInstance(encryptedDigest), unauthenticatedAttributes == null ? null : org.bouncycastle.asn1.ASN1Set.getInstance(BC.in(unauthenticatedAttributes))));
    }

    public static SignerInfo getInstance(Object o) {
        if (o == null || o instanceof SignerInfo) {
            return (SignerInfo) o;
        }
        return new SignerInfo(org.bouncycastle.asn1.cms.SignerInfo.getInstance(BC.in(o)));
    }

    public SignerIdentifier getSID() {
        return new SignerIdentifier(b.getSID());
    }

    public com.eldelor.asn1.x509.AlgorithmIdentifier getDigestAlgorithm() {
        return new com.eldelor.asn1.x509.AlgorithmIdentifier(b.getDigestAlgorithm());
    }

    public com.eldelor.asn1.x509.AlgorithmIdentifier getDigestEncryptionAlgorithm() {
        return new com.eldelor.asn1.x509.AlgorithmIdentifier(b.getDigestEncryptionAlgorithm());
    }

    public com.eldelor.asn1.ASN1OctetString getEncryptedDigest() {
        return (com.eldelor.asn1.ASN1OctetString) BC.wrap(b.getEncryptedDigest());
    }

    public com.eldelor.asn1.ASN1Set getAuthenticatedAttributes() {
        return com.eldelor.asn1.ASN1Set.getInstance(b.getAuthenticatedAttributes());
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
