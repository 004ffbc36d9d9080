package com.eldelor.asn1;

/** Stand-in for the outside ASN.1 library's BERSequence (old-style API): hands on to BouncyCastle. */
public class BERSequence extends DERSequence {
    BERSequence(org.bouncycastle.asn1.ASN1Sequence p) {
        super(p);
    }

    public BERSequence() {
        super(new org.bouncycastle.asn1.BERSequence());
    }

    public BERSequence(DEREncodable obj) {
        super(new org.bouncycastle.asn1.BERSequence(BC.bc(obj)));
    }

    public BERSequence(ASN1EncodableVector v) {
        super(new org.bouncycastle.asn1.BERSequence(v.bc()));
    }
}
