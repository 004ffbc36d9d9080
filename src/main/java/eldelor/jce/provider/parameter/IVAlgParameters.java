/*
 * Holds a raw initialisation vector for the JCA AlgorithmParameters framework. It accepts the IV
 * as RAW bytes or as an IvParameterSpec, and hands it back in the same two forms. One of the
 * engineInit methods must run first, since iv stays null until then.
 */
package eldelor.jce.provider.parameter;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javak.crypto.spec.IvParameterSpec;

public class IVAlgParameters extends EldeLorAlgParameters {
	private byte[] iv;

	protected void engineInit(byte[] iv) {
		// Copies the caller's array, so later changes to that array do not alter the stored IV.
		this.iv = new byte[iv.length];
		System.arraycopy(iv, 0, this.iv, 0, iv.length);
	}

	protected void engineInit(byte[] iv, String format) throws IOException {
		if (format == null || format.equals("RAW")) {
			engineInit(iv);
			return;
		}
		throw new IOException("Unknown parameters format in IV parameters object");
	}

	protected void engineInit(AlgorithmParameterSpec spec) throws InvalidParameterSpecException {
		// Only an IvParameterSpec is accepted, and the bytes its getIV returns are stored.
		if (spec instanceof IvParameterSpec) {
			iv = ((IvParameterSpec) spec).getIV();
			return;
		}
		throw new InvalidParameterSpecException("IvParameterSpec required to initialise a IV parameters algorithm parameters object");
	}

	protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec) throws InvalidParameterSpecException {
		// This is an exact class match, so a subclass of IvParameterSpec is rejected here.
		if (paramSpec == IvParameterSpec.class) {
			return new IvParameterSpec(iv);
		}
		throw new InvalidParameterSpecException("unknown parameter spec passed to IV parameters object.");
	}

	protected String engineToString() {
		return "IV Algorithm Parameters.";
	}

	protected byte[] engineGetEncoded() {
		byte[] encoded = new byte[iv.length];
		System.arraycopy(iv, 0, encoded, 0, iv.length);
		return encoded;
	}

	protected byte[] engineGetEncoded(String format) {
		// A null format means "RAW"; any other format gives null, not an exception.
		return (format == null || format.equals("RAW")) ? this.engineGetEncoded() : null;
	}
	
}
