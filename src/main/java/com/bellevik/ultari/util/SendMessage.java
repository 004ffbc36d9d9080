package com.bellevik.ultari.util;

import android.content.Context;
import android.content.Intent;

/**
 * Sends one note through the messenger service: the service's "msg_message_broadcast" command
 * writes "MESSAGE\t<message>" to the server, the message being
 * "<msgId>\t<receiverId>\t<senderId>\n<senderName>\t<title>\t<text>".
 */
public class SendMessage {

	public final String msgId;
	public final String packet;

	public SendMessage(Context context, String receiverId, String senderId, String senderName, String title, String text) {
		msgId = TextUtil.generateMessageId();
		packet = msgId + "\t" + receiverId + "\t" + senderId + "\n" + senderName + "\t" + clean(title) + "\t" + clean(text);
		Intent intent = new Intent("msg_message_broadcast");
		intent.putExtra("MESSAGE", packet);
		intent.setPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(intent);
	}

	/** Tabs and form feeds frame the packet, so none may stand in a field. */
	private static String clean(String field) {
		return field == null ? "" : field.replace('\t', ' ').replace('\f', ' ');
	}
}
