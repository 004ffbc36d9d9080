package eldelor.jce.crypto.exception;

/** Stand-in for the provider's DataLengthException: an input or output buffer of the wrong length. */
public class DataLengthException extends RuntimeException {
    public DataLengthException() {
    }

    public DataLengthException(String message) {
        super(message);
    }
}
