package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's GeneralNames (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.GeneralNames. */
public class GeneralNames extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.GeneralNames b;

    public GeneralNames(org.bouncycastle.asn1.x509.GeneralNames b) {
        this.b = b;
    }

    public GeneralNames(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.GeneralNames.getInstance(BC.in(seq)));
    }

    public static GeneralNames getInstance(Object o) {
        if (o == null || o instanceof GeneralNames) {
            return (GeneralNames) o;
        }
        return new GeneralNames(org.bouncycastle.asn1.x509.GeneralNames.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public GeneralName[] getNames() {
        org.bouncycastle.asn1.x509.GeneralName[] n = b.getNames();
        GeneralName[] r = new GeneralName[n.length];
        for (int i = 0; i < n.length; i++) {
            r[i] = new GeneralName(n[i]);
        }
        return r;
    }
}
