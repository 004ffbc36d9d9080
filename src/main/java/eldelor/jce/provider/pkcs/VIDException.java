/*
 * Checked exception for a random value or virtual ID that cannot be read or is malformed.
 */
package eldelor.jce.provider.pkcs;

public class VIDException extends Exception
{
    public VIDException(String s)
    {
        super(s);
    }

    public VIDException()
    {
    }
}
