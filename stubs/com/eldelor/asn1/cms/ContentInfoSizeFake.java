package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1ObjectIdentifier;

/**
 * Stand-in for the outside ASN.1 library's ContentInfoSizeFake: the DER header of a ContentInfo
 * whose last contentLength bytes (the encrypted content) the caller writes after it.
 */
public class ContentInfoSizeFake extends ContentInfo {
    private final int contentLength;

    public ContentInfoSizeFake(ASN1ObjectIdentifier contentType, EnvelopedDataSizeFake content, int contentLength) {
        super(contentType, content);
        this.contentLength = contentLength;
    }

    public byte[] getDEREncoded() {
        byte[] full = super.getDEREncoded();
        byte[] head = new byte[full.length - contentLength];
        System.arraycopy(full, 0, head, 0, head.length);
        return head;
    }
}
