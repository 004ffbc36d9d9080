package com.eldelor.asn1.crmf;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's CertRequest (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.crmf.CertRequest. */
public class CertRequest extends ASN1Encodable {
    final org.bouncycastle.asn1.crmf.CertRequest b;

    public CertRequest(org.bouncycastle.asn1.crmf.CertRequest b) {
        this.b = b;
    }

    public static CertRequest getInstance(Object o) {
        if (o == null || o instanceof CertRequest) {
            return (CertRequest) o;
        }
        return new CertRequest(org.bouncycastle.asn1.crmf.CertRequest.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public CertRequest(int certReqId, CertTemplate certTemplate, Controls controls) {
        this(new org.bouncycastle.asn1.crmf.CertRequest(certReqId, certTemplate.b, controls == null ? null : controls.b));
    }
}
