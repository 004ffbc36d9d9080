package com.eldelor.wizsign.others.smartchannel.packet;

/** One packet of the secure channel: its phase (hello, keyexchange, data) and the field that phase carries. */
public class WSSecPacket {
	public String phase;
	public String cert;
	public String key;
	public String spd;
}
