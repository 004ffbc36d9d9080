package com.eldelor.asn1.pkcs;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's PBES2Parameters (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.pkcs.PBES2Parameters. */
public class PBES2Parameters extends ASN1Encodable {
    final org.bouncycastle.asn1.pkcs.PBES2Parameters b;

    public PBES2Parameters(org.bouncycastle.asn1.pkcs.PBES2Parameters b) {
        this.b = b;
    }

    public PBES2Parameters(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.pkcs.PBES2Parameters.getInstance(BC.in(seq)));
    }

    public static PBES2Parameters getInstance(Object o) {
        if (o == null || o instanceof PBES2Parameters) {
            return (PBES2Parameters) o;
        }
        return new PBES2Parameters(org.bouncycastle.asn1.pkcs.PBES2Parameters.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public KeyDerivationFunc getKeyDerivationFunc() {
        return new KeyDerivationFunc(b.getKeyDerivationFunc());
    }

    public EncryptionScheme getEncryptionScheme() {
        return new EncryptionScheme(b.getEncryptionScheme());
    }
}
