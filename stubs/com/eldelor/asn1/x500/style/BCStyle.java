package com.eldelor.asn1.x500.style;

import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BC;

/** Stand-in for the outside ASN.1 library's BCStyle: the name attribute identifiers the code names. */
public class BCStyle {
    public static final ASN1ObjectIdentifier C = BC.oid(org.bouncycastle.asn1.x500.style.BCStyle.C);
    public static final ASN1ObjectIdentifier O = BC.oid(org.bouncycastle.asn1.x500.style.BCStyle.O);
    public static final ASN1ObjectIdentifier OU = BC.oid(org.bouncycastle.asn1.x500.style.BCStyle.OU);
    public static final ASN1ObjectIdentifier CN = BC.oid(org.bouncycastle.asn1.x500.style.BCStyle.CN);
    public static final ASN1ObjectIdentifier E = BC.oid(org.bouncycastle.asn1.x500.style.BCStyle.E);
    public static final ASN1ObjectIdentifier DC = BC.oid(org.bouncycastle.asn1.x500.style.BCStyle.DC);
}
