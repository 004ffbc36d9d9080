/*
 * Waits until SmvMain.m_bSNAEStart becomes true while the call stays in state 2 or 3, then logs
 * each pause entry and passes the whole list to the in-call screen's handler as
 * MSG_CALL_PAUSE_PROCESS_METHOD. A null or empty list does nothing.
 */
package com.bellevik.ui;

import android.os.Message;

import com.bellevik.phone.TaggedValue;
import com.bellevik.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;

class PauseInfoRunnable implements Runnable {
	final InCallScreen screen;
	private final ArrayList pauseInfoList;
	PauseInfoRunnable(InCallScreen screen, ArrayList pauseInfoList)
	{
		super();
		this.screen = screen;
		this.pauseInfoList = pauseInfoList;
	}

	public void run()
	{
		if(pauseInfoList != null)
		{
			Utils.writeLog("[InCallScreen] listcallPauseInfo.size() : "+ pauseInfoList.size(), 1);
			if(pauseInfoList.size() != 0)
			{
				// wait while the call is still in call states 2 or 3
				while(!SmvMain.m_bSNAEStart)
				{
					try
					{
						if(SmvMain.call_state == 2 || SmvMain.call_state == 3)
							Thread.sleep(100);
						else
						{
							return;
						}
					}
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
				TaggedValue pauseInfo;
				
				// The update clause logs the label after each pass of the body, so each entry logs
				// its code first and then its label.
				for(Iterator iterator = pauseInfoList.iterator(); iterator.hasNext(); Utils.writeLog("[InCallScreen] pauseInfo Number : "+ pauseInfo.label, 1))
				{
					pauseInfo = (TaggedValue)iterator.next();
					Utils.writeLog("[InCallScreen] pauseInfo type : "+ pauseInfo.code, 1);
				}
				Message msg = new Message();
				msg.what = UIConstants.MSG_CALL_PAUSE_PROCESS_METHOD;
				msg.obj = pauseInfoList;
				screen.mHandler.sendMessage(msg);
			}
		}
	}
}
