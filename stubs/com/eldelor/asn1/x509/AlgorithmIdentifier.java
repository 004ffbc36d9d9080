package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.DEREncodable;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's AlgorithmIdentifier (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.AlgorithmIdentifier. */
public class AlgorithmIdentifier extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.AlgorithmIdentifier b;

    public AlgorithmIdentifier(org.bouncycastle.asn1.x509.AlgorithmIdentifier b) {
        this.b = b;
    }

    public AlgorithmIdentifier(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BC.in(seq)));
    }

    public static AlgorithmIdentifier getInstance(Object o) {
        if (o == null || o instanceof AlgorithmIdentifier) {
            return (AlgorithmIdentifier) o;
        }
        return new AlgorithmIdentifier(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public AlgorithmIdentifier(ASN1ObjectIdentifier oid) {
        this(new org.bouncycastle.asn1.x509.AlgorithmIdentifier((org.bouncycastle.asn1.ASN1ObjectIdentifier) oid.bc()));
    }

    public AlgorithmIdentifier(String oid) {
        this(new ASN1ObjectIdentifier(oid));
    }

    public AlgorithmIdentifier(ASN1ObjectIdentifier oid, DEREncodable params) {
        this(new org.bouncycastle.asn1.x509.AlgorithmIdentifier((org.bouncycastle.asn1.ASN1ObjectIdentifier) oid.bc(), BC.bc(params)));
    }

    public ASN1ObjectIdentifier getAlgorithm() {
        return BC.oid(b.getAlgorithm());
    }

    public ASN1ObjectIdentifier getObjectId() {
        return getAlgorithm();
    }

    public DEREncodable getParameters() {
        return BC.wrap(b.getParameters());
    }
}
