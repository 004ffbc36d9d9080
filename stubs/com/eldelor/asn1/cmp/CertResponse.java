package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's CertResponse (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.CertResponse. */
public class CertResponse extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.CertResponse b;

    public CertResponse(org.bouncycastle.asn1.cmp.CertResponse b) {
        this.b = b;
    }

    public static CertResponse getInstance(Object o) {
        if (o == null || o instanceof CertResponse) {
            return (CertResponse) o;
        }
        return new CertResponse(org.bouncycastle.asn1.cmp.CertResponse.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public PKIStatusInfo getStatus() {
        return new PKIStatusInfo(b.getStatus());
    }

    public CertifiedKeyPair getCertifiedKeyPair() {
        return b.getCertifiedKeyPair() == null ? null : new CertifiedKeyPair(b.getCertifiedKeyPair());
    }
}
