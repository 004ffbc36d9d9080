package com.eldelor.asn1;

/** Stand-in for the outside ASN.1 library's DERObject (old-style API): hands on to BouncyCastle. */
public abstract class DERObject extends ASN1Encodable {
    /** The BouncyCastle primitive this object stands for. */
    public abstract org.bouncycastle.asn1.ASN1Primitive bc();

    public DERObject toASN1Object() {
        return this;
    }

    public String toString() {
        return bc().toString();
    }
}
