package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's GenRepContent (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.GenRepContent. */
public class GenRepContent extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.GenRepContent b;

    public GenRepContent(org.bouncycastle.asn1.cmp.GenRepContent b) {
        this.b = b;
    }

    public static GenRepContent getInstance(Object o) {
        if (o == null || o instanceof GenRepContent) {
            return (GenRepContent) o;
        }
        return new GenRepContent(org.bouncycastle.asn1.cmp.GenRepContent.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public InfoTypeAndValue[] toInfoTypeAndValueArray() {
        org.bouncycastle.asn1.cmp.InfoTypeAndValue[] n = b.toInfoTypeAndValueArray();
        if (n == null) {
            return null;
        }
        InfoTypeAndValue[] r = new InfoTypeAndValue[n.length];
        for (int i = 0; i < n.length; i++) {
            r[i] = new InfoTypeAndValue(n[i]);
        }
        return r;
    }
}
