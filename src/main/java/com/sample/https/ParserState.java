package com.sample.https;

public class ParserState
{
	public String charset = "";
	
	public String content = "";	
}
