package com.bellevik.ultari;

import android.app.Application;

import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.protocol.ChatSession;
import com.sample.https.SocketTrustManager;

import java.io.InputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import messengerserver.MessengerServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Alice's main screen, a rule of the test: before each test she launches the app and signs in
 * (MainScreen) against the messenger server stand-in on this machine, where bob and carol are
 * users of the same office (a test adds its own data to the server before that); after it the
 * screen closes and the server stops.
 */
public class SignedInMain extends ExternalResource {

    public final MessengerServer server = new MessengerServer();
    public int port;
    public Application app;
    public PreferenceStore store;
    public MainScreen screen;
    public ActivityController<MainActivity> main;

    public SignedInMain() {
        server.addPart("1", "0", "Head office");
        server.addUser("alice", "secret", "Alice", "1", "Manager");
        server.addUser("bob", "hunter2", "Bob", "1", "Engineer");
        server.addUser("carol", "tulip", "Carol", "1", "Designer");
    }

    @Override
    protected void before() throws Throwable {
        port = server.start(0);
        app = RuntimeEnvironment.getApplication();
        store = PreferenceStore.getInstance(app);
        MainScreen.useServer(port);
        try {
            screen = MainScreen.launch();
            screen.signIn("alice", "secret");
            main = screen.main;
            MainScreen.waitFor(() -> server.isSignedIn("alice"));
        } catch (Throwable t) {
            after();
            throw t;
        }
    }

    @Override
    protected void after() {
        try {
            if (screen != null) screen.close();
            server.stop();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits, running the main looper, until the server received a packet that holds the text. */
    public void waitForPacket(String part) throws Exception {
        MainScreen.waitFor(() -> server.log().stream().anyMatch(p -> p.contains(part)));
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

        public Client(int port) throws Exception {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {new SocketTrustManager()}, null);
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
