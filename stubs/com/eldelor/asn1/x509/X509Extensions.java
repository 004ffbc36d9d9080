package com.eldelor.asn1.x509;

import java.util.Enumeration;
import java.util.Vector;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.ASN1OctetString;
import com.eldelor.asn1.BC;
import com.eldelor.asn1.DERObject;

/** Stand-in for the outside ASN.1 library's X509Extensions (old-style API): hands on to BouncyCastle's Extensions. */
public class X509Extensions extends ASN1Encodable {
    final org.bouncycastle.asn1.x509.Extensions b;

    public X509Extensions(org.bouncycastle.asn1.x509.Extensions b) {
        this.b = b;
    }

    public static X509Extensions getInstance(Object o) {
        if (o == null || o instanceof X509Extensions) {
            return (X509Extensions) o;
        }
        return new X509Extensions(org.bouncycastle.asn1.x509.Extensions.getInstance(BC.in(o)));
    }

    public X509Extension getExtension(ASN1ObjectIdentifier oid) {
        org.bouncycastle.asn1.x509.Extension e = b.getExtension((org.bouncycastle.asn1.ASN1ObjectIdentifier) oid.bc());
        if (e == null) {
            return null;
        }
        // A new X509Extension is built on every lookup, where the library returns the one it
        // stores, so two lookups of the same identifier give unequal objects here.
        return new X509Extension(e.isCritical(), (ASN1OctetString) BC.wrap(e.getExtnValue()));
    }

    public Enumeration oids() {
        Vector<ASN1ObjectIdentifier> v = new Vector<ASN1ObjectIdentifier>();
        for (org.bouncycastle.asn1.ASN1ObjectIdentifier o : b.getExtensionOIDs()) {
            v.add(BC.oid(o));
        }
        return v.elements();
    }

    public DERObject toASN1Object() {
        return BC.wrap(b);
    }
}
