package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's PKIConfirmContent (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.PKIConfirmContent. */
public class PKIConfirmContent extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.PKIConfirmContent b;

    public PKIConfirmContent(org.bouncycastle.asn1.cmp.PKIConfirmContent b) {
        this.b = b;
    }

    public static PKIConfirmContent getInstance(Object o) {
        if (o == null || o instanceof PKIConfirmContent) {
            return (PKIConfirmContent) o;
        }
        return new PKIConfirmContent(org.bouncycastle.asn1.cmp.PKIConfirmContent.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public PKIConfirmContent() {
        this(org.bouncycastle.asn1.cmp.PKIConfirmContent.getInstance(org.bouncycastle.asn1.DERNull.INSTANCE));
    }
}
