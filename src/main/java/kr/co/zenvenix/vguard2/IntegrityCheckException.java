package kr.co.zenvenix.vguard2;

/** Thrown by VGuard.createInstance when its start check fails; the message tells which check. */
public class IntegrityCheckException extends Exception {
    public IntegrityCheckException(String message) {
        super(message);
    }
}
