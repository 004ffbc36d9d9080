package com.eldelor.asn1.nist;

import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;

/** Stand-in for the outside ASN.1 library's NISTObjectIdentifiers: the identifiers the code names. */
public interface NISTObjectIdentifiers {
    ASN1ObjectIdentifier id_sha224 = BC.oid(org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha224);
    ASN1ObjectIdentifier id_sha256 = BC.oid(org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha256);
    ASN1ObjectIdentifier id_sha384 = BC.oid(org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha384);
    ASN1ObjectIdentifier id_sha512 = BC.oid(org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha512);
}
