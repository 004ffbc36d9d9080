package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's PKIMessage (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.PKIMessage. */
public class PKIMessage extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.PKIMessage b;

    public PKIMessage(org.bouncycastle.asn1.cmp.PKIMessage b) {
        this.b = b;
    }

    public static PKIMessage getInstance(Object o) {
        if (o == null || o instanceof PKIMessage) {
            return (PKIMessage) o;
        }
        return new PKIMessage(org.bouncycastle.asn1.cmp.PKIMessage.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public PKIMessage(PKIHeader header, PKIBody body) {
        this(new org.bouncycastle.asn1.cmp.PKIMessage(header.b, body.b));
    }

    public PKIMessage(PKIHeader header, PKIBody body, com.eldelor.asn1.DERBitString protection) {
        this(new org.bouncycastle.asn1.cmp.PKIMessage(header.b, body.b, (org.bouncycastle.asn1.ASN1BitString) protection.bc()));
    }

    public PKIHeader getHeader() {
        return new PKIHeader(b.getHeader());
    }

    public PKIBody getBody() {
        return new PKIBody(b.getBody());
    }
}
