package eldelor.jce.crypto.exception;

/** Stand-in for the provider's CryptoException: a failure of a crypto operation. */
public class CryptoException extends Exception {
    public CryptoException() {
    }

    public CryptoException(String message) {
        super(message);
    }
}
