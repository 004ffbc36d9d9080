package com.eldelor.asn1;


/** Stand-in for the outside ASN.1 library's DERBitString (old-style API): hands on to BouncyCastle. */
public class DERBitString extends ASN1Object {
    DERBitString(org.bouncycastle.asn1.ASN1BitString p) {
        super(p);
    }

    org.bouncycastle.asn1.ASN1BitString b() {
        return (org.bouncycastle.asn1.ASN1BitString) p;
    }

    public static DERBitString getInstance(Object o) {
        if (o == null || o instanceof DERBitString) {
            return (DERBitString) o;
        }
        return (DERBitString) BC.wrap(org.bouncycastle.asn1.ASN1BitString.getInstance(BC.in(o)));
    }

    public static DERBitString getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERBitString) BC.wrap(org.bouncycastle.asn1.ASN1BitString.getInstance(obj.tagged(), explicit));
    }

    public DERBitString(byte[] data) {
        super(new org.bouncycastle.asn1.DERBitString(data));
    }

    public DERBitString(byte[] data, int padBits) {
        super(new org.bouncycastle.asn1.DERBitString(data, padBits));
    }

    public DERBitString(int value) {
        super(new org.bouncycastle.asn1.DERBitString(value));
    }

    public DERBitString(DEREncodable obj) throws java.io.IOException {
        super(new org.bouncycastle.asn1.DERBitString(BC.bc(obj)));
    }

    public byte[] getBytes() {
        return b().getBytes();
    }

    public int getPadBits() {
        return b().getPadBits();
    }

    public int intValue() {
        return b().intValue();
    }

    public String getString() {
        return b().getString();
    }
}
