package com.eldelor.asn1;

/** Stand-in for the outside ASN.1 library's ASN1OctetString (old-style API): hands on to BouncyCastle. */
public abstract class ASN1OctetString extends ASN1Object {
    protected ASN1OctetString(org.bouncycastle.asn1.ASN1OctetString p) {
        super(p);
    }

    public static ASN1OctetString getInstance(Object o) {
        if (o == null || o instanceof ASN1OctetString) {
            return (ASN1OctetString) o;
        }
        return (ASN1OctetString) BC.wrap(org.bouncycastle.asn1.ASN1OctetString.getInstance(BC.in(o)));
    }

    public static ASN1OctetString getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (ASN1OctetString) BC.wrap(org.bouncycastle.asn1.ASN1OctetString.getInstance(obj.tagged(), explicit));
    }

    public byte[] getOctets() {
        return ((org.bouncycastle.asn1.ASN1OctetString) p).getOctets();
    }

    public java.io.InputStream getOctetStream() {
        return ((org.bouncycastle.asn1.ASN1OctetString) p).getOctetStream();
    }
}
