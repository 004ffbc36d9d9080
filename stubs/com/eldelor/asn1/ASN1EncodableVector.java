package com.eldelor.asn1;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the outside ASN.1 library's ASN1EncodableVector (old-style API): hands on to BouncyCastle. */
public class ASN1EncodableVector {
    private final List<DEREncodable> v = new ArrayList<DEREncodable>();

    public void add(DEREncodable obj) {
        v.add(obj);
    }

    public DEREncodable get(int i) {
        return v.get(i);
    }

    public int size() {
        return v.size();
    }

    /** The BouncyCastle vector of the same items. */
    public org.bouncycastle.asn1.ASN1EncodableVector bc() {
        org.bouncycastle.asn1.ASN1EncodableVector r = new org.bouncycastle.asn1.ASN1EncodableVector();
        for (DEREncodable e : v) {
            r.add(BC.bc(e));
        }
        return r;
    }
}
