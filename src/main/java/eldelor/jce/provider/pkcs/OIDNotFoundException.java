/*
 * Checked exception that init throws when the content cipher name is not supported.
 */
package eldelor.jce.provider.pkcs;

public class OIDNotFoundException extends Exception {

	public OIDNotFoundException(){

	}

	public OIDNotFoundException(String msg){
		super (msg);
	}
}
