package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's AuthorityInformationAccess (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.AuthorityInformationAccess. */
public class AuthorityInformationAccess extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.AuthorityInformationAccess b;

    public AuthorityInformationAccess(org.bouncycastle.asn1.x509.AuthorityInformationAccess b) {
        this.b = b;
    }

    public AuthorityInformationAccess(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.AuthorityInformationAccess.getInstance(BC.in(seq)));
    }

    public static AuthorityInformationAccess getInstance(Object o) {
        if (o == null || o instanceof AuthorityInformationAccess) {
            return (AuthorityInformationAccess) o;
        }
        return new AuthorityInformationAccess(org.bouncycastle.asn1.x509.AuthorityInformationAccess.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public AccessDescription[] getAccessDescriptions() {
        org.bouncycastle.asn1.x509.AccessDescription[] n = b.getAccessDescriptions();
        AccessDescription[] r = new AccessDescription[n.length];
        for (int i = 0; i < n.length; i++) {
            r[i] = new AccessDescription(n[i]);
        }
        return r;
    }
}
