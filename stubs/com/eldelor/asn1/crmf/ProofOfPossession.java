package com.eldelor.asn1.crmf;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's ProofOfPossession (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.crmf.ProofOfPossession. */
public class ProofOfPossession extends ASN1Encodable {
    final org.bouncycastle.asn1.crmf.ProofOfPossession b;

    public ProofOfPossession(org.bouncycastle.asn1.crmf.ProofOfPossession b) {
        this.b = b;
    }

    public static ProofOfPossession getInstance(Object o) {
        if (o == null || o instanceof ProofOfPossession) {
            return (ProofOfPossession) o;
        }
        return new ProofOfPossession(org.bouncycastle.asn1.crmf.ProofOfPossession.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public ProofOfPossession(POPOSigningKey poposk) {
        this(new org.bouncycastle.asn1.crmf.ProofOfPossession(poposk.b));
    }
}
