package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's PKIFreeText (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.PKIFreeText. */
public class PKIFreeText extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.PKIFreeText b;

    public PKIFreeText(org.bouncycastle.asn1.cmp.PKIFreeText b) {
        this.b = b;
    }

    public static PKIFreeText getInstance(Object o) {
        if (o == null || o instanceof PKIFreeText) {
            return (PKIFreeText) o;
        }
        return new PKIFreeText(org.bouncycastle.asn1.cmp.PKIFreeText.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public int size() {
        return b.size();
    }

    public com.eldelor.asn1.DERUTF8String getStringAt(int i) {
        return (com.eldelor.asn1.DERUTF8String) BC.wrap(b.getStringAtUTF8(i));
    }
}
