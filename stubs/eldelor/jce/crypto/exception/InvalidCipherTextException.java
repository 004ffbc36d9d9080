package eldelor.jce.crypto.exception;

/** Stand-in for the provider's InvalidCipherTextException: a cipher text that does not decrypt (bad padding). */
public class InvalidCipherTextException extends CryptoException {
    public InvalidCipherTextException() {
    }

    public InvalidCipherTextException(String message) {
        super(message);
    }
}
