/*
 * Each getter here builds a new wrapper around the held BouncyCastle object on every call, while
 * the library's structure hands back the same stored field each time, so two calls give distinct
 * objects.
 */
package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.DERBitString;
import com.eldelor.asn1.DEREncodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's SubjectPublicKeyInfo (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.SubjectPublicKeyInfo. */
public class SubjectPublicKeyInfo extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.SubjectPublicKeyInfo b;

    public SubjectPublicKeyInfo(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo b) {
        this.b = b;
    }

    public SubjectPublicKeyInfo(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(BC.in(seq)));
    }

    public static SubjectPublicKeyInfo getInstance(Object o) {
        if (o == null || o instanceof SubjectPublicKeyInfo) {
            return (SubjectPublicKeyInfo) o;
        }
        return new SubjectPublicKeyInfo(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public SubjectPublicKeyInfo(AlgorithmIdentifier alg, DEREncodable key) {
        this(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {BC.bc(alg), new org.bouncycastle.asn1.DERBitString(key.getDERObject().getDEREncoded())})));
    }

    public AlgorithmIdentifier getAlgorithmId() {
        return new AlgorithmIdentifier(b.getAlgorithm());
    }

    public DERObject getPublicKey() throws java.io.IOException {
        return BC.wrap(b.parsePublicKey());
    }

    public DERBitString getPublicKeyData() {
        return (DERBitString) BC.wrap(b.getPublicKeyData());
    }
}
