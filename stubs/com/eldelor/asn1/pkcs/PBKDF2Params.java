package com.eldelor.asn1.pkcs;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's PBKDF2Params (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.pkcs.PBKDF2Params. */
public class PBKDF2Params extends ASN1Encodable {
    final org.bouncycastle.asn1.pkcs.PBKDF2Params b;

    public PBKDF2Params(org.bouncycastle.asn1.pkcs.PBKDF2Params b) {
        this.b = b;
    }

    public PBKDF2Params(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.pkcs.PBKDF2Params.getInstance(BC.in(seq)));
    }

    public static PBKDF2Params getInstance(Object o) {
        if (o == null || o instanceof PBKDF2Params) {
            return (PBKDF2Params) o;
        }
        return new PBKDF2Params(org.bouncycastle.asn1.pkcs.PBKDF2Params.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public byte[] getSalt() {
        return b.getSalt();
    }

    public java.math.BigInteger getIterationCount() {
        return b.getIterationCount();
    }

    public java.math.BigInteger getKeyLength() {
        return b.getKeyLength();
    }
}
