package com.eldelor.asn1.korea;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;
import com.eldelor.asn1.x500.AttributeTypeAndValue;

/** Stand-in for the outside ASN.1 library's IdentifyData (Korean PKI): SEQUENCE { realName UTF8String, userInfos SEQUENCE OF AttributeTypeAndValue }. */
public class IdentifyData extends ASN1Encodable {
    final org.bouncycastle.asn1.ASN1Sequence b;

    public IdentifyData(org.bouncycastle.asn1.ASN1Sequence b) {
        this.b = b;
    }

    public static IdentifyData getInstance(Object o) {
        if (o == null || o instanceof IdentifyData) {
            return (IdentifyData) o;
        }
        return new IdentifyData(org.bouncycastle.asn1.ASN1Sequence.getInstance(BC.in(o)));
    }

    public String getRealName() {
        return ((org.bouncycastle.asn1.ASN1String) b.getObjectAt(0)).getString();
    }

    public AttributeTypeAndValue[] getUserInfos() {
        if (b.size() < 2) {
            return null;
        }
        org.bouncycastle.asn1.ASN1Sequence s = org.bouncycastle.asn1.ASN1Sequence.getInstance(b.getObjectAt(1));
        AttributeTypeAndValue[] r = new AttributeTypeAndValue[s.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = new AttributeTypeAndValue(org.bouncycastle.asn1.x500.AttributeTypeAndValue.getInstance(s.getObjectAt(i)));
        }
        return r;
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
