package com.eldelor.asn1.pkcs;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's PBEParameter (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.pkcs.PBEParameter. */
public class PBEParameter extends ASN1Encodable {
    final org.bouncycastle.asn1.pkcs.PBEParameter b;

    public PBEParameter(org.bouncycastle.asn1.pkcs.PBEParameter b) {
        this.b = b;
    }

    public PBEParameter(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.pkcs.PBEParameter.getInstance(BC.in(seq)));
    }

    public static PBEParameter getInstance(Object o) {
        if (o == null || o instanceof PBEParameter) {
            return (PBEParameter) o;
        }
        return new PBEParameter(org.bouncycastle.asn1.pkcs.PBEParameter.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public PBEParameter(byte[] salt, int iterations) {
        this(new org.bouncycastle.asn1.pkcs.PBEParameter(salt, iterations));
    }

    public byte[] getSalt() {
        return b.getSalt();
    }

    public java.math.BigInteger getIterationCount() {
        return b.getIterationCount();
    }
}
