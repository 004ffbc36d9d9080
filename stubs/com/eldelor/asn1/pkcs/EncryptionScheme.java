package com.eldelor.asn1.pkcs;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.DEREncodable;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's EncryptionScheme (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.pkcs.EncryptionScheme. */
public class EncryptionScheme extends ASN1Encodable {
    final org.bouncycastle.asn1.pkcs.EncryptionScheme b;

    public EncryptionScheme(org.bouncycastle.asn1.pkcs.EncryptionScheme b) {
        this.b = b;
    }

    public EncryptionScheme(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.pkcs.EncryptionScheme.getInstance(BC.in(seq)));
    }

    public EncryptionScheme(ASN1ObjectIdentifier oid, DEREncodable params) {
        this(new org.bouncycastle.asn1.pkcs.EncryptionScheme((org.bouncycastle.asn1.ASN1ObjectIdentifier) oid.bc(), BC.bc(params)));
    }

    public static EncryptionScheme getInstance(Object o) {
        if (o == null || o instanceof EncryptionScheme) {
            return (EncryptionScheme) o;
        }
        return new EncryptionScheme(org.bouncycastle.asn1.pkcs.EncryptionScheme.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public ASN1ObjectIdentifier getAlgorithm() {
        return BC.oid(b.getAlgorithm());
    }

    public DERObject getObject() {
        return BC.wrap(b.getParameters());
    }

    public DEREncodable getParameters() {
        return BC.wrap(b.getParameters());
    }
}
