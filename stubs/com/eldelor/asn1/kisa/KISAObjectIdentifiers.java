package com.eldelor.asn1.kisa;

import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;

/** Stand-in for the outside ASN.1 library's KISAObjectIdentifiers: the identifiers the code names. */
public interface KISAObjectIdentifiers {
    /** SEED in CBC mode (KISA). */
    ASN1ObjectIdentifier seedCBC = new ASN1ObjectIdentifier("1.2.410.200004.1.4");
    /** PBE with SHA-1 and SEED-CBC. */
    ASN1ObjectIdentifier seedCBCWithSHA1 = new ASN1ObjectIdentifier("1.2.410.200004.1.15");
    /** ARIA-128 in CBC mode. */
    ASN1ObjectIdentifier ariaCBC = new ASN1ObjectIdentifier("1.2.410.200046.1.1.2");
    ASN1ObjectIdentifier kcdsa = new ASN1ObjectIdentifier("1.2.410.200004.1.1");
    ASN1ObjectIdentifier has160 = new ASN1ObjectIdentifier("1.2.410.200004.1.2");
    ASN1ObjectIdentifier kcdsaWithHAS160 = new ASN1ObjectIdentifier("1.2.410.200004.1.8");
    ASN1ObjectIdentifier kcdsaWithSHA1 = new ASN1ObjectIdentifier("1.2.410.200004.1.9");
    ASN1ObjectIdentifier kcdsa1 = new ASN1ObjectIdentifier("1.2.410.200004.1.21");
    ASN1ObjectIdentifier kcdsa256 = new ASN1ObjectIdentifier("1.2.410.200004.1.21.1");
    ASN1ObjectIdentifier kcdsaWithSHA256 = new ASN1ObjectIdentifier("1.2.410.200004.1.21.2");
    ASN1ObjectIdentifier id_kisa_identifyData = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1");
    ASN1ObjectIdentifier id_VID = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.1");
    ASN1ObjectIdentifier id_EncryptedVID = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.2");
    ASN1ObjectIdentifier id_randomNum = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3");
}
