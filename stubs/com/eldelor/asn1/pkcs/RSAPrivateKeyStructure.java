package com.eldelor.asn1.pkcs;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's RSAPrivateKeyStructure (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.pkcs.RSAPrivateKey. */
public class RSAPrivateKeyStructure extends ASN1Encodable {
    final org.bouncycastle.asn1.pkcs.RSAPrivateKey b;

    public RSAPrivateKeyStructure(org.bouncycastle.asn1.pkcs.RSAPrivateKey b) {
        this.b = b;
    }

    public RSAPrivateKeyStructure(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.pkcs.RSAPrivateKey.getInstance(BC.in(seq)));
    }

    public static RSAPrivateKeyStructure getInstance(Object o) {
        if (o == null || o instanceof RSAPrivateKeyStructure) {
            return (RSAPrivateKeyStructure) o;
        }
        return new RSAPrivateKeyStructure(org.bouncycastle.asn1.pkcs.RSAPrivateKey.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

}
