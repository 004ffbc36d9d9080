package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's PKIHeader (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.PKIHeader. */
public class PKIHeader extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.PKIHeader b;

    public PKIHeader(org.bouncycastle.asn1.cmp.PKIHeader b) {
        this.b = b;
    }

    public static PKIHeader getInstance(Object o) {
        if (o == null || o instanceof PKIHeader) {
            return (PKIHeader) o;
        }
        return new PKIHeader(org.bouncycastle.asn1.cmp.PKIHeader.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public PKIFreeText getFreeText() {
        return b.getFreeText() == null ? null : new PKIFreeText(b.getFreeText());
    }

    public com.eldelor.asn1.ASN1OctetString getSenderNonce() {
        return (com.eldelor.asn1.ASN1OctetString) BC.wrap(b.getSenderNonce());
    }
}
