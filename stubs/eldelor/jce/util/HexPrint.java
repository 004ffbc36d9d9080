/*
 * Null gives the empty string; prettyPrintHex is uppercase, byteArrayToHexString lowercase.
 */
package eldelor.jce.util;

/** Stand-in for the provider's hex printer: plain and colon-separated hex of bytes. */
public class HexPrint {
    public static String byteArrayToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        return org.bouncycastle.util.encoders.Hex.toHexString(data);
    }

    public static String prettyPrintHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }
}
