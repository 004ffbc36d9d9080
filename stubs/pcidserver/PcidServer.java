package pcidserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the caller-information (PCID) server that the messenger's call log asks
 * (PcidParserUtil), for this machine only. It answers from its directory, a properties file of
 * "number = name|job_title|division|empid|subpartname|hocnname" (dashes in numbers are ignored):
 *   POST /pcid   form type=cid, model, number, id, pwd. For a known number: 200 and
 *                <contact> with one <data><type/><value/></data> per field,
 *                the number itself as "extension"; for an unknown one 404 and an empty <contact/>.
 * The app reaches it through its setting pcid_server. Run:
 * java -cp target/classes pcidserver.PcidServer stubs/pcidserver/directory.properties 18002
 */
public class PcidServer {
    static final String[] FIELDS = { "name", "job_title", "division", "empid", "subpartname", "hocnname" };

    private final HttpServer http;
    private final Properties directory;
    /** The numbers asked, in order. */
    public final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

    public PcidServer(Properties directory, int port) throws IOException {
        this.directory = directory;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/pcid", this::lookup);
        http.start();
    }

    public static Properties load(String path) throws IOException {
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p;
    }

    public void stop() {
        http.stop(0);
    }

    private void lookup(HttpExchange x) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String number = form.getOrDefault("number", "").replace("-", "");
        asked.add(number);
        String entry = directory.getProperty(number);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<contact>\n");
        if (entry != null) {
            String[] values = entry.split("\\|", -1);
            for (int i = 0; i < FIELDS.length && i < values.length; i++) {
                data(xml, FIELDS[i], values[i].trim());
            }
            data(xml, "extension", number);
        }
        xml.append("</contact>\n");
        byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        x.sendResponseHeaders(entry != null ? 200 : 404, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private static void data(StringBuilder xml, String type, String value) {
        xml.append("  <data><type>").append(type).append("</type><value>").append(esc(value)).append("</value></data>\n");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws Exception {
        new PcidServer(load(args[0]), Integer.parseInt(args[1]));
        System.out.println("PCID stand-in on 127.0.0.1:" + args[1]);
    }
}
