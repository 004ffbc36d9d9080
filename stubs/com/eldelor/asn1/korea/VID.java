package com.eldelor.asn1.korea;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1OctetString;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;
import com.eldelor.asn1.x509.AlgorithmIdentifier;

/** Stand-in for the outside ASN.1 library's VID (Korean PKI): SEQUENCE { hashAlg AlgorithmIdentifier, virtualID OCTET STRING }. */
public class VID extends ASN1Encodable {
    final org.bouncycastle.asn1.ASN1Sequence b;

    public VID(org.bouncycastle.asn1.ASN1Sequence b) {
        this.b = b;
    }

    public static VID getInstance(Object o) {
        if (o == null || o instanceof VID) {
            return (VID) o;
        }
        return new VID(org.bouncycastle.asn1.ASN1Sequence.getInstance(BC.in(o)));
    }

    public AlgorithmIdentifier getHashAlg() {
        return b.size() > 1 ? AlgorithmIdentifier.getInstance(b.getObjectAt(0)) : null;
    }

    public ASN1OctetString getVirtualID() {
        return ASN1OctetString.getInstance(b.getObjectAt(b.size() - 1));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
