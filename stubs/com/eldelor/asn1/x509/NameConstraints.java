package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's NameConstraints (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.NameConstraints. */
public class NameConstraints extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.NameConstraints b;

    public NameConstraints(org.bouncycastle.asn1.x509.NameConstraints b) {
        this.b = b;
    }

    public static NameConstraints getInstance(Object o) {
        if (o == null || o instanceof NameConstraints) {
            return (NameConstraints) o;
        }
        return new NameConstraints(org.bouncycastle.asn1.x509.NameConstraints.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public NameConstraints(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.NameConstraints.getInstance(BC.in(seq)));
    }

    public com.eldelor.asn1.ASN1Sequence getPermittedSubtrees() {
        return b.getPermittedSubtrees() == null ? null : com.eldelor.asn1.ASN1Sequence.getInstance(new org.bouncycastle.asn1.DERSequence(b.getPermittedSubtrees()));
    }

    public com.eldelor.asn1.ASN1Sequence getExcludedSubtrees() {
        return b.getExcludedSubtrees() == null ? null : com.eldelor.asn1.ASN1Sequence.getInstance(new org.bouncycastle.asn1.DERSequence(b.getExcludedSubtrees()));
    }
}
