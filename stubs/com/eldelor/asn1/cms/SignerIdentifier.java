package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's SignerIdentifier (old-style API): hands on to BouncyCastle's SignerIdentifier. */
public class SignerIdentifier extends ASN1Encodable {
    final org.bouncycastle.asn1.cms.SignerIdentifier b;

    public SignerIdentifier(org.bouncycastle.asn1.cms.SignerIdentifier b) {
        this.b = b;
    }

    public SignerIdentifier(IssuerAndSerialNumber id) {
        this(new org.bouncycastle.asn1.cms.SignerIdentifier(id.b));
    }

    public static SignerIdentifier getInstance(Object o) {
        if (o == null || o instanceof SignerIdentifier) {
            return (SignerIdentifier) o;
        }
        return new SignerIdentifier(org.bouncycastle.asn1.cms.SignerIdentifier.getInstance(BC.in(o)));
    }

    public boolean isTagged() {
        return b.isTagged();
    }

    public com.eldelor.asn1.DEREncodable getId() {
        return b.isTagged() ? BC.wrap(b.getId()) : new IssuerAndSerialNumber(org.bouncycastle.asn1.cms.IssuerAndSerialNumber.getInstance(b.getId()));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
