/*
 * Checked exception with an optional message; it adds no fields or behaviour.
 */
package eldelor.jce.provider.pkcs;

public class CertException extends Exception {
	public CertException(){
		super();
	}
	public CertException(String msg){
		super(msg);
	}
}
