package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.DEREncodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's DistributionPointName (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.DistributionPointName. */
public class DistributionPointName extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.DistributionPointName b;

    public DistributionPointName(org.bouncycastle.asn1.x509.DistributionPointName b) {
        this.b = b;
    }

    public DistributionPointName(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.DistributionPointName.getInstance(BC.in(seq)));
    }

    public static DistributionPointName getInstance(Object o) {
        if (o == null || o instanceof DistributionPointName) {
            return (DistributionPointName) o;
        }
        return new DistributionPointName(org.bouncycastle.asn1.x509.DistributionPointName.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public int getType() {
        return b.getType();
    }

    public DEREncodable getName() {
        return BC.wrap(b.getName());
    }

    public static final int FULL_NAME = 0;
    public static final int NAME_RELATIVE_TO_CRL_ISSUER = 1;
}
