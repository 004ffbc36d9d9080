package eldelor.jce.crypto.params;

/** Stand-in for the provider's DSAKeyParameters: a DSA key with its domain parameters. */
public class DSAKeyParameters extends AsymKeyParameter {
    private final DSAParameters params;

    public DSAKeyParameters(boolean isPrivate, DSAParameters params) {
        super(isPrivate);
        this.params = params;
    }

    public DSAParameters getParameters() {
        return params;
    }
}
