package javak.crypto.spec;

/** Stand-in for the javax.crypto-shaped API's PBEParameterSpec: the JDK's. */
public class PBEParameterSpec extends javax.crypto.spec.PBEParameterSpec {
    public PBEParameterSpec(byte[] salt, int iterationCount) {
        super(salt, iterationCount);
    }
}
