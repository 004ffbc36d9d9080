package com.eldelor.asn1;

/** Stand-in for the outside ASN.1 library's primitive of a type it has no class for (old-style API): hands on to BouncyCastle. */
class DERUnknown extends ASN1Object {
    DERUnknown(org.bouncycastle.asn1.ASN1Primitive p) {
        super(p);
    }
}
