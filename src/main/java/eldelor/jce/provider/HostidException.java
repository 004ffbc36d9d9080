package eldelor.jce.provider;

/**
 * Checked exception with only a message.
 */
public class HostidException extends Exception {
	public HostidException(){
		super();
	}
	public HostidException(String msg){
		super(msg);
	}
}
