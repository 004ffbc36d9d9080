/*
 * Every getter in this stub wraps the BouncyCastle field in a new object on each call, unlike the
 * library's structure, which returns its stored field, so results of separate calls are never the
 * same object.
 */
package com.eldelor.asn1.x509;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.DERInteger;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's TBSCertificateStructure (old-style API): hands on to BouncyCastle's org.bouncycastle.asn1.x509.TBSCertificate. */
public class TBSCertificateStructure extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.TBSCertificate b;

    public TBSCertificateStructure(org.bouncycastle.asn1.x509.TBSCertificate b) {
        this.b = b;
    }

    public TBSCertificateStructure(com.eldelor.asn1.ASN1Sequence seq) {
        this(org.bouncycastle.asn1.x509.TBSCertificate.getInstance(BC.in(seq)));
    }

    public static TBSCertificateStructure getInstance(Object o) {
        if (o == null || o instanceof TBSCertificateStructure) {
            return (TBSCertificateStructure) o;
        }
        return new TBSCertificateStructure(org.bouncycastle.asn1.x509.TBSCertificate.getInstance(BC.in(o)));
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }

    public DERInteger getSerialNumber() {
        return (DERInteger) BC.wrap(b.getSerialNumber());
    }

    public AlgorithmIdentifier getSignature() {
        return new AlgorithmIdentifier(b.getSignature());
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

    public X509Extensions getExtensions() {
        return b.getExtensions() == null ? null : new X509Extensions(b.getExtensions());
    }
}
