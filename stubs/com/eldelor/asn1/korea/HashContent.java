package com.eldelor.asn1.korea;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERBitString;
import com.eldelor.asn1.DERObject;
import com.eldelor.asn1.DERPrintableString;

/** Stand-in for the outside ASN.1 library's HashContent (Korean PKI): SEQUENCE { idn PrintableString, randomNum BIT STRING }, the input of a VID. */
public class HashContent extends ASN1Encodable {
    private final DERPrintableString idn;
    private final DERBitString randomNum;

    public HashContent(DERPrintableString idn, DERBitString randomNum) {
        this.idn = idn;
        this.randomNum = randomNum;
    }

    public DERObject toASN1Object() {
        return BC.wrap(new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] {BC.bc(idn), BC.bc(randomNum)}));
    }
}
