package com.eldelor.asn1;

/** Stand-in for the outside ASN.1 library's DERSet (old-style API): hands on to BouncyCastle. */
public class DERSet extends ASN1Set {
    DERSet(org.bouncycastle.asn1.ASN1Set p) {
        super(p);
    }

    public DERSet() {
        super(new org.bouncycastle.asn1.DERSet());
    }

    public DERSet(DEREncodable obj) {
        super(new org.bouncycastle.asn1.DERSet(BC.bc(obj)));
    }

    public DERSet(ASN1EncodableVector v) {
        super(new org.bouncycastle.asn1.DERSet(v.bc()));
    }
}
