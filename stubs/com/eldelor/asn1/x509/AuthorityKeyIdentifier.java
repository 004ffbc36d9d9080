package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's AuthorityKeyIdentifier (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.AuthorityKeyIdentifier. */
public class AuthorityKeyIdentifier extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.AuthorityKeyIdentifier b;

    public AuthorityKeyIdentifier(org.bouncycastle.asn1.x509.AuthorityKeyIdentifier b) {
        this.b = b;
    }

    public AuthorityKeyIdentifier(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.AuthorityKeyIdentifier.getInstance(BC.in(seq)));
    }

    public static AuthorityKeyIdentifier getInstance(Object o) {
        if (o == null || o instanceof AuthorityKeyIdentifier) {
            return (AuthorityKeyIdentifier) o;
        }
        return new AuthorityKeyIdentifier(org.bouncycastle.asn1.x509.AuthorityKeyIdentifier.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public byte[] getKeyIdentifier() {
        return b.getKeyIdentifier();
    }

    public java.math.BigInteger getAuthorityCertSerialNumber() {
        return b.getAuthorityCertSerialNumber();
    }

    public GeneralNames getAuthorityCertIssuer() {
        return b.getAuthorityCertIssuer() == null ? null : new GeneralNames(b.getAuthorityCertIssuer());
    }
}
