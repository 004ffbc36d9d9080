/*
 * Parses the default caller-profile XML into a single PCIDInfoValue held by the instance.
 * PCIDInfoParsing clears the fields, then walks the pull-parser events. For each start tag whose
 * name matches a known element, it copies the text that follows into the matching field.
 * GetPCIDInfoValue returns that same object, and tags with other names, along with their children,
 * are stepped over.
 */
package com.zalvevel.https;

import android.util.Log;

import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PCIDInfoParser  implements UIConstants {

	String TAG = "PCC_xml";
	
	/**
	 * Every call reuses this one object, and GetPCIDInfoValue returns the reference itself. A
	 * later parse on the same instance therefore changes a value already handed out.
	 */
	PCIDInfoValue mPCIDInfoValue = new PCIDInfoValue();
	
	public PCIDInfoValue GetPCIDInfoValue( )
	{
		return mPCIDInfoValue;
	}
	// Test String
	String pcid_Test_str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
								+ "<pcid_info>"
									+ "<result_code>200</result_code>"
									+ "<cid>5016</cid>"
									+ "<realname>홍길동</realname>"
									+ "<position>책임</position>"
									+ "<company>가나다회사</company>"
									+ "<department>네트웍 사업부</department>"
									+ "<mobile>01012345678</mobile>"
									+ "<address_list>"
										+ "<address type=\"home\">"
											+ "<addr>서울 강남구 서초동</addr>"
										+ "</address>"
										+ "<address type=\"office\">"
											+ "<addr>서울 송파구 가락동</addr>"
										+ "</address>"
									+ "</address_list>"
									+ "<email>abc@abc.com</email>"
									+ "<photo_url>http://java.sogeti.nl/JavaBlog/wp-content/uploads/2009/04/android_icon_256.png</photo_url>"
							+ "</pcid_info >";
	
	

	
	/**
	* constructor
	*/
	public PCIDInfoParser() 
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
		// In this format, result_code and cid come from the XML itself. When either element is
		// absent, its field stays empty after this reset.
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
			
			// Parsing starts at START_DOCUMENT, and only START_TAG events are acted on.
			int eventType = xpp.getEventType();
			
			/***
			 * Activating(Parsing)
			 */
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				switch (eventType) 
				{
					case XmlPullParser.START_TAG:
					{
						// Tags are matched by name wherever they appear, not by position, and when
						// a tag repeats the last value wins.
						String rootTag = xpp.getName();
						
						if(rootTag != null) 
						{
							if(rootTag.compareTo("result_code")==0)
							{
								// CompareParserString consumes the text event, so the loop's next
								// call lands on the end tag. For <result_code></result_code> the
								// next event is END_TAG, so the field becomes null rather than
								// empty.
								mPCIDInfoValue.str_result_code = CompareParserString(xpp);
								
								Log.d (TAG, "result_code : " + mPCIDInfoValue.str_result_code);
							}
							else if(rootTag.compareTo("cid")==0)
							{
								mPCIDInfoValue.str_cid = CompareParserString(xpp);
								
								Log.d (TAG, "cid : " + mPCIDInfoValue.str_cid);
							}
							else if(rootTag.compareTo("realname")==0)
							{
								mPCIDInfoValue.str_realname = CompareParserString(xpp);
								
								Log.d (TAG, "str_realname : " + mPCIDInfoValue.str_realname);
							}
							else if(rootTag.compareTo("position")==0)
							{
								mPCIDInfoValue.str_position = CompareParserString(xpp);
								
								Log.d (TAG, "position : " + mPCIDInfoValue.str_position);
							}
							else if(rootTag.compareTo("company")==0)
							{
								mPCIDInfoValue.str_company = CompareParserString(xpp);
								
								Log.d (TAG, "company : " + mPCIDInfoValue.str_company);
							}
							else if(rootTag.compareTo("department")==0)
							{
								mPCIDInfoValue.str_department = CompareParserString(xpp);
								
								Log.d (TAG, "department : " + mPCIDInfoValue.str_department);
							}
							else if(rootTag.compareTo("mobile")==0)
							{
								mPCIDInfoValue.str_mobile = CompareParserString(xpp);
								
								Log.d (TAG, "mobile : " + mPCIDInfoValue.str_mobile);
							}
							else if(rootTag.compareTo("email")==0)
							{
								mPCIDInfoValue.str_email = CompareParserString(xpp);
								
								Log.d (TAG, "email : " + mPCIDInfoValue.str_email);
							}
							else if(rootTag.compareTo("photo_url")==0)
							{
								mPCIDInfoValue.str_photo_url = CompareParserString(xpp);
								
								Log.d (TAG, "photo_url : " + mPCIDInfoValue.str_photo_url);
							}
						}
						break;
					}				
				}
				eventType = xpp.next();
			}
			
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "Error ", e);
			// Malformed XML makes the method return false, and fields read before the error keep
			// their values.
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
		// Advances one event and returns its text only when that event is TEXT. Whitespace inside
		// the element is part of that text, so <cid> 5016 </cid> yields " 5016 ".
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
	private String GetAttributeValue(XmlPullParser item, String attr, int tagName)
	{
		// Scans the current tag's attributes in order and returns the first one whose name equals
		// attr exactly. For example, attr type on <address type="home"> gives home. If nothing
		// matches or an error occurs, the empty string is returned.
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
