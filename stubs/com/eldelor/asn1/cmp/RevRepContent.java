package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's RevRepContent (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.cmp.RevRepContent. */
public class RevRepContent extends ASN1Encodable {
    final org.bouncycastle.asn1.cmp.RevRepContent b;

    public RevRepContent(org.bouncycastle.asn1.cmp.RevRepContent b) {
        this.b = b;
    }

    public static RevRepContent getInstance(Object o) {
        if (o == null || o instanceof RevRepContent) {
            return (RevRepContent) o;
        }
        return new RevRepContent(org.bouncycastle.asn1.cmp.RevRepContent.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public PKIStatusInfo[] getStatus() {
        org.bouncycastle.asn1.cmp.PKIStatusInfo[] n = b.getStatus();
        if (n == null) {
            return null;
        }
        PKIStatusInfo[] r = new PKIStatusInfo[n.length];
        for (int i = 0; i < n.length; i++) {
            r[i] = new PKIStatusInfo(n[i]);
        }
        return r;
    }
}
