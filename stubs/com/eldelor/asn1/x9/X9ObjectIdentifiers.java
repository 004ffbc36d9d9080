package com.eldelor.asn1.x9;

import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;

/** Stand-in for the outside ASN.1 library's X9ObjectIdentifiers: the identifiers the code names. */
public interface X9ObjectIdentifiers {
    ASN1ObjectIdentifier ecdsa_with_SHA1 = BC.oid(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.ecdsa_with_SHA1);
    ASN1ObjectIdentifier id_dsa = BC.oid(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.id_dsa);
    ASN1ObjectIdentifier id_dsa_with_sha1 = BC.oid(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.id_dsa_with_sha1);
    ASN1ObjectIdentifier id_ecPublicKey = BC.oid(org.bouncycastle.asn1.x9.X9ObjectIdentifiers.id_ecPublicKey);
}
