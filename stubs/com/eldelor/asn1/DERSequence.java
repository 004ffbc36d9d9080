package com.eldelor.asn1;

/** Stand-in for the outside ASN.1 library's DERSequence (old-style API): hands on to BouncyCastle. */
public class DERSequence extends ASN1Sequence {
    DERSequence(org.bouncycastle.asn1.ASN1Sequence p) {
        super(p);
    }

    public DERSequence() {
        super(new org.bouncycastle.asn1.DERSequence());
    }

    public DERSequence(DEREncodable obj) {
        super(new org.bouncycastle.asn1.DERSequence(BC.bc(obj)));
    }

    public DERSequence(ASN1EncodableVector v) {
        super(new org.bouncycastle.asn1.DERSequence(v.bc()));
    }

    public DERSequence(ASN1Encodable[] a) {
        super(new org.bouncycastle.asn1.DERSequence(bcAll(a)));
    }

    private static org.bouncycastle.asn1.ASN1Encodable[] bcAll(ASN1Encodable[] a) {
        org.bouncycastle.asn1.ASN1Encodable[] r = new org.bouncycastle.asn1.ASN1Encodable[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = BC.bc(a[i]);
        }
        return r;
    }
}
