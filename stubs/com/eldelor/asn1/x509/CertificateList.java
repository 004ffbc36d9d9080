package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's CertificateList (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.CertificateList. */
public class CertificateList extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.CertificateList b;

    public CertificateList(org.bouncycastle.asn1.x509.CertificateList b) {
        this.b = b;
    }

    public CertificateList(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.CertificateList.getInstance(BC.in(seq)));
    }

    public static CertificateList getInstance(Object o) {
        if (o == null || o instanceof CertificateList) {
            return (CertificateList) o;
        }
        return new CertificateList(org.bouncycastle.asn1.x509.CertificateList.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
