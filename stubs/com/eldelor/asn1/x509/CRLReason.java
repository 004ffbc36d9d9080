package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's CRLReason (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.CRLReason. */
public class CRLReason extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.CRLReason b;

    public CRLReason(org.bouncycastle.asn1.x509.CRLReason b) {
        this.b = b;
    }

    public CRLReason(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.CRLReason.getInstance(BC.in(seq)));
    }

    public static CRLReason getInstance(Object o) {
        if (o == null || o instanceof CRLReason) {
            return (CRLReason) o;
        }
        return new CRLReason(org.bouncycastle.asn1.x509.CRLReason.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public CRLReason(com.eldelor.asn1.DEREnumerated reason) {
        this(org.bouncycastle.asn1.x509.CRLReason.getInstance(BC.in(reason)));
    }

    public java.math.BigInteger getValue() {
        return b.getValue();
    }

    public String toString() {
        return b.toString();
    }
}
