package javak.crypto;

/** Stand-in for the javax.crypto-shaped API's BadPaddingException. */
public class BadPaddingException extends RuntimeException {
    public BadPaddingException() {
    }

    public BadPaddingException(String msg) {
        super(msg);
    }
}
