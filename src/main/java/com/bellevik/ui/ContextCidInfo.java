package com.bellevik.ui;

/**
 * Holds one context-list row: title, day text, display state (one of the three constants) and an
 * emergency flag. The defaults are empty strings, the right arrow and not emergency.
 */
public class ContextCidInfo 
{
	public static final int RIGHT_ARROW = 0;
    public static final int CHECKBOX    = 10;
    public static final int CHECKBOX_CHECK = 20;
    
    public String strTitle;
    public String strDday;
    public int nState;
    public boolean isEmergency;
    
    public ContextCidInfo()
    {
    	strTitle    = "";
    	strDday		= "";
        nState      = RIGHT_ARROW;
        isEmergency = false;
    }

}
