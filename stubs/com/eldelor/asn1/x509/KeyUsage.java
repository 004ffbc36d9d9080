package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's KeyUsage (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.KeyUsage. */
public class KeyUsage extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.KeyUsage b;

    public KeyUsage(org.bouncycastle.asn1.x509.KeyUsage b) {
        this.b = b;
    }

    public KeyUsage(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.KeyUsage.getInstance(BC.in(seq)));
    }

    public static KeyUsage getInstance(Object o) {
        if (o == null || o instanceof KeyUsage) {
            return (KeyUsage) o;
        }
        return new KeyUsage(org.bouncycastle.asn1.x509.KeyUsage.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public KeyUsage(com.eldelor.asn1.DERBitString bits) {
        this(org.bouncycastle.asn1.x509.KeyUsage.getInstance(BC.in(bits)));
    }

    public String toString() {
        return b.toString();
    }
}
