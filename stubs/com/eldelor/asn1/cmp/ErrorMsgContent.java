package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's ErrorMsgContent (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.ErrorMsgContent. */
public class ErrorMsgContent extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.ErrorMsgContent b;

    public ErrorMsgContent(org.bouncycastle.asn1.cmp.ErrorMsgContent b) {
        this.b = b;
    }

    public static ErrorMsgContent getInstance(Object o) {
        if (o == null || o instanceof ErrorMsgContent) {
            return (ErrorMsgContent) o;
        }
        return new ErrorMsgContent(org.bouncycastle.asn1.cmp.ErrorMsgContent.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public PKIStatusInfo getPKIStatusInfo() {
        return new PKIStatusInfo(b.getPKIStatusInfo());
    }
}
