package javak.crypto;

/** Stand-in for the javax.crypto-shaped API's IllegalBlockSizeException. */
public class IllegalBlockSizeException extends RuntimeException {
    public IllegalBlockSizeException() {
    }

    public IllegalBlockSizeException(String msg) {
        super(msg);
    }
}
