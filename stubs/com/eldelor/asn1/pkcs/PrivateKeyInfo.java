package com.eldelor.asn1.pkcs;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's PrivateKeyInfo (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.pkcs.PrivateKeyInfo. */
public class PrivateKeyInfo extends ASN1Encodable {
    final org.bouncycastle.asn1.pkcs.PrivateKeyInfo b;

    public PrivateKeyInfo(org.bouncycastle.asn1.pkcs.PrivateKeyInfo b) {
        this.b = b;
    }

    public PrivateKeyInfo(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.pkcs.PrivateKeyInfo.getInstance(BC.in(seq)));
    }

    public static PrivateKeyInfo getInstance(Object o) {
        if (o == null || o instanceof PrivateKeyInfo) {
            return (PrivateKeyInfo) o;
        }
        return new PrivateKeyInfo(org.bouncycastle.asn1.pkcs.PrivateKeyInfo.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public PrivateKeyInfo(com.eldelor.asn1.x509.AlgorithmIdentifier alg, DERObject key) {
        this(org.bouncycastle.asn1.pkcs.PrivateKeyInfo.getInstance(new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {new org.bouncycastle.asn1.ASN1Integer(0), BC.bc(alg), new org.bouncycastle.asn1.DEROctetString(key.getDEREncoded())})));
    }

    public com.eldelor.asn1.x509.AlgorithmIdentifier getAlgorithmId() {
        return new com.eldelor.asn1.x509.AlgorithmIdentifier(b.getPrivateKeyAlgorithm());
    }

    public DERObject getPrivateKey() {
        return parse();
    }

    private DERObject parse() {
        try {
            return BC.wrap(b.parsePrivateKey());
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    public com.eldelor.asn1.ASN1Set getAttributes() {
        return b.getAttributes() == null ? null : com.eldelor.asn1.ASN1Set.getInstance(b.getAttributes());
    }

    public PrivateKeyInfo(com.eldelor.asn1.x509.AlgorithmIdentifier alg, DERObject key, com.eldelor.asn1.ASN1Set attributes) {
        this(org.bouncycastle.asn1.pkcs.PrivateKeyInfo.getInstance(new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {new org.bouncycastle.asn1.ASN1Integer(0), BC.bc(alg), new org.bouncycastle.asn1.DEROctetString(key.getDEREncoded()), new org.bouncycastle.asn1.DERTaggedObject(false, 0, BC.bc(attributes))})));
    }
}
