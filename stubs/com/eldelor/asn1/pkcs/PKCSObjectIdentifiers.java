package com.eldelor.asn1.pkcs;

import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;

/** Stand-in for the outside ASN.1 library's PKCSObjectIdentifiers: the identifiers the code names. */
public interface PKCSObjectIdentifiers {
    ASN1ObjectIdentifier des_EDE3_CBC = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.des_EDE3_CBC);
    ASN1ObjectIdentifier id_PBES2 = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.id_PBES2);
    ASN1ObjectIdentifier id_PBKDF2 = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.id_PBKDF2);
    ASN1ObjectIdentifier id_RSAES_OAEP = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.id_RSAES_OAEP);
    ASN1ObjectIdentifier id_RSASSA_PSS = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.id_RSASSA_PSS);
    ASN1ObjectIdentifier md2WithRSAEncryption = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.md2WithRSAEncryption);
    ASN1ObjectIdentifier md5 = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.md5);
    ASN1ObjectIdentifier md5WithRSAEncryption = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.md5WithRSAEncryption);
    ASN1ObjectIdentifier pbeWithMD5AndDES_CBC = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.pbeWithMD5AndDES_CBC);
    ASN1ObjectIdentifier pbeWithSHA1AndDES_CBC = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.pbeWithSHA1AndDES_CBC);
    ASN1ObjectIdentifier pbeWithSHAAnd3_KeyTripleDES_CBC = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC);
    ASN1ObjectIdentifier pbewithSHAAnd40BitRC2_CBC = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.pbeWithSHAAnd40BitRC2_CBC);
    ASN1ObjectIdentifier rsaEncryption = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.rsaEncryption);
    ASN1ObjectIdentifier sha1WithRSAEncryption = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha1WithRSAEncryption);
    ASN1ObjectIdentifier sha256WithRSAEncryption = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha256WithRSAEncryption);
    ASN1ObjectIdentifier data = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.data);
    ASN1ObjectIdentifier signedData = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.signedData);
    ASN1ObjectIdentifier envelopedData = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.envelopedData);
    ASN1ObjectIdentifier signedAndEnvelopedData = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.signedAndEnvelopedData);
    ASN1ObjectIdentifier encryptedData = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.encryptedData);
    ASN1ObjectIdentifier pkcs_9_at_contentType = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.pkcs_9_at_contentType);
    ASN1ObjectIdentifier pkcs_9_at_messageDigest = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.pkcs_9_at_messageDigest);
    ASN1ObjectIdentifier pkcs_9_at_signingTime = BC.oid(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.pkcs_9_at_signingTime);
}
