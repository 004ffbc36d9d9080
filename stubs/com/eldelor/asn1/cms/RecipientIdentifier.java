package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's RecipientIdentifier (old-style API): hands on to BouncyCastle's RecipientIdentifier. */
public class RecipientIdentifier extends ASN1Encodable {
    final org.bouncycastle.asn1.cms.RecipientIdentifier b;

    public RecipientIdentifier(org.bouncycastle.asn1.cms.RecipientIdentifier b) {
        this.b = b;
    }

    public RecipientIdentifier(IssuerAndSerialNumber id) {
        this(new org.bouncycastle.asn1.cms.RecipientIdentifier(id.b));
    }

    public static RecipientIdentifier getInstance(Object o) {
        if (o == null || o instanceof RecipientIdentifier) {
            return (RecipientIdentifier) o;
        }
        return new RecipientIdentifier(org.bouncycastle.asn1.cms.RecipientIdentifier.getInstance(BC.in(o)));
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
