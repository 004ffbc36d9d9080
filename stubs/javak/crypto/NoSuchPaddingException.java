package javak.crypto;

/** Stand-in for the javax.crypto-shaped API's NoSuchPaddingException. */
public class NoSuchPaddingException extends RuntimeException {
    public NoSuchPaddingException() {
    }

    public NoSuchPaddingException(String msg) {
        super(msg);
    }
}
