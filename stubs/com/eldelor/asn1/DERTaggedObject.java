package com.eldelor.asn1;

/** Stand-in for the outside ASN.1 library's DERTaggedObject (old-style API): hands on to BouncyCastle. */
public class DERTaggedObject extends ASN1TaggedObject {
    DERTaggedObject(org.bouncycastle.asn1.ASN1TaggedObject p) {
        super(p);
    }

    public DERTaggedObject(int tagNo, DEREncodable obj) {
        super(new org.bouncycastle.asn1.DERTaggedObject(true, tagNo, BC.bc(obj)));
    }

    public DERTaggedObject(boolean explicit, int tagNo, DEREncodable obj) {
        super(new org.bouncycastle.asn1.DERTaggedObject(explicit, tagNo, BC.bc(obj)));
    }
}
