package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's PKIBody (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.PKIBody. */
public class PKIBody extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.PKIBody b;

    public PKIBody(org.bouncycastle.asn1.cmp.PKIBody b) {
        this.b = b;
    }

    public static PKIBody getInstance(Object o) {
        if (o == null || o instanceof PKIBody) {
            return (PKIBody) o;
        }
        return new PKIBody(org.bouncycastle.asn1.cmp.PKIBody.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public PKIBody(int type, com.eldelor.asn1.DEREncodable content) {
        this(new org.bouncycastle.asn1.cmp.PKIBody(type, BC.bc(content)));
    }

    public int getType() {
        return b.getType();
    }

    public ASN1Encodable getContent() {
        return BC.wrap(b.getContent());
    }
}
