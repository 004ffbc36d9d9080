/*
 * Writes a packet as its sspd document and reads one back with one regular expression per field
 * instead of an XML parser. A field left null is left out when writing and comes back null when
 * reading.
 */
package com.eldelor.wizsign.others.smartchannel.packet;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A packet as its wire document: &lt;sspd&gt;&lt;phase&gt;..&lt;/phase&gt;&lt;cert&gt;..&lt;/cert&gt;&lt;key&gt;..&lt;/key&gt;&lt;spd&gt;..&lt;/spd&gt;&lt;/sspd&gt;; values are Base64 or plain words. */
public class WSSecPacketDocument {
	private static final String[] FIELDS = {"phase", "cert", "key", "spd"};

	public byte[] toSspd(WSSecPacket sp) {
		String[] values = {sp.phase, sp.cert, sp.key, sp.spd};
		StringBuilder sb = new StringBuilder("<sspd>");
		for (int i = 0; i < FIELDS.length; i++) {
			if (values[i] != null) {
				// Each non-null field is written in the fixed order phase, cert, key, spd, with
				// its value as it stands.
				sb.append('<').append(FIELDS[i]).append('>').append(values[i]).append("</").append(FIELDS[i]).append('>');
			}
		}
		return sb.append("</sspd>").toString().getBytes(StandardCharsets.UTF_8);
	}

	public WSSecPacket fromSspd(byte[] document) {
		String doc = new String(document, StandardCharsets.UTF_8).trim();
		if (!doc.startsWith("<sspd>")) {
			throw new IllegalArgumentException("not a secure channel packet");
		}
		WSSecPacket sp = new WSSecPacket();
		sp.phase = field(doc, "phase");
		sp.cert = field(doc, "cert");
		sp.key = field(doc, "key");
		sp.spd = field(doc, "spd");
		return sp;
	}

	private static String field(String doc, String name) {
		// The lazy .*? with DOTALL takes text up to the first closing tag, across line breaks;
		// only the first match of each field is read.
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(doc);
		return m.find() ? m.group(1) : null;
	}
}
