package com.eldelor.asn1;

/** Stand-in for the outside ASN.1 library's DERNull (old-style API): hands on to BouncyCastle. */
public class DERNull extends ASN1Object {
    public static final DERNull INSTANCE = new DERNull();

    public DERNull() {
        super(org.bouncycastle.asn1.DERNull.INSTANCE);
    }
}
