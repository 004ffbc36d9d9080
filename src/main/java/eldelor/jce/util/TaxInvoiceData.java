/*
 * Encodes tax invoice data as ASN.1-style elements. Each constructor call wraps a validation value
 * and the invoice bytes as two consecutive OCTET STRING elements, then appends the result to a
 * static array shared by all instances, with invoiceCount as the count. Each length is written in
 * long form: a byte 0x80 | n followed by n big-endian length bytes from lengthBytes.
 * getTaxInvoicePackage loops over that shared array.
 */
package eldelor.jce.util;

import java.util.Arrays;

public class TaxInvoiceData {

	public static final byte sequence = 0x30;
	public static final byte set = 0x31;
	public static final byte integer = 0x02;
	public static final byte octetString = 0x04;

	private static byte[][] _taxInvoiceData = null;
	private static int invoiceCount = 0;

	public TaxInvoiceData() {

	}
	/** 검증값, 전자세금 적용 TASN1 => OctetString(secValue) + OctetString(taxinvoiceData)
	 * @param secValue
	 * @param taxinvoiceData
	 */
	public TaxInvoiceData(byte[] secValue, byte[] taxinvoiceData)  {

		// Adds 4 for the two tag bytes and two length-prefix bytes. With a 20-byte value and
		// 300-byte data: 20 + 4 + 1 + 2 + 300 = 327.
		byte[] invoiceAfter = new byte [secValue.length + 4 + lengthBytes(secValue.length).length + lengthBytes(taxinvoiceData.length).length + taxinvoiceData.length]; // OCTETSTRING 타입의 전체길이

		int lengthasn1 = 0;
		byte [] lengthasn1Data;

		// OCTETSTRING 타입지정
		invoiceAfter[0] = octetString;

		lengthasn1Data = lengthBytes(secValue.length);
		lengthasn1 = lengthasn1Data.length;
		System.arraycopy(lengthasn1Data, 0, invoiceAfter,2, lengthasn1Data.length);

		// As signed bytes, -127 is 0x81, meaning one length byte follows; -124 is 0x84, meaning
		// four.
		if (lengthasn1==1)	{
			invoiceAfter[1] = -127;
		}	else if (lengthasn1 == 2) {
			invoiceAfter[1] = -126;
		}	else if (lengthasn1 == 3) {
			invoiceAfter[1] = -125;
		}	else if (lengthasn1 == 4) {
			invoiceAfter[1] = -124;
		}

		System.arraycopy(secValue, 0, invoiceAfter, 2+lengthasn1, secValue.length);

		int offset = 2+lengthasn1+secValue.length;
		invoiceAfter[offset] = octetString;

		lengthasn1Data = lengthBytes(taxinvoiceData.length);
		lengthasn1 = lengthasn1Data.length;
		System.arraycopy(lengthasn1Data, 0, invoiceAfter, offset+2, lengthasn1Data.length);

		if (lengthasn1==1)	{
			invoiceAfter[offset+1] = -127;
		}	else if (lengthasn1 == 2) {
			invoiceAfter[offset+1] = -126;
		}	else if (lengthasn1 == 3) {
			invoiceAfter[offset+1] = -125;
		}	else if (lengthasn1 == 4) {
			invoiceAfter[offset+1] = -124;
		}

		System.arraycopy(taxinvoiceData, 0, invoiceAfter, offset+2+lengthasn1, taxinvoiceData.length);

		// Grows the static array by one slot per call, so every instance appends to the same list.
		_taxInvoiceData = (_taxInvoiceData == null) ? new byte[invoiceCount + 1][] : Arrays.copyOf(_taxInvoiceData, invoiceCount + 1);
		_taxInvoiceData[invoiceCount] = invoiceAfter;

		invoiceCount++;
	}

	public byte[] getTaxInvoicePackage()	{

        byte[] temp = null;
		byte[] returnValue = null;
        for (int i=0; i<invoiceCount;i++ ){

			temp[0] = set;

			System.arraycopy(temp, 2, Integer.toHexString( _taxInvoiceData[i].length ), 0, 2);

			System.arraycopy(temp, 4, _taxInvoiceData[i], 0, _taxInvoiceData[i].length);

			returnValue[0] = sequence;
			returnValue[2] = integer;

			System.arraycopy(returnValue, 3, Integer.toHexString(temp.length), 0, 1);
			System.arraycopy(returnValue, 4, temp, 0, temp.length);
		}

        return null;

	}

	private static byte[] lengthBytes(int length) {
		int n = 1;
		// Picks the fewest bytes, from 1 to 4, that hold length. For 300, the value 300 >>> 8 = 1
		// is nonzero, so n becomes 2 and the output is {0x01, 0x2C}. Zero gives {0x00}.
		while (n < 4 && (length >>> (8 * n)) != 0) {
			n++;
		}
		byte[] out = new byte[n];
		for (int i = n - 1; i >= 0; i--, length >>>= 8) {
			out[i] = (byte) length;
		}
		return out;
	}
}
