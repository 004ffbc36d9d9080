package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's CertRepMessage (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.CertRepMessage. */
public class CertRepMessage extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.CertRepMessage b;

    public CertRepMessage(org.bouncycastle.asn1.cmp.CertRepMessage b) {
        this.b = b;
    }

    public static CertRepMessage getInstance(Object o) {
        if (o == null || o instanceof CertRepMessage) {
            return (CertRepMessage) o;
        }
        return new CertRepMessage(org.bouncycastle.asn1.cmp.CertRepMessage.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public CMPCertificate[] getCaPubs() {
        org.bouncycastle.asn1.cmp.CMPCertificate[] n = b.getCaPubs();
        if (n == null) {
            return null;
        }
        CMPCertificate[] r = new CMPCertificate[n.length];
        for (int i = 0; i < n.length; i++) {
            r[i] = new CMPCertificate(n[i]);
        }
        return r;
    }

    public CertResponse[] getResponse() {
        org.bouncycastle.asn1.cmp.CertResponse[] n = b.getResponse();
        if (n == null) {
            return null;
        }
        CertResponse[] r = new CertResponse[n.length];
        for (int i = 0; i < n.length; i++) {
            r[i] = new CertResponse(n[i]);
        }
        return r;
    }
}
