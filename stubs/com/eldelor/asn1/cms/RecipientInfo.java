package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's RecipientInfo (old-style API): hands on to BouncyCastle's RecipientInfo. */
public class RecipientInfo extends ASN1Encodable {
    final org.bouncycastle.asn1.cms.RecipientInfo b;

    public RecipientInfo(org.bouncycastle.asn1.cms.RecipientInfo b) {
        this.b = b;
    }

    public RecipientInfo(KeyTransRecipientInfo info) {
        this(new org.bouncycastle.asn1.cms.RecipientInfo(info.b));
    }

    public static RecipientInfo getInstance(Object o) {
        if (o == null || o instanceof RecipientInfo) {
            return (RecipientInfo) o;
        }
        return new RecipientInfo(org.bouncycastle.asn1.cms.RecipientInfo.getInstance(BC.in(o)));
    }

    public boolean isTagged() {
        return b.isTagged();
    }

    public com.eldelor.asn1.DEREncodable getInfo() {
        // Only key-transport info is typed here; the library also types key-agreement, KEK and
        // password recipient infos.
        return b.getInfo() instanceof org.bouncycastle.asn1.cms.KeyTransRecipientInfo ? new KeyTransRecipientInfo((org.bouncycastle.asn1.cms.KeyTransRecipientInfo) b.getInfo()) : BC.wrap(b.getInfo());
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
