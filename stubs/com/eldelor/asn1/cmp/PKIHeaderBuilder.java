package com.eldelor.asn1.cmp;

import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERGeneralizedTime;
import com.eldelor.asn1.x509.AlgorithmIdentifier;
import com.eldelor.asn1.x509.GeneralName;

/** Stand-in for the outside ASN.1 library's PKIHeaderBuilder (old-style API): hands on to BouncyCastle's. */
public class PKIHeaderBuilder {
    private final org.bouncycastle.asn1.cmp.PKIHeaderBuilder b;

    public PKIHeaderBuilder(int pvno, GeneralName sender, GeneralName recipient) {
        b = new org.bouncycastle.asn1.cmp.PKIHeaderBuilder(pvno,
                org.bouncycastle.asn1.x509.GeneralName.getInstance(BC.in(sender)),
                org.bouncycastle.asn1.x509.GeneralName.getInstance(BC.in(recipient)));
    }

    public PKIHeaderBuilder setSenderKID(byte[] kid) {
        b.setSenderKID(kid);
        return this;
    }

    public PKIHeaderBuilder setSenderNonce(byte[] nonce) {
        b.setSenderNonce(nonce);
        return this;
    }

    public PKIHeaderBuilder setRecipNonce(byte[] nonce) {
        b.setRecipNonce(nonce);
        return this;
    }

    public PKIHeaderBuilder setTransactionID(byte[] tid) {
        b.setTransactionID(tid);
        return this;
    }

    public PKIHeaderBuilder setProtectionAlg(AlgorithmIdentifier aid) {
        b.setProtectionAlg(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BC.in(aid)));
        return this;
    }

    public PKIHeaderBuilder setMessageTime(DERGeneralizedTime time) {
        b.setMessageTime((org.bouncycastle.asn1.ASN1GeneralizedTime) time.bc());
        return this;
    }

    public PKIHeader build() {
        return new PKIHeader(b.build());
    }
}
