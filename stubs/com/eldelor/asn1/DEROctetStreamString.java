package com.eldelor.asn1;

/**
 * Stand-in for the outside ASN.1 library's DEROctetStreamString: the place of an OCTET STRING of a
 * known length whose bytes are streamed after the encoding of the structure around it (the
 * ...SizeFake classes leave them out).
 */
public class DEROctetStreamString extends DEROctetString {
    public DEROctetStreamString(int length) {
        super(new byte[length]);
    }
}
