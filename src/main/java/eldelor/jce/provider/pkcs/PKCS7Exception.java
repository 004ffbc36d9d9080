package eldelor.jce.provider.pkcs;

/**
 * Checked exception with only a message.
 */
public class PKCS7Exception extends Exception {
	public PKCS7Exception(){
		super();
	}
	public PKCS7Exception(String msg){
		super(msg);
	}
}
