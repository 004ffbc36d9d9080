package com.eldelor.asn1;

/** Stand-in for the outside ASN.1 library's BERSet (old-style API): hands on to BouncyCastle. */
public class BERSet extends DERSet {
    BERSet(org.bouncycastle.asn1.ASN1Set p) {
        super(p);
    }

    public BERSet() {
        super(new org.bouncycastle.asn1.BERSet());
    }

    public BERSet(DEREncodable obj) {
        super(new org.bouncycastle.asn1.BERSet(BC.bc(obj)));
    }

    public BERSet(ASN1EncodableVector v) {
        super(new org.bouncycastle.asn1.BERSet(v.bc()));
    }
}
