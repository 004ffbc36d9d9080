package com.eldelor.asn1;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the outside ASN.1 library's ASN1InputStream (old-style API): hands on to BouncyCastle. */
public class ASN1InputStream extends FilterInputStream {
    private final org.bouncycastle.asn1.ASN1InputStream in;

    public ASN1InputStream(InputStream is) {
        this(new org.bouncycastle.asn1.ASN1InputStream(is));
    }

    public ASN1InputStream(byte[] data) {
        this(new org.bouncycastle.asn1.ASN1InputStream(data));
    }

    private ASN1InputStream(org.bouncycastle.asn1.ASN1InputStream in) {
        super(in);
        this.in = in;
    }

    public DERObject readObject() throws IOException {
        return BC.wrap(in.readObject());
    }
}
