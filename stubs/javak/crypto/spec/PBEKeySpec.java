package javak.crypto.spec;

/** Stand-in for the javax.crypto-shaped API's PBEKeySpec: the JDK's. */
public class PBEKeySpec extends javax.crypto.spec.PBEKeySpec {
    public PBEKeySpec(char[] password) {
        super(password);
    }

    public PBEKeySpec(char[] password, byte[] salt, int iterationCount) {
        super(password, salt, iterationCount);
    }
}
