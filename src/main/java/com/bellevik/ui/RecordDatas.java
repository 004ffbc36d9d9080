/*
 * Holds one recording entry: file, URI, title, summary, time and date, all set by the constructor
 * and read through getters.
 */
package com.bellevik.ui;

import android.net.Uri;

import java.io.File;

public class RecordDatas 
{
	File mFile;
	Uri mUri;
	String mTitle;
	String mSummary;
	String mTime;
	String mDate;
	/**
	 * Not set by the constructor, so it starts false; nothing in this class changes it.
	 */
	boolean isChecked;
	RecordDatas(File AFile, Uri AUri,String ATitle, String ASummary, String ATime, String ADate)
	{
		mFile = AFile;
		mUri = AUri;
		mTitle = ATitle;
		mSummary = ASummary;
		mTime = ATime;
		mDate = ADate;
	}
	public File getFile()
	{
		return mFile;
	}
	public Uri getUri()
	{
		return mUri;
	}
	public String getTitle()
	{
		return mTitle;
	}
	public String getSummary()
	{
		return mSummary;
	}
	public String getTime()
	{
		return mTime;
	}
	public String getDate()
	{
		return mDate;
	}
}
