package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1Set;

/** Stand-in for the outside ASN.1 library's EnvelopedDataSizeFake: an EnvelopedData whose encrypted content is streamed. */
public class EnvelopedDataSizeFake extends EnvelopedData {
    public EnvelopedDataSizeFake(Object originatorInfo, ASN1Set recipientInfos, EncryptedContentInfoSizeFake encryptedContentInfo,
            ASN1Set unprotectedAttrs, int contentLength) {
        super(originatorInfo, recipientInfos, encryptedContentInfo, unprotectedAttrs);
    }
}
