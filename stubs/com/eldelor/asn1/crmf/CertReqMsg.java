package com.eldelor.asn1.crmf;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's CertReqMsg (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.crmf.CertReqMsg. */
public class CertReqMsg extends ASN1Encodable {
    final org.bouncycastle.asn1.crmf.CertReqMsg b;

    public CertReqMsg(org.bouncycastle.asn1.crmf.CertReqMsg b) {
        this.b = b;
    }

    public static CertReqMsg getInstance(Object o) {
        if (o == null || o instanceof CertReqMsg) {
            return (CertReqMsg) o;
        }
        return new CertReqMsg(org.bouncycastle.asn1.crmf.CertReqMsg.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public CertReqMsg(CertRequest certReq, ProofOfPossession pop, AttributeTypeAndValue[] regInfo) {
        this(new org.bouncycastle.asn1.crmf.CertReqMsg(certReq.b, pop == null ? null : pop.b, bc(regInfo)));
    }

    private static org.bouncycastle.asn1.crmf.AttributeTypeAndValue[] bc(AttributeTypeAndValue[] a) {
        if (a == null) {
            return null;
        }
        org.bouncycastle.asn1.crmf.AttributeTypeAndValue[] r = new org.bouncycastle.asn1.crmf.AttributeTypeAndValue[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = a[i].b;
        }
        return r;
    }
}
