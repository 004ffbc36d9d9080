package com.sample.https;

public class ParserState
{
	public String charset = "";
	
	public String content = "";	

	/** Version and package path of the version profile, model entry before default. */
	public String appVersion = "";

	public String packagePath = "";
}
