package com.eldelor.asn1;

/** Stand-in for the outside ASN.1 library's DEREncodable (old-style API): hands on to BouncyCastle. */
public interface DEREncodable {
    DERObject getDERObject();
}
