package eldelor.jce.provider.x509;

import java.security.Principal;

/**
 * A distinguished name in the provider's own text form, as a Principal.
 */
public class X509Principal implements Principal {
	private final String name;

	public X509Principal(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}

	public boolean equals(Object o) {
		return o instanceof Principal && name.equals(((Principal) o).getName());
	}

	public int hashCode() {
		return name.hashCode();
	}
}
