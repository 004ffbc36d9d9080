package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.DEREncodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's GeneralName (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.GeneralName. */
public class GeneralName extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.GeneralName b;

    public GeneralName(org.bouncycastle.asn1.x509.GeneralName b) {
        this.b = b;
    }

    public GeneralName(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.GeneralName.getInstance(BC.in(seq)));
    }

    public static GeneralName getInstance(Object o) {
        if (o == null || o instanceof GeneralName) {
            return (GeneralName) o;
        }
        return new GeneralName(org.bouncycastle.asn1.x509.GeneralName.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public DEREncodable getName() {
        if (b.getTagNo() == directoryName) {
            return new com.eldelor.asn1.x500.X500Name(org.bouncycastle.asn1.x500.X500Name.getInstance(b.getName()));
        }
        return BC.wrap(b.getName());
    }

    public int getTagNo() {
        return b.getTagNo();
    }

    public static final int otherName = org.bouncycastle.asn1.x509.GeneralName.otherName;

    public static final int rfc822Name = org.bouncycastle.asn1.x509.GeneralName.rfc822Name;

    public static final int dNSName = org.bouncycastle.asn1.x509.GeneralName.dNSName;

    public static final int x400Address = org.bouncycastle.asn1.x509.GeneralName.x400Address;

    public static final int directoryName = org.bouncycastle.asn1.x509.GeneralName.directoryName;

    public static final int ediPartyName = org.bouncycastle.asn1.x509.GeneralName.ediPartyName;

    public static final int uniformResourceIdentifier = org.bouncycastle.asn1.x509.GeneralName.uniformResourceIdentifier;

    public static final int iPAddress = org.bouncycastle.asn1.x509.GeneralName.iPAddress;

    public static final int registeredID = org.bouncycastle.asn1.x509.GeneralName.registeredID;

    public GeneralName(int tag, String name) {
        this(new org.bouncycastle.asn1.x509.GeneralName(tag, name));
    }
}
