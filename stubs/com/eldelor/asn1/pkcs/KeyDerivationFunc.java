package com.eldelor.asn1.pkcs;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.DEREncodable;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's KeyDerivationFunc (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.pkcs.KeyDerivationFunc. */
public class KeyDerivationFunc extends ASN1Encodable {
    final org.bouncycastle.asn1.pkcs.KeyDerivationFunc b;

    public KeyDerivationFunc(org.bouncycastle.asn1.pkcs.KeyDerivationFunc b) {
        this.b = b;
    }

    public KeyDerivationFunc(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.pkcs.KeyDerivationFunc.getInstance(BC.in(seq)));
    }

    public KeyDerivationFunc(ASN1ObjectIdentifier oid, DEREncodable params) {
        this(new org.bouncycastle.asn1.pkcs.KeyDerivationFunc((org.bouncycastle.asn1.ASN1ObjectIdentifier) oid.bc(), BC.bc(params)));
    }

    public static KeyDerivationFunc getInstance(Object o) {
        if (o == null || o instanceof KeyDerivationFunc) {
            return (KeyDerivationFunc) o;
        }
        return new KeyDerivationFunc(org.bouncycastle.asn1.pkcs.KeyDerivationFunc.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public ASN1ObjectIdentifier getAlgorithm() {
        return BC.oid(b.getAlgorithm());
    }

    public DEREncodable getParameters() {
        return BC.wrap(b.getParameters());
    }
}
