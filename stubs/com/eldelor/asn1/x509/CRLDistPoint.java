package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's CRLDistPoint (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.CRLDistPoint. */
public class CRLDistPoint extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.CRLDistPoint b;

    public CRLDistPoint(org.bouncycastle.asn1.x509.CRLDistPoint b) {
        this.b = b;
    }

    public CRLDistPoint(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.CRLDistPoint.getInstance(BC.in(seq)));
    }

    public static CRLDistPoint getInstance(Object o) {
        if (o == null || o instanceof CRLDistPoint) {
            return (CRLDistPoint) o;
        }
        return new CRLDistPoint(org.bouncycastle.asn1.x509.CRLDistPoint.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public DistributionPoint[] getDistributionPoints() {
        org.bouncycastle.asn1.x509.DistributionPoint[] n = b.getDistributionPoints();
        DistributionPoint[] r = new DistributionPoint[n.length];
        for (int i = 0; i < n.length; i++) {
            r[i] = new DistributionPoint(n[i]);
        }
        return r;
    }
}
