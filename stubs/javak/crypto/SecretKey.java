package javak.crypto;

/** Stand-in for the javax.crypto-shaped API's SecretKey: the same as javax.crypto.SecretKey. */
public interface SecretKey extends javax.crypto.SecretKey {
}
