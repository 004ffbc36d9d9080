package com.eldelor.asn1;

/** Stand-in for the outside ASN.1 library's ASN1TaggedObject (old-style API): hands on to BouncyCastle. */
public abstract class ASN1TaggedObject extends ASN1Object {
    protected ASN1TaggedObject(org.bouncycastle.asn1.ASN1TaggedObject p) {
        super(p);
    }

    org.bouncycastle.asn1.ASN1TaggedObject tagged() {
        return (org.bouncycastle.asn1.ASN1TaggedObject) p;
    }

    public static ASN1TaggedObject getInstance(Object o) {
        if (o == null || o instanceof ASN1TaggedObject) {
            return (ASN1TaggedObject) o;
        }
        return (ASN1TaggedObject) BC.wrap(org.bouncycastle.asn1.ASN1TaggedObject.getInstance(BC.in(o)));
    }

    public static ASN1TaggedObject getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (ASN1TaggedObject) BC.wrap(org.bouncycastle.asn1.ASN1TaggedObject.getInstance(obj.tagged(), explicit));
    }

    public int getTagNo() {
        return tagged().getTagNo();
    }

    public boolean isExplicit() {
        return tagged().isExplicit();
    }

    public boolean isEmpty() {
        return false;
    }

    /** The tagged content, read as explicitly tagged; an implicit tag's content is read by its type's getInstance(tagged, false). */
    public DERObject getObject() {
        return BC.wrap(tagged().getBaseObject());
    }
}
