package com.eldelor.asn1.crmf;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's Controls (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.crmf.Controls. */
public class Controls extends ASN1Encodable {
    final org.bouncycastle.asn1.crmf.Controls b;

    public Controls(org.bouncycastle.asn1.crmf.Controls b) {
        this.b = b;
    }

    public static Controls getInstance(Object o) {
        if (o == null || o instanceof Controls) {
            return (Controls) o;
        }
        return new Controls(org.bouncycastle.asn1.crmf.Controls.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public Controls(AttributeTypeAndValue atv) {
        this(new org.bouncycastle.asn1.crmf.Controls(atv.b));
    }
}
