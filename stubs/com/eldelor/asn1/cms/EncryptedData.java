package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's EncryptedData (old-style API): hands on to BouncyCastle's EncryptedData. */
public class EncryptedData extends ASN1Encodable {
    final org.bouncycastle.asn1.cms.EncryptedData b;

    public EncryptedData(org.bouncycastle.asn1.cms.EncryptedData b) {
        this.b = b;
    }

    public EncryptedData(EncryptedContentInfo encInfo, com.eldelor.asn1.ASN1Set unprotectedAttrs) {
        this(new org.bouncycastle.asn1.cms.EncryptedData(encInfo.b, unprotectedAttrs == null ? null : org.bouncycastle.asn1.ASN1Set.getInstance(BC.in(unprotectedAttrs))));
    }

    public static EncryptedData getInstance(Object o) {
        if (o == null || o instanceof EncryptedData) {
            return (EncryptedData) o;
        }
        return new EncryptedData(org.bouncycastle.asn1.cms.EncryptedData.getInstance(BC.in(o)));
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return new EncryptedContentInfo(b.getEncryptedContentInfo());
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
