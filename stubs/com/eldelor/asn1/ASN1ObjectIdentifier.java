package com.eldelor.asn1;


/** Stand-in for the outside ASN.1 library's ASN1ObjectIdentifier (old-style API): hands on to BouncyCastle. */
public class ASN1ObjectIdentifier extends ASN1Object {
    public ASN1ObjectIdentifier(org.bouncycastle.asn1.ASN1ObjectIdentifier p) {
        super(p);
    }

    org.bouncycastle.asn1.ASN1ObjectIdentifier b() {
        return (org.bouncycastle.asn1.ASN1ObjectIdentifier) p;
    }

    public static ASN1ObjectIdentifier getInstance(Object o) {
        if (o == null || o instanceof ASN1ObjectIdentifier) {
            return (ASN1ObjectIdentifier) o;
        }
        return (ASN1ObjectIdentifier) BC.wrap(org.bouncycastle.asn1.ASN1ObjectIdentifier.getInstance(BC.in(o)));
    }

    public static ASN1ObjectIdentifier getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (ASN1ObjectIdentifier) BC.wrap(org.bouncycastle.asn1.ASN1ObjectIdentifier.getInstance(obj.tagged(), explicit));
    }

    public ASN1ObjectIdentifier(String identifier) {
        super(new org.bouncycastle.asn1.ASN1ObjectIdentifier(identifier));
    }

    public String getId() {
        return b().getId();
    }

    public ASN1ObjectIdentifier branch(String branchID) {
        return new ASN1ObjectIdentifier(b().branch(branchID));
    }

    public String toString() {
        return getId();
    }
}
