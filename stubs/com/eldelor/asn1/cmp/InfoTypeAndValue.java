package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's InfoTypeAndValue (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.InfoTypeAndValue. */
public class InfoTypeAndValue extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.InfoTypeAndValue b;

    public InfoTypeAndValue(org.bouncycastle.asn1.cmp.InfoTypeAndValue b) {
        this.b = b;
    }

    public static InfoTypeAndValue getInstance(Object o) {
        if (o == null || o instanceof InfoTypeAndValue) {
            return (InfoTypeAndValue) o;
        }
        return new InfoTypeAndValue(org.bouncycastle.asn1.cmp.InfoTypeAndValue.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public InfoTypeAndValue(com.eldelor.asn1.ASN1ObjectIdentifier infoType) {
        this(new org.bouncycastle.asn1.cmp.InfoTypeAndValue((org.bouncycastle.asn1.ASN1ObjectIdentifier) infoType.bc()));
    }

    public com.eldelor.asn1.ASN1ObjectIdentifier getInfoType() {
        return BC.oid(b.getInfoType());
    }

    public ASN1Encodable getInfoValue() {
        return BC.wrap(b.getInfoValue());
    }
}
