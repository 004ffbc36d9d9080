package com.eldelor.asn1.crmf;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's EncryptedValue (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.crmf.EncryptedValue. */
public class EncryptedValue extends ASN1Encodable {
    final org.bouncycastle.asn1.crmf.EncryptedValue b;

    public EncryptedValue(org.bouncycastle.asn1.crmf.EncryptedValue b) {
        this.b = b;
    }

    public static EncryptedValue getInstance(Object o) {
        if (o == null || o instanceof EncryptedValue) {
            return (EncryptedValue) o;
        }
        return new EncryptedValue(org.bouncycastle.asn1.crmf.EncryptedValue.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public com.eldelor.asn1.DERBitString getEncSymmKey() {
        return (com.eldelor.asn1.DERBitString) BC.wrap(b.getEncSymmKey());
    }

    public com.eldelor.asn1.DERBitString getEncValue() {
        return (com.eldelor.asn1.DERBitString) BC.wrap(b.getEncValue());
    }
}
