package eldelor.jce.provider.pkcs;

/**
 * Checked exception with only a message.
 */
public class PrivateKeyException extends Exception {
	public PrivateKeyException(){
		super();
	}
	public PrivateKeyException(String msg){
		super(msg);
	}
}
