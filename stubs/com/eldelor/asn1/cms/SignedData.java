package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's SignedData (old-style API): hands on to BouncyCastle's SignedData. */
public class SignedData extends ASN1Encodable {
    final org.bouncycastle.asn1.cms.SignedData b;

    public SignedData(org.bouncycastle.asn1.cms.SignedData b) {
        this.b = b;
    }

    public SignedData(com.eldelor.asn1.ASN1Set digestAlgorithms, ContentInfo contentInfo, com.eldelor.asn1.ASN1Set certificates, com.eldelor.asn1.ASN1Set crls, com.eldelor.asn1.ASN1Set signerInfos) {
        this(new org.bouncycastle.asn1.cms.SignedData(org.bouncycastle.asn1.ASN1Set.getInstance(BC.in(digestAlgorithms)), contentInfo.b, certificates == null ? null : org.bouncycastle.asn1.ASN1Set.getInstance(BC.in(certificates)), crls == null ? null : org.bouncycastle.asn1.ASN1Set.getInstance(BC.in(crls)), org.bouncycastle.asn1.ASN1Set.getInstance(BC.in(signerInfos))));
    }

    public static SignedData getInstance(Object o) {
        if (o == null || o instanceof SignedData) {
            return (SignedData) o;
        }
        return new SignedData(org.bouncycastle.asn1.cms.SignedData.getInstance(BC.in(o)));
    }

    public ContentInfo getEncapContentInfo() {
        return new ContentInfo(b.getEncapContentInfo());
    }

    public com.eldelor.asn1.ASN1Set getDigestAlgorithms() {
        return com.eldelor.asn1.ASN1Set.getInstance(b.getDigestAlgorithms());
    }

    public com.eldelor.asn1.ASN1Set getCertificates() {
        return com.eldelor.asn1.ASN1Set.getInstance(b.getCertificates());
    }

    public com.eldelor.asn1.ASN1Set getSignerInfos() {
        return com.eldelor.asn1.ASN1Set.getInstance(b.getSignerInfos());
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
