package com.eldelor.asn1.pkcs;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's EncryptedPrivateKeyInfo (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo. */
public class EncryptedPrivateKeyInfo extends ASN1Encodable {
    final org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo b;

    public EncryptedPrivateKeyInfo(org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo b) {
        this.b = b;
    }

    public EncryptedPrivateKeyInfo(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo.getInstance(BC.in(seq)));
    }

    public static EncryptedPrivateKeyInfo getInstance(Object o) {
        if (o == null || o instanceof EncryptedPrivateKeyInfo) {
            return (EncryptedPrivateKeyInfo) o;
        }
        return new EncryptedPrivateKeyInfo(org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public EncryptedPrivateKeyInfo(com.eldelor.asn1.x509.AlgorithmIdentifier alg, byte[] data) {
        this(new org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BC.in(alg)), data));
    }

    public com.eldelor.asn1.x509.AlgorithmIdentifier getEncryptionAlgorithm() {
        return new com.eldelor.asn1.x509.AlgorithmIdentifier(b.getEncryptionAlgorithm());
    }

    public byte[] getEncryptedData() {
        return b.getEncryptedData();
    }
}
