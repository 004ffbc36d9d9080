package com.eldelor.asn1.oiw;

import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;

/** Stand-in for the outside ASN.1 library's OIWObjectIdentifiers: the identifiers the code names. */
public interface OIWObjectIdentifiers {
    ASN1ObjectIdentifier desCBC = BC.oid(org.bouncycastle.asn1.oiw.OIWObjectIdentifiers.desCBC);
    ASN1ObjectIdentifier idSHA1 = BC.oid(org.bouncycastle.asn1.oiw.OIWObjectIdentifiers.idSHA1);
}
