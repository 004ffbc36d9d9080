package com.sample.https;

public class MvsMessage {

	//
	// Message type
	//
	public int type	= 0;
	public int reserved = 0;

	//
	// Actual responses
	//
	public VersionProfile clickToDialRes	= null;
	public UserProfile cancelClickToDialRes	= null;
	public VersionInfo mwiInfo	= null;
	public MobileProfile2 dndInfo	= null;
	public ProfileStatus setDndInfo	= null;
	public LoginProfile2 setMtrInfo	= null;

}
