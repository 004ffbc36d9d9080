package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's GenMsgContent (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.GenMsgContent. */
public class GenMsgContent extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.GenMsgContent b;

    public GenMsgContent(org.bouncycastle.asn1.cmp.GenMsgContent b) {
        this.b = b;
    }

    public static GenMsgContent getInstance(Object o) {
        if (o == null || o instanceof GenMsgContent) {
            return (GenMsgContent) o;
        }
        return new GenMsgContent(org.bouncycastle.asn1.cmp.GenMsgContent.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public GenMsgContent(InfoTypeAndValue itv) {
        this(new org.bouncycastle.asn1.cmp.GenMsgContent(itv.b));
    }
}
