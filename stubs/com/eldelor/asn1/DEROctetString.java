package com.eldelor.asn1;

import java.io.IOException;

/** Stand-in for the outside ASN.1 library's DEROctetString (old-style API): hands on to BouncyCastle. */
public class DEROctetString extends ASN1OctetString {
    DEROctetString(org.bouncycastle.asn1.ASN1OctetString p) {
        super(p);
    }

    public DEROctetString(byte[] string) {
        super(new org.bouncycastle.asn1.DEROctetString(string));
    }

    public DEROctetString(DEREncodable obj) throws IOException {
        super(new org.bouncycastle.asn1.DEROctetString(BC.bc(obj)));
    }
}
