package com.eldelor.wizsign.others.crl;

/** Thrown by WizsignValidateCert when a certificate path or its revocation check can't be built. */
@SuppressWarnings("serial")
public class WizsignValidateException extends Exception {
    public WizsignValidateException(String message) {
        super(message);
    }
}
