package com.eldelor.asn1.misc;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;
import com.eldelor.asn1.DERIA5String;

/** Stand-in for the outside ASN.1 library's NetscapeRevocationURL (old-style API): hands on to BouncyCastle's. */
public class NetscapeRevocationURL extends ASN1Encodable {
    final org.bouncycastle.asn1.misc.NetscapeRevocationURL b;

    public NetscapeRevocationURL(DERIA5String value) {
        this.b = new org.bouncycastle.asn1.misc.NetscapeRevocationURL((org.bouncycastle.asn1.ASN1IA5String) value.bc());
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public String toString() {
        return b.toString();
    }
}
