/*
 * Converts primitive numbers to and from big-endian byte arrays and compares byte arrays. The set
 * methods write into the caller's array at an offset and return that same array; the get methods
 * read back the same layout.
 */
package eldelor.jce.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Utility {

    private Utility(){
    }

    /**
     * writeLong emits 8 bytes, high byte first; an IOException gives an empty array.
     */
    public static byte[] LongsToBytes(long longValue) {
		try {
			ByteArrayOutputStream byteBufferStream = new ByteArrayOutputStream();
			DataOutputStream outStream = new DataOutputStream(byteBufferStream);
			outStream.writeLong(longValue);
			return byteBufferStream.toByteArray();

		} catch (IOException e) {
			return new byte[0];

		}
	}
    
    public static final byte[] setdouble(byte[] out, int offset, double val){
    	return setlong(out, offset, Double.doubleToLongBits(val));
    }
    
    /**
     * The high 32 bits go to offset..offset+3 and the low 32 bits to the 4 bytes after them.
     */
    public static final byte[] setlong(byte[] out, int offset, long val){
    	setint(out, offset, (int) (val >>> 32));
    	setint(out, offset + 4, (int) (val & 0xffffffffL));
        return out;
    }
    
    public static final byte[] setint(byte[] out, int offset, int val){
    	out[offset]   = (byte) ((val >>> 24) & 0xff);
    	out[offset+1] = (byte) ((val >>> 16) & 0xff);
    	out[offset+2] = (byte) ((val >>> 8)  & 0xff);
    	out[offset+3] = (byte) ((val)        & 0xff);
        return out;
    }

	/**
	 * Compares from the last index down; null or a length difference gives false.
	 */
	public static boolean isEqual(byte[] a, byte[] b)	{
		boolean result = false;
		if (a == null || b == null || a.length != b.length) return result;
		for (int i = a.length;i > 0;) {
			if (a[--i] != b[i]) return result;
		}
		return true;
	}
    public static final long getlong(byte[] in, int offset){
    	// Masking the low int stops its sign bits from overwriting the high half after widening to
    	// long.
    	return (((long) getint(in, offset)) <<32) | (((long) getint(in, offset + 4)) & 0xffffffffL);
    }
    /**
     * Masking with 0xff prevents sign extension; bytes 00 00 01 2C give 300.
     */
    public static final int getint(byte[] in, int offset) {
    	return ((in[offset]   & 0xff) << 24) | ((in[offset+1] & 0xff) << 16) |
    		   ((in[offset+2] & 0xff) << 8) | (in[offset+3] & 0xff);
    }
    public static final double getdouble(byte[] in, int offset){
    	return Double.longBitsToDouble(getlong(in, offset));
    }
}
