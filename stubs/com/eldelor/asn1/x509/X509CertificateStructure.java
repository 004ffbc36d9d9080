/*
 * Each accessor in this stub makes a fresh wrapper per call over the BouncyCastle certificate's
 * parts, where the library's structure returns the stored fields, so identity checks between two
 * calls fail.
 */
package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.DERBitString;
import com.eldelor.asn1.DERInteger;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's X509CertificateStructure (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.Certificate. */
public class X509CertificateStructure extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.Certificate b;

    public X509CertificateStructure(org.bouncycastle.asn1.x509.Certificate b) {
        this.b = b;
    }

    public X509CertificateStructure(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.Certificate.getInstance(BC.in(seq)));
    }

    public static X509CertificateStructure getInstance(Object o) {
        if (o == null || o instanceof X509CertificateStructure) {
            return (X509CertificateStructure) o;
        }
        return new X509CertificateStructure(org.bouncycastle.asn1.x509.Certificate.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public TBSCertificateStructure getTBSCertificate() {
        return new TBSCertificateStructure(b.getTBSCertificate());
    }

    public DERInteger getSerialNumber() {
        return (DERInteger) BC.wrap(b.getSerialNumber());
    }

    public AlgorithmIdentifier getSignatureAlgorithm() {
        return new AlgorithmIdentifier(b.getSignatureAlgorithm());
    }

    public com.eldelor.asn1.x500.X500Name getIssuer() {
        return new com.eldelor.asn1.x500.X500Name(b.getIssuer());
    }

    public com.eldelor.asn1.x500.X500Name getSubject() {
        return new com.eldelor.asn1.x500.X500Name(b.getSubject());
    }

    public Time getStartDate() {
        return new Time(b.getStartDate());
    }

    public Time getEndDate() {
        return new Time(b.getEndDate());
    }

    public int getVersion() {
        return b.getVersionNumber();
    }

    public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return new SubjectPublicKeyInfo(b.getSubjectPublicKeyInfo());
    }

    public DERBitString getSignature() {
        return (DERBitString) BC.wrap(b.getSignature());
    }
}
