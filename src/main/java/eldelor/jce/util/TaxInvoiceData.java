package eldelor.jce.util;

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

		byte[] invoiceAfter = new byte [secValue.length + 4 + taxinvoiceData.length]; // OCTETSTRING 타입의 전체길이

		int lengthasn1 = 0;
		byte [] lengthasn1Data;

		// OCTETSTRING 타입지정
		invoiceAfter[0] = octetString;

		lengthasn1 = Integer.toHexString(secValue.length).getBytes().length;
		lengthasn1Data = Integer.toHexString(secValue.length).getBytes();
		System.arraycopy(lengthasn1Data, 0, invoiceAfter,2, lengthasn1Data.length);

		if (lengthasn1==1)	{
			invoiceAfter[1] = -127;
		}	else if (lengthasn1 == 2) {
			invoiceAfter[1] = -126;
		}	else if (lengthasn1 == 3) {
			invoiceAfter[1] = -125;
		}

		System.arraycopy(secValue, 0, invoiceAfter, 3, secValue.length);

		invoiceAfter[secValue.length+1] = octetString;

		lengthasn1 = Integer.toHexString(taxinvoiceData.length).getBytes().length;
		lengthasn1Data = Integer.toHexString(taxinvoiceData.length).getBytes();
		System.arraycopy(lengthasn1Data, 0, invoiceAfter, (secValue.length+2)+1, lengthasn1Data.length);

		if (lengthasn1==1)	{
			invoiceAfter[(secValue.length+2)+1] = -127;
		}	else if (lengthasn1 == 2) {
			invoiceAfter[(secValue.length+2)+1] = -126;
		}	else if (lengthasn1 == 3) {
			invoiceAfter[(secValue.length+2)+1] = -125;
		}	else if (lengthasn1 == 4) {
			invoiceAfter[(secValue.length+2)+1] = -124;
		}

		System.arraycopy(invoiceAfter, (secValue.length+2)+1+1,taxinvoiceData,0,taxinvoiceData.length);

		_taxInvoiceData[invoiceCount] = new byte[invoiceAfter.length+4];

		invoiceCount++;
	}

	public byte[] getTaxInvoicePackage()	{

        byte[] temp = null;
		byte[] returnValue = null;
        for (int i=0; i<=invoiceCount;i++ ){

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
}
