package com.eldelor.asn1.x500;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's X500Name (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x500.X500Name. */
public class X500Name extends ASN1Encodable {
    final org.bouncycastle.asn1.x500.X500Name b;

    public X500Name(org.bouncycastle.asn1.x500.X500Name b) {
        this.b = b;
    }

    public X500Name(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x500.X500Name.getInstance(BC.in(seq)));
    }

    public static X500Name getInstance(Object o) {
        if (o == null || o instanceof X500Name) {
            return (X500Name) o;
        }
        return new X500Name(org.bouncycastle.asn1.x500.X500Name.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public RDN[] getRDNs() {
        org.bouncycastle.asn1.x500.RDN[] n = b.getRDNs();
        RDN[] r = new RDN[n.length];
        for (int i = 0; i < n.length; i++) {
            r[i] = new RDN(n[i]);
        }
        return r;
    }

    public String toString() {
        return b.toString();
    }
}
