package com.eldelor.asn1.x509;

import java.io.IOException;

import com.eldelor.asn1.ASN1Object;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.ASN1OctetString;
import com.eldelor.asn1.BC;

/** Stand-in for the outside ASN.1 library's X509Extension (old-style API): one extension's criticality and value. */
public class X509Extension {
    public static final ASN1ObjectIdentifier subjectKeyIdentifier = BC.oid(org.bouncycastle.asn1.x509.Extension.subjectKeyIdentifier);
    public static final ASN1ObjectIdentifier keyUsage = BC.oid(org.bouncycastle.asn1.x509.Extension.keyUsage);
    public static final ASN1ObjectIdentifier subjectAlternativeName = BC.oid(org.bouncycastle.asn1.x509.Extension.subjectAlternativeName);
    public static final ASN1ObjectIdentifier issuerAlternativeName = BC.oid(org.bouncycastle.asn1.x509.Extension.issuerAlternativeName);
    public static final ASN1ObjectIdentifier basicConstraints = BC.oid(org.bouncycastle.asn1.x509.Extension.basicConstraints);
    public static final ASN1ObjectIdentifier cRLNumber = BC.oid(org.bouncycastle.asn1.x509.Extension.cRLNumber);
    public static final ASN1ObjectIdentifier reasonCode = BC.oid(org.bouncycastle.asn1.x509.Extension.reasonCode);
    public static final ASN1ObjectIdentifier nameConstraints = BC.oid(org.bouncycastle.asn1.x509.Extension.nameConstraints);
    public static final ASN1ObjectIdentifier cRLDistributionPoints = BC.oid(org.bouncycastle.asn1.x509.Extension.cRLDistributionPoints);
    public static final ASN1ObjectIdentifier certificatePolicies = BC.oid(org.bouncycastle.asn1.x509.Extension.certificatePolicies);
    public static final ASN1ObjectIdentifier policyMappings = BC.oid(org.bouncycastle.asn1.x509.Extension.policyMappings);
    public static final ASN1ObjectIdentifier authorityKeyIdentifier = BC.oid(org.bouncycastle.asn1.x509.Extension.authorityKeyIdentifier);
    public static final ASN1ObjectIdentifier policyConstraints = BC.oid(org.bouncycastle.asn1.x509.Extension.policyConstraints);
    public static final ASN1ObjectIdentifier extendedKeyUsage = BC.oid(org.bouncycastle.asn1.x509.Extension.extendedKeyUsage);
    public static final ASN1ObjectIdentifier authorityInfoAccess = BC.oid(org.bouncycastle.asn1.x509.Extension.authorityInfoAccess);

    private final boolean critical;
    private final ASN1OctetString value;

    public X509Extension(boolean critical, ASN1OctetString value) {
        this.critical = critical;
        this.value = value;
    }

    public boolean isCritical() {
        return critical;
    }

    public ASN1OctetString getValue() {
        return value;
    }

    public static ASN1Object convertValueToObject(X509Extension ext) throws IllegalArgumentException {
        try {
            return ASN1Object.fromByteArray(ext.getValue().getOctets());
        } catch (IOException e) {
            throw new IllegalArgumentException("can't convert extension: " + e);
        }
    }
}
