package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's GeneralSubtree (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.GeneralSubtree. */
public class GeneralSubtree extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.GeneralSubtree b;

    public GeneralSubtree(org.bouncycastle.asn1.x509.GeneralSubtree b) {
        this.b = b;
    }

    public GeneralSubtree(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.GeneralSubtree.getInstance(BC.in(seq)));
    }

    public static GeneralSubtree getInstance(Object o) {
        if (o == null || o instanceof GeneralSubtree) {
            return (GeneralSubtree) o;
        }
        return new GeneralSubtree(org.bouncycastle.asn1.x509.GeneralSubtree.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public GeneralName getBase() {
        return new GeneralName(b.getBase());
    }
}
