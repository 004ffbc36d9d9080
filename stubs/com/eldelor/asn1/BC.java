package com.eldelor.asn1;

import java.util.Enumeration;

/** Stand-in helper of the outside ASN.1 library: turns BouncyCastle objects into this API's and back. */
public final class BC {
    private BC() {
    }

    /** This API's object for a BouncyCastle one (this API's objects pass as they are). */
    public static DERObject wrap(org.bouncycastle.asn1.ASN1Encodable e) {
        if (e == null) {
            return null;
        }
        if (e instanceof DEREncodable) {
            return ((DEREncodable) e).getDERObject();
        }
        org.bouncycastle.asn1.ASN1Primitive p = e.toASN1Primitive();
        if (p instanceof org.bouncycastle.asn1.BERSequence) {
            return new BERSequence((org.bouncycastle.asn1.ASN1Sequence) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1Sequence) {
            return new DERSequence((org.bouncycastle.asn1.ASN1Sequence) p);
        }
        if (p instanceof org.bouncycastle.asn1.BERSet) {
            return new BERSet((org.bouncycastle.asn1.ASN1Set) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1Set) {
            return new DERSet((org.bouncycastle.asn1.ASN1Set) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1TaggedObject) {
            return new DERTaggedObject((org.bouncycastle.asn1.ASN1TaggedObject) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1Integer) {
            return new DERInteger((org.bouncycastle.asn1.ASN1Integer) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1Enumerated) {
            return new DEREnumerated((org.bouncycastle.asn1.ASN1Enumerated) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1ObjectIdentifier) {
            return new ASN1ObjectIdentifier((org.bouncycastle.asn1.ASN1ObjectIdentifier) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1OctetString) {
            return new DEROctetString((org.bouncycastle.asn1.ASN1OctetString) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1BitString) {
            return new DERBitString((org.bouncycastle.asn1.ASN1BitString) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1UTCTime) {
            return new DERUTCTime((org.bouncycastle.asn1.ASN1UTCTime) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1GeneralizedTime) {
            return new DERGeneralizedTime((org.bouncycastle.asn1.ASN1GeneralizedTime) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1PrintableString) {
            return new DERPrintableString((org.bouncycastle.asn1.ASN1PrintableString) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1UTF8String) {
            return new DERUTF8String((org.bouncycastle.asn1.ASN1UTF8String) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1IA5String) {
            return new DERIA5String((org.bouncycastle.asn1.ASN1IA5String) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1Null) {
            return DERNull.INSTANCE;
        }
        if (p instanceof org.bouncycastle.asn1.ASN1Boolean) {
            return new DERBoolean((org.bouncycastle.asn1.ASN1Boolean) p);
        }
        return new DERUnknown(p);
    }

    /** The BouncyCastle primitive for one of this API's objects (so that BouncyCastle structures hold only its own). */
    public static org.bouncycastle.asn1.ASN1Primitive bc(DEREncodable e) {
        if (e == null) {
            return null;
        }
        return e.getDERObject().bc();
    }

    /**
     * For getInstance: this API's objects become BouncyCastle primitives, an X509Extension its
     * parsed value; others pass as they are.
     */
    public static Object in(Object o) {
        if (o instanceof DEREncodable) {
            return bc((DEREncodable) o);
        }
        if (o instanceof com.eldelor.asn1.x509.X509Extension) {
            return bc(com.eldelor.asn1.x509.X509Extension.convertValueToObject((com.eldelor.asn1.x509.X509Extension) o));
        }
        return o;
    }

    static Enumeration<Object> wrapAll(final Enumeration<?> en) {
        return new Enumeration<Object>() {
            public boolean hasMoreElements() {
                return en.hasMoreElements();
            }

            public Object nextElement() {
                return wrap((org.bouncycastle.asn1.ASN1Encodable) en.nextElement());
            }
        };
    }

    /** This API's identifier for a BouncyCastle one. */
    public static ASN1ObjectIdentifier oid(org.bouncycastle.asn1.ASN1ObjectIdentifier o) {
        return new ASN1ObjectIdentifier(o);
    }
}
