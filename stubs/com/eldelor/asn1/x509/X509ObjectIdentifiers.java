package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;

/** Stand-in for the outside ASN.1 library's X509ObjectIdentifiers: the identifiers the code names. */
public interface X509ObjectIdentifiers {
    ASN1ObjectIdentifier id_ad_caIssuers = BC.oid(org.bouncycastle.asn1.x509.X509ObjectIdentifiers.id_ad_caIssuers);
    ASN1ObjectIdentifier id_ad_ocsp = BC.oid(org.bouncycastle.asn1.x509.X509ObjectIdentifiers.id_ad_ocsp);
}
