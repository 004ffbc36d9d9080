package com.eldelor.asn1.misc;

import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;

/** Stand-in for the outside ASN.1 library's MiscObjectIdentifiers: the identifiers the code names. */
public interface MiscObjectIdentifiers {
    ASN1ObjectIdentifier netscapeCertType = BC.oid(org.bouncycastle.asn1.misc.MiscObjectIdentifiers.netscapeCertType);
    ASN1ObjectIdentifier netscapeRevocationURL = BC.oid(org.bouncycastle.asn1.misc.MiscObjectIdentifiers.netscapeRevocationURL);
    ASN1ObjectIdentifier verisignCzagExtension = BC.oid(org.bouncycastle.asn1.misc.MiscObjectIdentifiers.verisignCzagExtension);
}
