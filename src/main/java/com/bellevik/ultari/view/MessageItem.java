/*
 * Holds one row of the message list as strings built from a stored message record; the summary
 * passes through AppState.firstWordIfFeature before it is kept.
 */
package com.bellevik.ultari.view;

import com.bellevik.ultari.AppState;

class MessageItem {
	final MessageListFragment fragment;

	public MessageItem(MessageListFragment messageListFragment, String msgId, String title,
			String sender, String summary, String date, String isRead) {
		fragment = messageListFragment;
		
		summary = AppState.firstWordIfFeature(summary);
		this.msgId = msgId;
		this.title = title;
		this.sender = sender;
		this.summary = summary;
		this.date = date;
		this.isRead = isRead;
	}
	
	public String msgId;
	public String title;
	public String sender;
	public String summary;
	public String date;
    /**
     * Kept as the raw stored string, not converted to a boolean.
     */
    public String isRead;
}
