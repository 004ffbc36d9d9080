package com.eldelor.asn1;


/** Stand-in for the outside ASN.1 library's DERPrintableString (old-style API): hands on to BouncyCastle. */
public class DERPrintableString extends ASN1Object {
    DERPrintableString(org.bouncycastle.asn1.ASN1PrintableString p) {
        super(p);
    }

    org.bouncycastle.asn1.ASN1PrintableString b() {
        return (org.bouncycastle.asn1.ASN1PrintableString) p;
    }

    public static DERPrintableString getInstance(Object o) {
        if (o == null || o instanceof DERPrintableString) {
            return (DERPrintableString) o;
        }
        return (DERPrintableString) BC.wrap(org.bouncycastle.asn1.ASN1PrintableString.getInstance(BC.in(o)));
    }

    public static DERPrintableString getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERPrintableString) BC.wrap(org.bouncycastle.asn1.ASN1PrintableString.getInstance(obj.tagged(), explicit));
    }

    public DERPrintableString(String string) {
        super(new org.bouncycastle.asn1.DERPrintableString(string));
    }

    public DERPrintableString(byte[] string) {
        this(new String(string, java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    public String getString() {
        return b().getString();
    }

    public String toString() {
        return getString();
    }
}
