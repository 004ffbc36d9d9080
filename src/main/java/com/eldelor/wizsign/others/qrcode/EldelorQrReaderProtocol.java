package com.eldelor.wizsign.others.qrcode;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses messages of the form SCHEME:key:value:key:value... into an insertion-ordered dictionary.
 */
public class EldelorQrReaderProtocol implements Serializable {
    /** Serial version UID.*/
    private static final long serialVersionUID = -2481148400671298362L;

    /** Supported scheme string "SMARTCHANNEL". */
    public static final String SCHEME1 = "SMARTCHANNEL";
    /** Supported scheme string "SC". */
    public static final String SCHEME2 = "SC";

    /** Defined date format.*/
    public final String DateFormat = "yyyyMMddHHmmss";

    /** Loaded scheme string for current QR reading.*/
    public static String SCHEME = null;

    /** Loaded dictionary. */
    protected Map<String, String> dict = new LinkedHashMap<String, String>();

    public EldelorQrReaderProtocol(String msg) {
        load(msg);
    }

    /* 입력된 메시지를 로딩 */
    public void load(String msg) {
        try{
            String[] args = msg.split(":");

            // 1st parameter : scheme
            if (args[0].equalsIgnoreCase(SCHEME1) || args[0].equalsIgnoreCase(SCHEME2))
                SCHEME = args[0];
            else
                throw new Exception("Unsupported scheme");

            // Fields must come in key/value pairs. An odd field count, or a trailing empty value
            // that split drops, indexes past the end and becomes an IllegalArgumentException.
            // Pairs after OP=import are skipped, e.g. "SC:op:import:a:b" stores only op.
            for (int i=1; i<args.length; i+=2) {
                // Values are decoded here once and get returns them as stored. For example,
                // "%2541" is stored and returned as "%41".
                String v = unescape(args[i+1]);
                String k = args[i];
                dict.put(k,v);

                // do-until OP:import
                if (("operation".equalsIgnoreCase(k) || "OP".equalsIgnoreCase(k))
                        && "import".equalsIgnoreCase(v))
                    break;
            }

        } catch (Exception e) {
            // Any failure, including an unsupported scheme or a null msg, is wrapped. Pairs read
            // before the failure stay in dict.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Gets the value associated with the given key.
     *
     * @param key key to look up, ignoring case
     * @return the unescaped value, or null if the key is absent
     */
    public String get(String key) {
        // Case-insensitive linear search; when keys differ only by case, the first one inserted
        // wins.
        for (Iterator<String> it = dict.keySet().iterator(); it.hasNext();) {
            String k = it.next();
            if (k.equalsIgnoreCase(key)) {
                return dict.get(k);
            }
        }
        return null;
    }

    public void put(String key, String value) {
        dict.put(key, value);
    }



    protected String escape(String s) {
        s = s.replace(":", "&#58;");
        return s;
    }

    protected String unescape(String s) {
        try{
            // If decoding fails, the input is returned unchanged. "+" decodes to a space.
            s = URLDecoder.decode(s, "utf-8");

        } catch (Exception e) {
        }
        return s;
    }

    public String toString() {
        ArrayList<String> kargs = new ArrayList<String>();
        kargs.add(SCHEME);

        for (Iterator<String> it = dict.keySet().iterator(); it.hasNext();) {
            String k = it.next();
            String v = dict.get(k);

            kargs.add(k);
            kargs.add(escape(v));
        }

        return "";
    }
}
