package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's ReasonFlags (old-style API): hands on to BouncyCastle's. */
public class ReasonFlags extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.ReasonFlags b;

    public ReasonFlags(int reasons) {
        this.b = new org.bouncycastle.asn1.x509.ReasonFlags(reasons);
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
