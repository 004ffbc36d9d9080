package com.sample.https;

import android.util.Log;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses a version profile XML document and stores the default and model-specific version values.
 */
public class MVS_XMLParser {

	private String				TAG                     = "SMV";
	
	MVS_VersionProfileValue m_VersionProfile	= new MVS_VersionProfileValue();

	public MVS_VersionProfileValue GetMVS_VersionProfileValue()
	{
		return m_VersionProfile;
	}

    /* ************************************************************************************************************* */
    /* ************************************************************************************************************* */	
	/* Version Profile Parsing */
	/* ************************************************************************************************************* */
    /* ************************************************************************************************************* */
    boolean VersionProfileParsing(String strXML, String strModelName)
    {
    	VersionProfileValueInit();
    	
    	try 
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		    XmlPullParser xpp = factory.newPullParser();
		    xpp.setInput( new StringReader ( strXML ) );
		    int nEtype = xpp.getEventType();
		    
		    String strTag = null;
		    	    
		    // Only START_TAG events are inspected; every other event falls through to the advance
		    // below.
		    while (nEtype != XmlPullParser.END_DOCUMENT) {
		        switch (nEtype) {
		        
		        case XmlPullParser.START_TAG:
		        	
		        	// On failure, log and retry reading the tag name once
		        	try
		        	{
		        		strTag = xpp.getName();
		        	}
		        	catch(Exception e)
		        	{
		        		e.printStackTrace();
		    			Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
	                    
	                    // A second failure here leaves the loop through the outer catch, so the
	                    // method returns false.
	                    strTag = xpp.getName();
		        	}
		        	
					if(strTag != null)
					{
					    // "default" is tested first, so a model named "default" in any case fills
					    // only the default fields. Repeated matching tags overwrite earlier
					    // values, so the last one wins.
					    if (strTag.compareToIgnoreCase("default") == 0) {
					    	m_VersionProfile.strVersion_default_version = GetAttributeValue(xpp, "version");
							Log.d(TAG, "strVersion_default_version : " + m_VersionProfile.strVersion_default_version);
							
							m_VersionProfile.strVersion_default_path = GetAttributeValue(xpp, "path");
							Log.d(TAG, "strVersion_default_path : " + m_VersionProfile.strVersion_default_path);
					    }
					    else if (strTag.compareToIgnoreCase(strModelName) == 0) {
							m_VersionProfile.strVersion_model_version = GetAttributeValue(xpp, "version");
							Log.d(TAG, "strVersion_model_version : " + m_VersionProfile.strVersion_model_version);
							
							m_VersionProfile.strVersion_model_path = GetAttributeValue(xpp, "path");
							Log.d(TAG, "strVersion_model_path : " + m_VersionProfile.strVersion_model_path);
					    }
					}
				
		            break;
		        }
		        
		        // On failure, log and retry advancing the parser once
		        try
	        	{
		        	nEtype = xpp.next();
	        	}
	        	catch(Exception e)
	        	{
		        	e.printStackTrace();
	    			Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                    
                    nEtype = xpp.next();
	        	}
		    }    

		} 
		catch(Exception e)
		{
			// Any exception ends parsing with false, including a null model name reaching
			// compareToIgnoreCase. Fields already read keep their values.
			Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
            return false;
		}
		
		// Reached only once END_DOCUMENT has been seen.
		return true;
    }
}
