package com.eldelor.asn1;

import java.io.IOException;

/** Stand-in for the outside ASN.1 library's ASN1Encodable (old-style API): hands on to BouncyCastle. */
public abstract class ASN1Encodable extends org.bouncycastle.asn1.ASN1Object implements DEREncodable {
    public static final String DER = "DER";
    public static final String BER = "BER";

    public abstract DERObject toASN1Object();

    public DERObject getDERObject() {
        return toASN1Object();
    }

    public org.bouncycastle.asn1.ASN1Primitive toASN1Primitive() {
        return toASN1Object().bc();
    }

    public byte[] getDEREncoded() {
        try {
            return getEncoded(DER);
        } catch (IOException e) {
            return null;
        }
    }
}
