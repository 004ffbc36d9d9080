/*
 * Turns an array of RDNs into a comma-joined TYPE=value string, and looks up a single attribute
 * value by a short code. getAltDN and getAltDN2 walk every AttributeTypeAndValue of every RDN and
 * map its type to a short label through BCStyle constants. Each pair is prepended, so the output
 * lists RDNs in reverse array order. getAltDN2 also quotes values that contain special characters,
 * using getDNQuotation. getDNElement searches all RDNs while getOuDNElement searches only the last
 * one, and an unknown type or an unmatched code ends in a RuntimeException.
 */
package com.eldelor.util.x500;

import com.eldelor.asn1.x500.AttributeTypeAndValue;
import com.eldelor.asn1.x500.RDN;
import com.eldelor.asn1.x500.style.BCStyle;

public class DN {
	
	/**
	 * Every pair is inserted at position 0 behind a comma, so [C=KR, O=X, CN=Y] builds
	 * ",CN=Y,O=X,C=KR" and the final delete gives "CN=Y,O=X,C=KR". Values are written without
	 * escaping.
	 */
	public static String getAltDN(RDN[] rDNS) {
		StringBuffer sb = new StringBuffer();
		String altAttribute = "";
		for(int i=0;i<rDNS.length;i++){
			AttributeTypeAndValue[] atavs = rDNS[i].getTypesAndValues();
			for(int j=0;j<atavs.length;j++){
				if(atavs[j] != null) {
					if(atavs[j].getType().equals(BCStyle.C)){
						altAttribute = "C";
					}else if(atavs[j].getType().equals(BCStyle.O)){
						altAttribute = "O";
					}else if(atavs[j].getType().equals(BCStyle.OU)){
						altAttribute = "OU";
					}else if(atavs[j].getType().equals(BCStyle.CN)){
						altAttribute = "CN";
					}else if(atavs[j].getType().equals(BCStyle.E)){
						altAttribute = "E";
					}else if(atavs[j].getType().equals(BCStyle.DC)){
						altAttribute = "DC";
					}else{
						// Any type other than C, O, OU, CN, E or DC aborts the whole conversion
						// instead of skipping the entry.
						throw new RuntimeException("(EldeLor) com.eldelor.util.x500.DN : "+
								"getAltDN()"+" : "+"Unsupported Attribute type : type("
					+atavs[0].getType()+"), value("+atavs[0].getValue().toString()+")");
					}
					sb.insert(0,altAttribute+"="+atavs[j].getValue().toString());
					sb.insert(0,",");
				}
			}
		}
		// With no non-null entries the buffer is empty, delete(0,1) clamps to its length and
		// removes nothing, and "" is returned.
		sb.delete(0,1);
		return sb.toString();
	}
	
	/**
     * DN의 특정 항목의 값을 반환한다.
     *
     * @param rDNS DN (RDN 배열)
     * @param code
     * 		<br>- c : Country Name
            <br>- dc : Domain Component
            <br>- o : Organization Name
            <br>- ou : Organization Unit Name
            <br>- e : E-mail Address
            <br>- cn : Common Name
     * @return code에 해당하는 특정 요소의 값
     */
	public static String getDNElement(RDN[] rDNS,String code) {
		// The code is lower-cased before each comparison, so "CN" and "cn" both match. The value
		// of the first matching entry in array order is returned at once; entries that do not
		// match fall through to continue.
		String dnElement = "";
		for(int i=0;i<rDNS.length;i++){
			AttributeTypeAndValue[] atavs = rDNS[i].getTypesAndValues();
			for(int j=0;j<atavs.length;j++){
				if(atavs[j] != null) {
					if(code.toLowerCase().equals("c") && atavs[j].getType().equals(BCStyle.C)){
						dnElement = atavs[j].getValue().toString();
					}else if(code.toLowerCase().equals("o") && atavs[j].getType().equals(BCStyle.O)){
						dnElement = atavs[j].getValue().toString();
					}else if(code.toLowerCase().equals("ou") && atavs[j].getType().equals(BCStyle.OU)){
						dnElement = atavs[j].getValue().toString();
					}else if(code.toLowerCase().equals("cn") && atavs[j].getType().equals(BCStyle.CN)){
						dnElement = atavs[j].getValue().toString();
					}else if(code.toLowerCase().equals("e") && atavs[j].getType().equals(BCStyle.E)){
						dnElement = atavs[j].getValue().toString();
					}else if(code.toLowerCase().equals("dc") && atavs[j].getType().equals(BCStyle.DC)){
						dnElement = atavs[j].getValue().toString();
					}else{
						continue;
					}
					return dnElement;
				}
			}
		}
		// This is reached when no RDN holds the requested type, and also when the code is not one
		// of the six known ones.
		throw new RuntimeException("(EldeLor) com.eldelor.util.x500.DN : "+
				"getAltDN()"+" : "+"Unsupported Attribute type :not found code("+code+")");
	}
	
	public static String getOuDNElement(RDN[] rDNS,String code) {
		String dnElement = "";
		// Only the last RDN is searched; an empty array throws ArrayIndexOutOfBoundsException
		// here.
		AttributeTypeAndValue[] atavs = rDNS[rDNS.length-1].getTypesAndValues();
		for(int j=0;j<atavs.length;j++){
			if(atavs[j] != null) {
				if(code.toLowerCase().equals("c") && atavs[j].getType().equals(BCStyle.C)){
					dnElement = atavs[j].getValue().toString();
				}else if(code.toLowerCase().equals("o") && atavs[j].getType().equals(BCStyle.O)){
					dnElement = atavs[j].getValue().toString();
				}else if(code.toLowerCase().equals("ou") && atavs[j].getType().equals(BCStyle.OU)){
					dnElement = atavs[j].getValue().toString();
				}else if(code.toLowerCase().equals("cn") && atavs[j].getType().equals(BCStyle.CN)){
					dnElement = atavs[j].getValue().toString();
				}else if(code.toLowerCase().equals("e") && atavs[j].getType().equals(BCStyle.E)){
					dnElement = atavs[j].getValue().toString();
				}else if(code.toLowerCase().equals("dc") && atavs[j].getType().equals(BCStyle.DC)){
					dnElement = atavs[j].getValue().toString();
				}else{
					continue;
				}
				return dnElement;
			}
		}
		throw new RuntimeException("(EldeLor) com.eldelor.util.x500.DN : "+
				"getAltDN()"+" : "+"Unsupported Attribute type :not found code("+code+")");
	}
	
	
	
   /**
    * This works like getAltDN, except that DC is not accepted and throws, and values are quoted
    * when they contain special characters.
    */
   public static String getAltDN2(RDN[] rDNS) {
		
		StringBuffer sb = new StringBuffer();
		String altAttribute = "";
		for(int i=0;i<rDNS.length;i++){
			AttributeTypeAndValue[] atavs = rDNS[i].getTypesAndValues();
			for(int j=0;j<atavs.length;j++){
				if(atavs[j] != null) {
					if(atavs[j].getType().equals(BCStyle.C)){
						altAttribute = "C";
					}else if(atavs[j].getType().equals(BCStyle.O)){
						altAttribute = "O";
					}else if(atavs[j].getType().equals(BCStyle.OU)){
						altAttribute = "OU";
					}else if(atavs[j].getType().equals(BCStyle.CN)){
						altAttribute = "CN";
					}else if(atavs[j].getType().equals(BCStyle.E)){
						altAttribute = "E";
					}else{
						throw new RuntimeException("(EldeLor) com.eldelor.util.x500.DN : "+
								"getAltDN()"+" : "+"Unsupported Attribute type : type("
					+atavs[0].getType()+"), value("+atavs[0].getValue().toString()+")");
					}
					String aData = atavs[j].getValue().toString();
					// Only , < > " ; # and + trigger quoting. A value holding just a backslash is
					// left as it is.
					if(aData.indexOf(",") != -1 || aData.indexOf("<") != -1 || aData.indexOf(">") != -1 || aData.indexOf("\"") != -1 || aData.indexOf(";") != -1 || aData.indexOf("#") != -1 || aData.indexOf("+") != -1 ) {
						aData = getDNQuotation(aData);
					}
					sb.insert(0,altAttribute+"="+aData);
					sb.insert(0,",");
				}
			}
		}
		sb.delete(0,1);
		return sb.toString();
	}
	/**
	 * Backslashes must be doubled before quotes are escaped, or the backslash added for each quote
	 * would itself be doubled. For example, x\y"z becomes x\\y"z, then x\\y\"z, and is returned as
	 * "x\\y\"z".
	 */
	private static String getDNQuotation(String aData) {
		StringBuffer sb = new StringBuffer();
		sb.append(aData.replace("\\", "\\\\").replace("\"", "\\\""));
		sb.insert(0, "\"");
		sb.append("\"");
		return sb.toString();
	}

}
