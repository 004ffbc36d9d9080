package com.eldelor.asn1.crmf;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's POPOSigningKey (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.crmf.POPOSigningKey. */
public class POPOSigningKey extends ASN1Encodable {
    final org.bouncycastle.asn1.crmf.POPOSigningKey b;

    public POPOSigningKey(org.bouncycastle.asn1.crmf.POPOSigningKey b) {
        this.b = b;
    }

    public static POPOSigningKey getInstance(Object o) {
        if (o == null || o instanceof POPOSigningKey) {
            return (POPOSigningKey) o;
        }
        return new POPOSigningKey(org.bouncycastle.asn1.crmf.POPOSigningKey.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public POPOSigningKey(POPOSigningKeyInput poposkIn, com.eldelor.asn1.x509.AlgorithmIdentifier aid, com.eldelor.asn1.DERBitString signature) {
        this(new org.bouncycastle.asn1.crmf.POPOSigningKey(poposkIn == null ? null : poposkIn.b, org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BC.in(aid)), (org.bouncycastle.asn1.ASN1BitString) signature.bc()));
    }
}
