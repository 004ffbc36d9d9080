package com.bellevik.ultari;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.protocol.ChatSession;
import com.bellevik.ultari.service.AtSmartService;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import messengerserver.MessengerServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The main screen of alice, signed in as the app stores it, with the service it starts signed in
 * to the messenger server stand-in on this machine; bob and carol are users of the same office.
 */
public class SignedInMain {

    public final MessengerServer server = new MessengerServer();
    public final int port;
    public final Application app = RuntimeEnvironment.getApplication();
    public final PreferenceStore store = PreferenceStore.getInstance(app);
    public final ActivityController<MainActivity> main;
    public final ServiceController<AtSmartService> service;

    public SignedInMain() throws Exception {
        server.addPart("1", "0", "Head office");
        server.addUser("alice", "secret", "Alice", "1", "Manager");
        server.addUser("bob", "hunter2", "Bob", "1", "Engineer");
        server.addUser("carol", "tulip", "Carol", "1", "Designer");
        port = server.start(0);
        store.setValue("SERVER_IP", "localhost");
        store.setValue("SERVER_PORT", Integer.toString(port));
        store.setValue("USERID", "alice");
        store.setValue("USERPASSWORD", "secret");
        store.setValue("USERNAME", "Alice");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // the main screen starts the service
        service = Robolectric.buildService(AtSmartService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> server.isSignedIn("alice"));
    }

    public void close() throws Exception {
        main.pause().stop().destroy();
        service.destroy();
        server.stop();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Waits, running the main looper, until the server received a packet that holds the text. */
    public void waitForPacket(String part) throws Exception {
        waitFor(() -> server.log().stream().anyMatch(p -> p.contains(part)));
    }

    /** Another user, signed in from a client of his own that speaks the app's packet codec. */
    public Client signIn(String id, String password) throws Exception {
        Client client = new Client(port);
        client.send("Login\t" + id + "\t" + password + "\t\tAndroid\t1");
        client.read();
        return client;
    }

    public static class Client {
        final SSLSocket socket;
        final ChatSession codec = new ChatSession();

        Client(int port) throws Exception {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String type) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String type) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            socket = (SSLSocket) context.getSocketFactory().createSocket("localhost", port);
            socket.setSoTimeout(10000);
        }

        public void send(String text) throws Exception {
            socket.getOutputStream().write((codec.encode(text) + "\f").getBytes("UTF-8"));
            socket.getOutputStream().flush();
        }

        public String read() throws Exception {
            StringBuilder packet = new StringBuilder();
            InputStream in = socket.getInputStream();
            int c;
            while ((c = in.read()) != '\f') {
                packet.append((char) c);
            }
            return codec.decode(packet.toString());
        }

        /** The next packet that holds the given text (others, such as read marks, are skipped). */
        public String readUntil(String part) throws Exception {
            String packet;
            do {
                packet = read();
            } while (!packet.contains(part));
            return packet;
        }

        public void close() throws Exception {
            socket.close();
        }
    }
}
