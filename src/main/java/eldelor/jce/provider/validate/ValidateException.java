package eldelor.jce.provider.validate;

/**
 * Checked exception with only a message.
 */
public class ValidateException extends Exception {
	public ValidateException(){
		super();
	}
	public ValidateException(String msg){
		super(msg);
	}
}
