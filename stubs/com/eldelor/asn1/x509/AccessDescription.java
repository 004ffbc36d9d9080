package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's AccessDescription (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.AccessDescription. */
public class AccessDescription extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.AccessDescription b;

    public AccessDescription(org.bouncycastle.asn1.x509.AccessDescription b) {
        this.b = b;
    }

    public AccessDescription(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.AccessDescription.getInstance(BC.in(seq)));
    }

    public static AccessDescription getInstance(Object o) {
        if (o == null || o instanceof AccessDescription) {
            return (AccessDescription) o;
        }
        return new AccessDescription(org.bouncycastle.asn1.x509.AccessDescription.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public ASN1ObjectIdentifier getAccessMethod() {
        return BC.oid(b.getAccessMethod());
    }

    public GeneralName getAccessLocation() {
        return new GeneralName(b.getAccessLocation());
    }
}
