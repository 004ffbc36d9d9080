package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's PKIStatusInfo (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.PKIStatusInfo. */
public class PKIStatusInfo extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.PKIStatusInfo b;

    public PKIStatusInfo(org.bouncycastle.asn1.cmp.PKIStatusInfo b) {
        this.b = b;
    }

    public static PKIStatusInfo getInstance(Object o) {
        if (o == null || o instanceof PKIStatusInfo) {
            return (PKIStatusInfo) o;
        }
        return new PKIStatusInfo(org.bouncycastle.asn1.cmp.PKIStatusInfo.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public java.math.BigInteger getStatus() {
        return b.getStatus();
    }

    public PKIFreeText getStatusString() {
        return b.getStatusString() == null ? null : new PKIFreeText(b.getStatusString());
    }
}
