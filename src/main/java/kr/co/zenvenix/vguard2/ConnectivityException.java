package kr.co.zenvenix.vguard2;

/** Thrown by VGuard.createInstance when its start check fails; the message tells which check. */
public class ConnectivityException extends Exception {
    public ConnectivityException(String message) {
        super(message);
    }
}
