package com.eldelor.asn1.korea;

import java.math.BigInteger;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's KCDSASignature: SEQUENCE { r INTEGER, s INTEGER }. */
public class KCDSASignature extends ASN1Encodable {
    private final BigInteger r;
    private final BigInteger s;

    public KCDSASignature(BigInteger r, BigInteger s) {
        this.r = r;
        this.s = s;
    }

    public static KCDSASignature getInstance(Object o) {
        if (o == null || o instanceof KCDSASignature) {
            return (KCDSASignature) o;
        }
        org.bouncycastle.asn1.ASN1Sequence seq = org.bouncycastle.asn1.ASN1Sequence.getInstance(BC.in(o));
        return new KCDSASignature(org.bouncycastle.asn1.ASN1Integer.getInstance(seq.getObjectAt(0)).getValue(),
                org.bouncycastle.asn1.ASN1Integer.getInstance(seq.getObjectAt(1)).getValue());
    }

    public BigInteger getR() {
        return r;
    }

    public BigInteger getS() {
        return s;
    }

    public DERObject toASN1Object() {
        return BC.wrap(new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {
                new org.bouncycastle.asn1.ASN1Integer(r), new org.bouncycastle.asn1.ASN1Integer(s)}));
    }
}
