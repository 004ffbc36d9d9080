package com.eldelor.asn1.crmf;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's CertTemplate (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.crmf.CertTemplate. */
public class CertTemplate extends ASN1Encodable {
    final org.bouncycastle.asn1.crmf.CertTemplate b;

    public CertTemplate(org.bouncycastle.asn1.crmf.CertTemplate b) {
        this.b = b;
    }

    public static CertTemplate getInstance(Object o) {
        if (o == null || o instanceof CertTemplate) {
            return (CertTemplate) o;
        }
        return new CertTemplate(org.bouncycastle.asn1.crmf.CertTemplate.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
