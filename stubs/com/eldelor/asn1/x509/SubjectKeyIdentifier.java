package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's SubjectKeyIdentifier (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.SubjectKeyIdentifier. */
public class SubjectKeyIdentifier extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.SubjectKeyIdentifier b;

    public SubjectKeyIdentifier(org.bouncycastle.asn1.x509.SubjectKeyIdentifier b) {
        this.b = b;
    }

    public SubjectKeyIdentifier(com.eldelor.asn1.ASN1OctetString keyId) {
        this(new org.bouncycastle.asn1.x509.SubjectKeyIdentifier(keyId.getOctets()));
    }

    public SubjectKeyIdentifier(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.SubjectKeyIdentifier.getInstance(BC.in(seq)));
    }

    public static SubjectKeyIdentifier getInstance(Object o) {
        if (o == null || o instanceof SubjectKeyIdentifier) {
            return (SubjectKeyIdentifier) o;
        }
        return new SubjectKeyIdentifier(org.bouncycastle.asn1.x509.SubjectKeyIdentifier.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public byte[] getKeyIdentifier() {
        return b.getKeyIdentifier();
    }
}
