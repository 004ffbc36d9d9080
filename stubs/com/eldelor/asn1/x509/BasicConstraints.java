package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's BasicConstraints (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.BasicConstraints. */
public class BasicConstraints extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.BasicConstraints b;

    public BasicConstraints(org.bouncycastle.asn1.x509.BasicConstraints b) {
        this.b = b;
    }

    public static BasicConstraints getInstance(Object o) {
        if (o == null || o instanceof BasicConstraints) {
            return (BasicConstraints) o;
        }
        return new BasicConstraints(org.bouncycastle.asn1.x509.BasicConstraints.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public boolean isCA() {
        return b.isCA();
    }

    public java.math.BigInteger getPathLenConstraint() {
        return b.getPathLenConstraint();
    }

    public BasicConstraints(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.BasicConstraints.getInstance(BC.in(seq)));
    }

    public String toString() {
        return b.toString();
    }
}
