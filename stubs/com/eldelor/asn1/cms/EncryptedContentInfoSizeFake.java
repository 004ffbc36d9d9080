package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.DEROctetStreamString;
import com.eldelor.asn1.x509.AlgorithmIdentifier;

/** Stand-in for the outside ASN.1 library's EncryptedContentInfoSizeFake: an EncryptedContentInfo whose content is streamed. */
public class EncryptedContentInfoSizeFake extends EncryptedContentInfo {
    public EncryptedContentInfoSizeFake(ASN1ObjectIdentifier contentType, AlgorithmIdentifier contentEncryptionAlgorithm,
            DEROctetStreamString encryptedContent) {
        super(contentType, contentEncryptionAlgorithm, encryptedContent);
    }
}
