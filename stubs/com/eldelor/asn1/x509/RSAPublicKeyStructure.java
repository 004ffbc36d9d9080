package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's RSAPublicKeyStructure (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.pkcs.RSAPublicKey. */
public class RSAPublicKeyStructure extends ASN1Encodable {
    final org.bouncycastle.asn1.pkcs.RSAPublicKey b;

    public RSAPublicKeyStructure(org.bouncycastle.asn1.pkcs.RSAPublicKey b) {
        this.b = b;
    }

    public RSAPublicKeyStructure(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.pkcs.RSAPublicKey.getInstance(BC.in(seq)));
    }

    public static RSAPublicKeyStructure getInstance(Object o) {
        if (o == null || o instanceof RSAPublicKeyStructure) {
            return (RSAPublicKeyStructure) o;
        }
        return new RSAPublicKeyStructure(org.bouncycastle.asn1.pkcs.RSAPublicKey.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public RSAPublicKeyStructure(java.math.BigInteger modulus, java.math.BigInteger exponent) {
        this(new org.bouncycastle.asn1.pkcs.RSAPublicKey(modulus, exponent));
    }

    public java.math.BigInteger getModulus() {
        return b.getModulus();
    }

    public java.math.BigInteger getPublicExponent() {
        return b.getPublicExponent();
    }
}
