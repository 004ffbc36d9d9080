package com.eldelor.asn1;

import java.io.IOException;

/** Stand-in for the outside ASN.1 library's ASN1Object (old-style API): hands on to BouncyCastle. */
public abstract class ASN1Object extends DERObject {
    protected org.bouncycastle.asn1.ASN1Primitive p;

    protected ASN1Object(org.bouncycastle.asn1.ASN1Primitive p) {
        this.p = p;
    }

    public org.bouncycastle.asn1.ASN1Primitive bc() {
        return p;
    }

    public static ASN1Object fromByteArray(byte[] data) throws IOException {
        return (ASN1Object) BC.wrap(org.bouncycastle.asn1.ASN1Primitive.fromByteArray(data));
    }
}
