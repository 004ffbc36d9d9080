package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1Set;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DEREncodable;
import com.eldelor.asn1.DERObject;

/**
 * Stand-in for the outside ASN.1 library's SignedAndEnveloped: PKCS #7 SignedAndEnvelopedData,
 * SEQUENCE { version, recipientInfos SET, digestAlgorithms SET, encryptedContentInfo,
 * certificates [0] IMPLICIT SET OPTIONAL, crls [1] IMPLICIT SET OPTIONAL, signerInfos SET }.
 */
public class SignedAndEnveloped extends ASN1Encodable {
    private final org.bouncycastle.asn1.ASN1Sequence b;

    public SignedAndEnveloped(org.bouncycastle.asn1.ASN1Sequence b) {
        this.b = b;
    }

    public SignedAndEnveloped(ASN1Set recipientInfos, ASN1Set digestAlgorithms, EncryptedContentInfo encryptedContentInfo,
            ASN1Set certificates, ASN1Set signerInfos) {
        org.bouncycastle.asn1.ASN1EncodableVector v = new org.bouncycastle.asn1.ASN1EncodableVector();
        v.add(new org.bouncycastle.asn1.ASN1Integer(1));
        v.add(BC.bc(recipientInfos));
        v.add(BC.bc(digestAlgorithms));
        v.add(BC.bc(encryptedContentInfo));
        if (certificates != null) {
            v.add(new org.bouncycastle.asn1.DERTaggedObject(false, 0, BC.bc(certificates)));
        }
        v.add(BC.bc(signerInfos));
        this.b = new org.bouncycastle.asn1.BERSequence(v);
    }

    public static SignedAndEnveloped getInstance(Object o) {
        if (o == null || o instanceof SignedAndEnveloped) {
            return (SignedAndEnveloped) o;
        }
        return new SignedAndEnveloped(org.bouncycastle.asn1.ASN1Sequence.getInstance(BC.in(o)));
    }

    private org.bouncycastle.asn1.ASN1TaggedObject tagged(int tagNo) {
        for (int i = 4; i < b.size(); i++) {
            if (b.getObjectAt(i) instanceof org.bouncycastle.asn1.ASN1TaggedObject
                    && ((org.bouncycastle.asn1.ASN1TaggedObject) b.getObjectAt(i)).getTagNo() == tagNo) {
                return (org.bouncycastle.asn1.ASN1TaggedObject) b.getObjectAt(i);
            }
        }
        return null;
    }

    public ASN1Set getRecipientInfos() {
        return ASN1Set.getInstance(b.getObjectAt(1));
    }

    public ASN1Set getDigestAlgorithms() {
        return ASN1Set.getInstance(b.getObjectAt(2));
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return EncryptedContentInfo.getInstance(b.getObjectAt(3));
    }

    /** The certificates, as the SET of [0]; null without one. */
    public DEREncodable getCertificate() {
        org.bouncycastle.asn1.ASN1TaggedObject t = tagged(0);
        return t == null ? null : BC.wrap(org.bouncycastle.asn1.ASN1Set.getInstance(t, false));
    }

    public ASN1Set getSignerInfos() {
        return ASN1Set.getInstance(b.getObjectAt(b.size() - 1));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
