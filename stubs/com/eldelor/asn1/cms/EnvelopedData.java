package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's EnvelopedData (old-style API): hands on to BouncyCastle's EnvelopedData. */
public class EnvelopedData extends ASN1Encodable {
    final org.bouncycastle.asn1.cms.EnvelopedData b;

    public EnvelopedData(org.bouncycastle.asn1.cms.EnvelopedData b) {
        this.b = b;
    }

    public EnvelopedData(Object originatorInfo, com.eldelor.asn1.ASN1Set recipientInfos, EncryptedContentInfo encryptedContentInfo, com.eldelor.asn1.ASN1Set unprotectedAttrs) {
        // The originatorInfo argument is ignored and always passed on as null, unlike the library,
        // which encodes a given OriginatorInfo.
        this(new org.bouncycastle.asn1.cms.EnvelopedData(null, org.bouncycastle.asn1.ASN1Set.getInstance(BC.in(recipientInfos)), encryptedContentInfo.b, unprotectedAttrs == null ? null : org.bouncycastle.asn1.ASN1Set.getInstance(BC.in(unprotectedAttrs))));
    }

    public static EnvelopedData getInstance(Object o) {
        if (o == null || o instanceof EnvelopedData) {
            return (EnvelopedData) o;
        }
        return new EnvelopedData(org.bouncycastle.asn1.cms.EnvelopedData.getInstance(BC.in(o)));
    }

    public com.eldelor.asn1.ASN1Set getRecipientInfos() {
        return com.eldelor.asn1.ASN1Set.getInstance(b.getRecipientInfos());
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return new EncryptedContentInfo(b.getEncryptedContentInfo());
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
