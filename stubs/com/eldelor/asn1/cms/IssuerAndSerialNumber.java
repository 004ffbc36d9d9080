package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's IssuerAndSerialNumber (old-style API): hands on to BouncyCastle's IssuerAndSerialNumber. */
public class IssuerAndSerialNumber extends ASN1Encodable {
    final org.bouncycastle.asn1.cms.IssuerAndSerialNumber b;

    public IssuerAndSerialNumber(org.bouncycastle.asn1.cms.IssuerAndSerialNumber b) {
        this.b = b;
    }

    public IssuerAndSerialNumber(com.eldelor.asn1.x500.X500Name name, java.math.BigInteger serialNumber) {
        this(new org.bouncycastle.asn1.cms.IssuerAndSerialNumber(org.bouncycastle.asn1.x500.X500Name.getInstance(BC.in(name)), serialNumber));
    }

    public static IssuerAndSerialNumber getInstance(Object o) {
        if (o == null || o instanceof IssuerAndSerialNumber) {
            return (IssuerAndSerialNumber) o;
        }
        return new IssuerAndSerialNumber(org.bouncycastle.asn1.cms.IssuerAndSerialNumber.getInstance(BC.in(o)));
    }

    public com.eldelor.asn1.x500.X500Name getName() {
        return new com.eldelor.asn1.x500.X500Name(b.getName());
    }

    public com.eldelor.asn1.DERInteger getSerialNumber() {
        return (com.eldelor.asn1.DERInteger) BC.wrap(b.getSerialNumber());
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
