package com.eldelor.asn1.korea;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's EncryptedVID (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.ASN1Sequence. */
public class EncryptedVID extends ASN1Encodable {
    final org.bouncycastle.asn1.ASN1Sequence b;

    public EncryptedVID(org.bouncycastle.asn1.ASN1Sequence b) {
        this.b = b;
    }

    public static EncryptedVID getInstance(Object o) {
        if (o == null || o instanceof EncryptedVID) {
            return (EncryptedVID) o;
        }
        return new EncryptedVID(org.bouncycastle.asn1.ASN1Sequence.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
