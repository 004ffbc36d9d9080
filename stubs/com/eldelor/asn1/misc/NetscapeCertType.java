package com.eldelor.asn1.misc;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;
import com.eldelor.asn1.DERBitString;

/** Stand-in for the outside ASN.1 library's NetscapeCertType (old-style API): hands on to BouncyCastle's. */
public class NetscapeCertType extends ASN1Encodable {
    final org.bouncycastle.asn1.misc.NetscapeCertType b;

    public NetscapeCertType(DERBitString value) {
        this.b = new org.bouncycastle.asn1.misc.NetscapeCertType((org.bouncycastle.asn1.ASN1BitString) value.bc());
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public String toString() {
        return b.toString();
    }
}
