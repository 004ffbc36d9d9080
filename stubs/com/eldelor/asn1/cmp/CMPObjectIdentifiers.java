package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;

/** Stand-in for the outside ASN.1 library's CMPObjectIdentifiers: the identifiers the code names. */
public interface CMPObjectIdentifiers {
    ASN1ObjectIdentifier passwordBasedMac = BC.oid(org.bouncycastle.asn1.cmp.CMPObjectIdentifiers.passwordBasedMac);
    ASN1ObjectIdentifier it_caProtEncCert = BC.oid(org.bouncycastle.asn1.cmp.CMPObjectIdentifiers.it_caProtEncCert);
    ASN1ObjectIdentifier regCtrl_oldCertID = BC.oid(org.bouncycastle.asn1.cmp.CMPObjectIdentifiers.regCtrl_oldCertID);
}
