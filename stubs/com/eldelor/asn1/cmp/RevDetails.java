package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's RevDetails (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.RevDetails. */
public class RevDetails extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.RevDetails b;

    public RevDetails(org.bouncycastle.asn1.cmp.RevDetails b) {
        this.b = b;
    }

    public static RevDetails getInstance(Object o) {
        if (o == null || o instanceof RevDetails) {
            return (RevDetails) o;
        }
        return new RevDetails(org.bouncycastle.asn1.cmp.RevDetails.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public RevDetails(com.eldelor.asn1.crmf.CertTemplate certDetails, com.eldelor.asn1.x509.ReasonFlags reason) {
        this(new org.bouncycastle.asn1.cmp.RevDetails(org.bouncycastle.asn1.crmf.CertTemplate.getInstance(BC.in(certDetails)), new org.bouncycastle.asn1.x509.Extensions(new org.bouncycastle.asn1.x509.Extension(org.bouncycastle.asn1.x509.Extension.reasonCode, false, reason.getDEREncoded()))));
    }
}
