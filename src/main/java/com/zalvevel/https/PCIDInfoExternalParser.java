/*
 * Parses the third-party caller-profile XML into a single PCIDInfoValue held by the instance.
 * PCIDInfoParsing clears the fields and walks the pull-parser events. It takes the photo URL from
 * the first child tag of photo, and maps the type and value pair of each data block onto one
 * field. GetPCIDInfoValue returns that same object, and CompareParserString is the shared helper
 * that advances one event and returns its text.
 */
package com.zalvevel.https;

import android.util.Log;

import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PCIDInfoExternalParser implements UIConstants {

	String TAG = "PCC_xml";
	
	/**
	 * Every call reuses this one object, and GetPCIDInfoValue returns the reference itself. A
	 * second parse on the same instance therefore changes a value that was already handed out.
	 */
	PCIDInfoValue mPCIDInfoValue = new PCIDInfoValue();
	
	public PCIDInfoValue GetPCIDInfoValue( )
	{
		return mPCIDInfoValue;
	}
	
	// Test String
	public static String pcid_Test_str = "<?xml version=\"1.0\"?>"
			+ "<cid><photo>"
			+ "<url>http://203.0.113.10/3dd541eaf457b86ee362cde1d6b64e54.gif</url>"
			+ "</photo>"
			+ "<ringtone>"
			+ "<url> <![CDATA[http://203.0.113.10/ring3.wav]]> </url>"
			+ "</ringtone>"
			+ "<data>"
			+ "<type>name</type>"
			+ "<label>이름</label>"
			+ "<value><![CDATA[홍길순]]></value>"
			+ "</data>"
			+ "<data>"
			+ "<type>job_title</type>"
			+ "<label>직책</label>"
			+ "<value><![CDATA[과장]]></value>"
			+ "</data>"
			+ "<data>"
			+ "<type>company</type>"
			+ "<label>회사</label>"
			+ "<value><![CDATA[라마바기관]]></value>"
			+ "</data>"
			+ "<data>"
			+ "<type>division</type>"
			+ "<label>부서</label>"
			+ "<value><![CDATA[시스템 관리팀]]></value>"
			+ "</data>"
			+ "<data isphone=\"true\">"
			+ "<type>mobile_tel</type>"
			+ "<label>휴대폰</label>"
			+ "<value><![CDATA[010-1234-1234]]></value>"
			+ "</data>"
			+ "<data isphone=\"true\">"
			+ "<type>home_tel</type>"
			+ "<label>집</label>"
			+ "<value><![CDATA[02-333-4444]]></value>"
			+ "</data>"
			+ "<data isphone=\"true\">"
			+ "<type>office_tel</type>"
			+ "<label>회사전화</label>"
			+ "<value><![CDATA[031-555-6666]]></value>"
			+ "</data>"
			+ "<data isphone=\"true\">"
			+ "<type>extension</type>"
			+ "<label>내선</label>"
			+ "<value><![CDATA[3629]]></value>"
			+ "</data>"
			+ "<data>"
			+ "<type>etc</type>"
			+ "<label>NickName</label>"
			+ "<value><![CDATA[좋은하루]]></value>"
			+ "</data>"
			+ "<data>"
			+ "<type>etc</type>"
			+ "<label>E-mail</label>"
			+ "<value><![CDATA[temp@example.com]]></value>"
			+ "</data></cid>";
	/**
	* constructor
	*/
	public PCIDInfoExternalParser() 
	{
	
	}
	
	/**
	 * XML Parsing 
	 * 
	 * @param xml: 수신된 XML 문자열.
	 * 
	 * @return boolean : true - 전달받은 xml 파일을 parsing에 성공한 경우
	 *                   false - 전달받은 xml 파일을 parsing에 실패한 경우 
	 */
	public boolean PCIDInfoParsing(String xml)
	{
		/**
		 * 가변수 Clear 
		 */
		mPCIDInfoValue.str_result_code = "";
		// These resets also cover str_extension, str_empid, str_subpartname and str_hocnname, so
		// on the same instance they do not keep values from an earlier call.
		mPCIDInfoValue.str_extension   = "";
		mPCIDInfoValue.str_empid       = "";
		mPCIDInfoValue.str_subpartname = "";
		mPCIDInfoValue.str_hocnname    = "";
		mPCIDInfoValue.str_cid         = "";
		mPCIDInfoValue.str_realname    = "";
		mPCIDInfoValue.str_position    = "";
		mPCIDInfoValue.str_company     = "";
		mPCIDInfoValue.str_department  = "";
		mPCIDInfoValue.str_mobile      = "";
		mPCIDInfoValue.str_address_home= "";
		mPCIDInfoValue.str_address_office = "";
		mPCIDInfoValue.str_email       = "";
		mPCIDInfoValue.str_photo_url   = "";
		
		/**
		* 수신된 XML 정보를 로그로 출력.
		*/
		Utils.writeLog("========= XML =========\n"+xml, 1);
		
		Log.d (TAG, "PCIDInfoParsing [S] ");
		
		try {
			
			/**
			 * XML Parser 선언 
			 */
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			
			/**
			 * XML동작을 위한 Input Stream 설정
			 */
			xpp.setInput(new StringReader(xml));
			
			int eventType = xpp.getEventType();
			
			// The code is set to 200 once parser setup succeeds. An exception thrown later in the
			// loop still leaves 200 in place, even though the method returns false.
			mPCIDInfoValue.str_result_code = "200";
			
			/***
			 * Activating(Parsing)
			 */
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				switch (eventType) 
				{
					case XmlPullParser.START_TAG:
					{
						String rootTag = xpp.getName();
						
						if(rootTag != null) 
						{
							if(rootTag.compareTo("photo")==0)
							{
								
								// nextTag skips whitespace to the first child tag of photo. If the
								// next non-whitespace event is text, nextTag throws, and the whole
								// parse returns false.
								xpp.nextTag();
								String innerTag = xpp.getName();

								if(innerTag.compareTo("url")==0)
								{
									// CompareParserString steps onto the text inside url.
									// Whitespace around a CDATA section stays in the value, so " x
									// " keeps both of its spaces.
									mPCIDInfoValue.str_photo_url = CompareParserString(xpp);
									Utils.writeLog("[PCIDInfoParsing] photo_url : " + mPCIDInfoValue.str_photo_url, 0);
								}
							}
							else if(rootTag.compareTo("data")==0)
							{
								String type = "";
								String value = "";
								
								// This loop consumes the children of data itself. It stops at the
								// first END_TAG that next returns, which is the close tag of data,
								// because the nextTag after each child's text has already consumed
								// that child's end tag. This works when every child holds text.
								while(true)
								{
									int nRet = xpp.next();
									
									if(nRet == XmlPullParser.END_TAG)
										break;
									
									eventType = xpp.getEventType();
									if(eventType == XmlPullParser.START_TAG)
									{
										String innerTag = xpp.getName();
										if(innerTag.equals("type"))
										{
											type = CompareParserString(xpp);
											xpp.nextTag();
										}
										else if(innerTag.equals("label"))
										{
											// The label text is read only to move the parser past
											// it and is not stored.
											String label = CompareParserString(xpp);
											xpp.nextTag();
										}
										else if(innerTag.equals("value"))
										{
											value = CompareParserString(xpp);
											xpp.nextTag();
										}
										
										// A pair is applied only once type and value are both
										// non-null and non-empty, which happens just after the
										// later of the two has been read. A null from
										// CompareParserString, for an element with no text, blocks
										// the pair. For example, type name followed by value X
										// sets str_realname to X. Types not listed below, such as
										// etc or home_tel, are dropped.
										if(type != null && value != null)
										{
											if(type.isEmpty() == false && value.isEmpty() == false)
											{
												if(type.equals("name"))
												{
													mPCIDInfoValue.str_realname = value;
												}
												else if(type.equals("job_title"))
												{
													mPCIDInfoValue.str_position = value;
												}
												else if(type.equals("company"))
												{
													mPCIDInfoValue.str_company = value;
												}
												else if(type.equals("division"))
												{
													mPCIDInfoValue.str_department = value;
												}
												else if(type.equals("mobile_tel"))
												{
													mPCIDInfoValue.str_mobile = value;
												}
												else if(type.equals("extension"))
												{
													mPCIDInfoValue.str_extension = value;
												}
												else if(type.equals("empid"))
												{
													mPCIDInfoValue.str_empid = value;
												}
												else if(type.equals("subpartname"))
												{
													mPCIDInfoValue.str_subpartname = value;
												}
												else if(type.equals("hocnname"))
												{
													mPCIDInfoValue.str_hocnname = value;
												}
												// Clearing both parts keeps a value from one data
												// block from pairing with a type from the next.
												type = "";
												value = "";
											}
										}

									}
								}
							}
						}
						break;
					}				
				}
				// Advances from wherever the branch above left the parser. Unmatched start tags,
				// including the url inside ringtone, are simply stepped over, because only a url
				// that directly follows photo is read.
				eventType = xpp.next();
			}
			
			Utils.writeLog("[PccReceiver] Name : " + mPCIDInfoValue.str_realname, 1);
			Utils.writeLog("[PccReceiver] Position : " + mPCIDInfoValue.str_position, 1);
			Utils.writeLog("[PccReceiver] Corp : " + mPCIDInfoValue.str_company, 1);
			Utils.writeLog("[PccReceiver] Dept : " + mPCIDInfoValue.str_department, 1);
			Utils.writeLog("[PccReceiver] mobile : " + mPCIDInfoValue.str_mobile, 1);
			Utils.writeLog("[PccReceiver] extension : " + mPCIDInfoValue.str_extension, 1);
			Utils.writeLog("[PccReceiver] empid : " + mPCIDInfoValue.str_empid, 1);
			Utils.writeLog("[PccReceiver] subpartname : " + mPCIDInfoValue.str_subpartname, 1);
			Utils.writeLog("[PccReceiver] hocnname : " + mPCIDInfoValue.str_hocnname, 1);
			
			Log.d (TAG, "PCIDInfoParsing [E] ");
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "Error ", e);
			// Any XML or I/O error ends parsing here; fields set before the error keep their
			// values.
			return false;
		}
		return true;
	}
	
	/**
	 * Parser로 파싱된 String 값 확인후 해당 String 반환
	 * 
	 * @param <item>:해당 parser
	 * 
	 * @return <String> : 다음 이벤트가 TEXT이면 해당 텍스트, 아니면 null
	 *                   
	 */
	String CompareParserString(XmlPullParser item)
	{
		// Advances exactly one event and returns the text only when that event is TEXT; otherwise
		// it returns null. For <value></value> the next event is END_TAG, so the result is null.
		// An error is logged, also yields null, and leaves the parser wherever next stopped.
		String strLabel = null;
		
		try 
		{
			int res = item.next();
			if(res == XmlPullParser.TEXT)
			{
				strLabel = item.getText();
	    	}
		} catch (Exception e) 
		{
			Log.e(TAG, "Error ", e);
		}		
		
		return strLabel;
	}
	
	/**
	 * Attribute값 가져오기 
	 * 
	 * @param  <item> XmlPullParser
	 *         <attr> attrubute string
	 * @return <String> : 속성 값 (없으면 빈 문자열)
	 *                   
	 */
	@SuppressWarnings("unused")
	private String GetAttributeValue(XmlPullParser item, String attr, int tagName)
	{
		// Returns the value of the first attribute on the current tag whose name equals attr
		// exactly, compared case-sensitively. If no attribute matches or reading throws, it
		// returns the initial empty string.
		int nCnt = 0;
		String ret = "";
	    try 
	    {
	    	nCnt = item.getAttributeCount();

		    for(int i = 0; i < nCnt; i++)
		    {

		    	if(item.getAttributeName(i).compareTo(attr)==0)
	    		{
	    			ret = item.getAttributeValue(i);
	    			break;
	    		}
		    }

	    } catch (Exception e) 
	    {
	     
	        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
	    }
		
        return ret;
	}
}
