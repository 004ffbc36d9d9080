package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's ProtectedPart (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.ProtectedPart. */
public class ProtectedPart extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.ProtectedPart b;

    public ProtectedPart(org.bouncycastle.asn1.cmp.ProtectedPart b) {
        this.b = b;
    }

    public static ProtectedPart getInstance(Object o) {
        if (o == null || o instanceof ProtectedPart) {
            return (ProtectedPart) o;
        }
        return new ProtectedPart(org.bouncycastle.asn1.cmp.ProtectedPart.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public ProtectedPart(PKIHeader header, PKIBody body) {
        this(new org.bouncycastle.asn1.cmp.ProtectedPart(header.b, body.b));
    }
}
