package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's ContentInfo (old-style API): hands on to BouncyCastle's ContentInfo. */
public class ContentInfo extends ASN1Encodable {
    final org.bouncycastle.asn1.cms.ContentInfo b;

    public ContentInfo(org.bouncycastle.asn1.cms.ContentInfo b) {
        this.b = b;
    }

    public ContentInfo(com.eldelor.asn1.ASN1ObjectIdentifier contentType, com.eldelor.asn1.DEREncodable content) {
        this(new org.bouncycastle.asn1.cms.ContentInfo((org.bouncycastle.asn1.ASN1ObjectIdentifier) contentType.bc(), BC.bc(content)));
    }

    public static ContentInfo getInstance(Object o) {
        if (o == null || o instanceof ContentInfo) {
            return (ContentInfo) o;
        }
        return new ContentInfo(org.bouncycastle.asn1.cms.ContentInfo.getInstance(BC.in(o)));
    }

    public com.eldelor.asn1.ASN1ObjectIdentifier getContentType() {
        return BC.oid(b.getContentType());
    }

    public com.eldelor.asn1.DEREncodable getContent() {
        return BC.wrap(b.getContent());
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
