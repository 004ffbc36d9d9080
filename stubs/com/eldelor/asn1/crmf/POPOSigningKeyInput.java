package com.eldelor.asn1.crmf;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's POPOSigningKeyInput (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.crmf.POPOSigningKeyInput. */
public class POPOSigningKeyInput extends ASN1Encodable {
    final org.bouncycastle.asn1.crmf.POPOSigningKeyInput b;

    public POPOSigningKeyInput(org.bouncycastle.asn1.crmf.POPOSigningKeyInput b) {
        this.b = b;
    }

    public static POPOSigningKeyInput getInstance(Object o) {
        if (o == null || o instanceof POPOSigningKeyInput) {
            return (POPOSigningKeyInput) o;
        }
        return new POPOSigningKeyInput(org.bouncycastle.asn1.crmf.POPOSigningKeyInput.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public POPOSigningKeyInput(com.eldelor.asn1.x509.GeneralName sender, com.eldelor.asn1.x509.SubjectPublicKeyInfo publicKey) {
        this(new org.bouncycastle.asn1.crmf.POPOSigningKeyInput(org.bouncycastle.asn1.x509.GeneralName.getInstance(BC.in(sender)), org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(BC.in(publicKey))));
    }
}
