package eldelor.jce.crypto.common;

/** Stand-in for the provider's PBEParametersGenerator: the base of password-based key generators. */
public abstract class PBEParametersGenerator {
    protected byte[] password;
    protected byte[] salt;
    protected int iterationCount;

    public void init(byte[] password, byte[] salt, int iterationCount) {
        this.password = password;
        this.salt = salt;
        this.iterationCount = iterationCount;
    }

    public abstract EldeLorCipherParameters generateDerivedParameters(int keySize);

    public abstract EldeLorCipherParameters generateDerivedParameters(int keySize, int ivSize);

    public static byte[] PKCS5PassToBytes(char[] password) {
        return org.bouncycastle.crypto.PBEParametersGenerator.PKCS5PasswordToBytes(password);
    }
}
