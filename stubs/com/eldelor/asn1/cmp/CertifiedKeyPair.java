package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's CertifiedKeyPair (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.CertifiedKeyPair. */
public class CertifiedKeyPair extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.CertifiedKeyPair b;

    public CertifiedKeyPair(org.bouncycastle.asn1.cmp.CertifiedKeyPair b) {
        this.b = b;
    }

    public static CertifiedKeyPair getInstance(Object o) {
        if (o == null || o instanceof CertifiedKeyPair) {
            return (CertifiedKeyPair) o;
        }
        return new CertifiedKeyPair(org.bouncycastle.asn1.cmp.CertifiedKeyPair.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public CertOrEncCert getCertOrEncCert() {
        return new CertOrEncCert(b.getCertOrEncCert());
    }
}
