package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's DistributionPoint (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.DistributionPoint. */
public class DistributionPoint extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.DistributionPoint b;

    public DistributionPoint(org.bouncycastle.asn1.x509.DistributionPoint b) {
        this.b = b;
    }

    public DistributionPoint(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.DistributionPoint.getInstance(BC.in(seq)));
    }

    public static DistributionPoint getInstance(Object o) {
        if (o == null || o instanceof DistributionPoint) {
            return (DistributionPoint) o;
        }
        return new DistributionPoint(org.bouncycastle.asn1.x509.DistributionPoint.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public DistributionPointName getDistributionPoint() {
        return b.getDistributionPoint() == null ? null : new DistributionPointName(b.getDistributionPoint());
    }

    public GeneralNames getCRLIssuer() {
        return b.getCRLIssuer() == null ? null : new GeneralNames(b.getCRLIssuer());
    }
}
