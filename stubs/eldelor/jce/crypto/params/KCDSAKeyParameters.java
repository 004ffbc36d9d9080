package eldelor.jce.crypto.params;

/** Stand-in for the provider's KCDSAKeyParameters: a KCDSA key with its domain parameters. */
public class KCDSAKeyParameters extends AsymKeyParameter {
    private final KCDSAParameters params;

    public KCDSAKeyParameters(boolean isPrivate, KCDSAParameters params) {
        super(isPrivate);
        this.params = params;
    }

    public KCDSAParameters getParameters() {
        return params;
    }
}
