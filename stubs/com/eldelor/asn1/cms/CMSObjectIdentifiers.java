package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;

/** Stand-in for the outside ASN.1 library's CMSObjectIdentifiers: the identifiers the code names. */
public interface CMSObjectIdentifiers {
    /**
     * Only five identifiers; the library's interface also declares digestedData, compressedData
     * and others.
     */
    ASN1ObjectIdentifier data = BC.oid(org.bouncycastle.asn1.cms.CMSObjectIdentifiers.data);
    ASN1ObjectIdentifier encryptedData = BC.oid(org.bouncycastle.asn1.cms.CMSObjectIdentifiers.encryptedData);
    ASN1ObjectIdentifier envelopedData = BC.oid(org.bouncycastle.asn1.cms.CMSObjectIdentifiers.envelopedData);
    ASN1ObjectIdentifier signedAndEnvelopedData = BC.oid(org.bouncycastle.asn1.cms.CMSObjectIdentifiers.signedAndEnvelopedData);
    ASN1ObjectIdentifier signedData = BC.oid(org.bouncycastle.asn1.cms.CMSObjectIdentifiers.signedData);
}
