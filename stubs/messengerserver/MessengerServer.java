// Stand-in for the messenger server, which can't be had: a small working replacement that runs on
// this machine and speaks the protocol AtSmartService and RequestMessageService write and read.
// Packets travel over TLS as Base64 of their UTF-8 text, each ended by a form feed; fields are
// separated by tabs. It signs in the users it is given (Login, answered by Passport, or HI/hi with a known id), names
// the user of a sign-in certificate (RequestDNToID with its subject DN, answered by ResponseDNToID), answers
// SearchRequest with the matching User rows and SearchEnd, hands out the
// organisation tree (SubOrganizationRequest: Part and User rows, OrganizationEnd) and each user's
// buddies (MyFolderRequest: MyFolder rows, MyFolderEnd; MYFOLDER_USER_ADD/DEL), relays talks and
// read marks of a room (NOTIFY) and notes (MESSAGE) to the other signed-in users, keeping them for
// a user who is away until that user signs in, and answers noop and Logout. The TLS key is made
// with the JDK's keytool when the server starts, and its certificate joins this machine's trust store.
package messengerserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class MessengerServer {

    static class User {
        final String id;
        final String password;
        final String name;
        final String partId;
        final String position;
        final Set<String> buddies = new LinkedHashSet<String>();
        String certificateDN;
        final List<String> pending = new ArrayList<String>();
        Session session;

        User(String id, String password, String name, String partId, String position) {
            this.id = id;
            this.password = password;
            this.name = name;
            this.partId = partId;
            this.position = position;
        }
    }

    static class Part {
        final String id;
        final String parentId;
        final String name;

        Part(String id, String parentId, String name) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Part> parts = new LinkedHashMap<String, Part>();
    private final List<String> log = new ArrayList<String>();
    private final AtomicLong nextId = new AtomicLong(1);
    private ServerSocket serverSocket;
    private volatile boolean running;
    private static KeyStore trustStore;
    private static File trustFile;

    public synchronized void addPart(String id, String parentId, String name) {
        parts.put(id, new Part(id, parentId, name));
    }

    public synchronized void addUser(String id, String password, String name, String partId, String position) {
        users.put(id, new User(id, password, name, partId, position));
    }

    /** The subject DN of the user's sign-in certificate. */
    public synchronized void addCertificate(String userId, String subjectDN) {
        users.get(userId).certificateDN = subjectDN;
    }

    public synchronized void addBuddy(String ownerId, String buddyId) {
        users.get(ownerId).buddies.add(buddyId);
    }

    /** Listens on the given port of this machine (0: any free one) and gives the port. */
    public int start(int port) throws Exception {
        File keyFile = File.createTempFile("messengerserver", ".p12");
        keyFile.delete();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12", "-keystore", keyFile.getPath(),
                "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        keyFile.delete();
        trust(keyStore.getCertificate("server"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        serverSocket = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        running = true;
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    try {
                        Socket socket = serverSocket.accept();
                        Thread t = new Thread(new Session(socket), "messengerserver-session");
                        t.setDaemon(true);
                        t.start();
                    } catch (Exception e) {
                        if (running) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, "messengerserver-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    /**
     * Adds the certificate to this machine's trust store (javax.net.ssl.trustStore), as a company
     * installs its server's certificate on its devices, so that the app's platform check takes it.
     */
    private static synchronized void trust(Certificate certificate) throws Exception {
        if (trustStore == null) {
            trustStore = KeyStore.getInstance("PKCS12");
            trustStore.load(null, null);
            trustFile = File.createTempFile("messengerserver-trust", ".p12");
            trustFile.deleteOnExit();
        }
        trustStore.setCertificateEntry("server" + trustStore.size(), certificate);
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trustStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    public void stop() throws Exception {
        running = false;
        serverSocket.close();
        synchronized (this) {
            for (User user : users.values()) {
                if (user.session != null) {
                    user.session.close();
                }
            }
        }
    }

    public synchronized boolean isSignedIn(String userId) {
        User user = users.get(userId);
        return user != null && user.session != null;
    }

    /** Every packet received, as "userId: text" (userId "-" before sign-in). */
    public synchronized List<String> log() {
        return new ArrayList<String>(log);
    }

    public synchronized int pendingCount(String userId) {
        return users.get(userId).pending.size();
    }

    static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "\f";
    }

    static String decode(String packet) {
        return new String(Base64.getDecoder().decode(packet.trim()), StandardCharsets.UTF_8);
    }

    class Session implements Runnable {
        final Socket socket;
        OutputStream out;
        User user;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(String text) {
            try {
                out.write(encode(text).getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }

        public void run() {
            try {
                out = socket.getOutputStream();
                InputStream in = socket.getInputStream();
                StringBuilder buffer = new StringBuilder();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) >= 0) {
                    buffer.append(new String(chunk, 0, n, StandardCharsets.UTF_8));
                    int end;
                    while ((end = buffer.indexOf("\f")) >= 0) {
                        String packet = buffer.substring(0, end);
                        buffer.delete(0, end + 1);
                        if (packet.trim().length() > 0) {
                            handle(this, decode(packet));
                        }
                    }
                }
            } catch (Exception e) {
                // the client went away
            } finally {
                synchronized (MessengerServer.this) {
                    if (user != null && user.session == this) {
                        user.session = null;
                    }
                }
                close();
            }
        }
    }

    synchronized void handle(Session session, String text) {
        String[] f = text.split("\t", -1);
        String command = f[0];
        log.add((session.user == null ? "-" : session.user.id) + ": " + text);
        if (command.equals("noop")) {
            session.send("noop");
        } else if (command.equalsIgnoreCase("HI") && f.length >= 2) {
            User user = users.get(f[1]);
            if (user != null) {
                signIn(session, user);
            }
        } else if (command.equals("Login") && f.length >= 3) {
            User user = users.get(f[1]);
            if (user == null) {
                session.send("NoUser");
            } else if (!user.password.equals(f[2])) {
                session.send("NoPassword");
            } else {
                Part part = parts.get(user.partId);
                session.send("Passport\t" + user.name + "#" + user.position + "#" + (part == null ? "" : part.name) + "\t" + user.name);
                signIn(session, user);
            }
        } else if (command.equals("RequestDNToID") && f.length >= 2) {
            // certificate sign-in: the user whose certificate has this subject DN, with the sign-in the app then makes
            User found = null;
            for (User user : users.values()) {
                if (f[1].equals(user.certificateDN)) {
                    found = user;
                }
            }
            if (found == null) {
                session.send("NoUser");
            } else {
                Part part = parts.get(found.partId);
                session.send("ResponseDNToID\t" + found.id + "\t" + found.password + "\t" + found.name + "#" + found.position + "#"
                        + (part == null ? "" : part.name) + "\t" + found.name);
            }
        } else if (command.endsWith("SearchRequest") && f.length >= 3) {
            // the search screen asks on a socket of its own, without signing in
            for (User user : users.values()) {
                if (f[2].length() > 0 && (user.name.toLowerCase().contains(f[2].toLowerCase()) || user.id.equalsIgnoreCase(f[2]))) {
                    session.send(userRow(user));
                }
            }
            session.send("SearchEnd");
        } else if (session.user == null) {
            session.send("NoUser");
        } else if (command.startsWith("Logout")) {
            session.user.session = null;
            session.user = null;
            session.send("SuccessLogout");
        } else if (command.equals("SubOrganizationRequest") || command.equals("UcSubOrganizationRequest")) {
            String parentId = f.length > 1 ? f[1] : "0";
            int order = 0;
            for (Part part : parts.values()) {
                if (part.parentId.equals(parentId)) {
                    session.send("Part\t" + part.id + "\t" + part.parentId + "\t" + part.name + "\t" + (order++));
                }
            }
            for (User user : users.values()) {
                if (user.partId.equals(parentId)) {
                    session.send(userRow(user));
                }
            }
            session.send("OrganizationEnd");
        } else if (command.equals("MyFolderRequest")) {
            // the folder: id, name, index 6 (a folder), its parent (itself: a top folder), its image (none: 0)
            session.send("MyFolder\t0\tMy buddies\t6\t0\t0");
            for (String buddyId : session.user.buddies) {
                User buddy = users.get(buddyId);
                if (buddy != null) {
                    session.send("MyFolder\t" + buddy.id + "\t" + buddy.name + "\t0\t" + buddy.name + "#" + buddy.position
                            + "\t0\t0\t" + (buddy.session != null ? "1" : "0") + "\t\t" + (buddy.session != null ? "1" : "0"));
                }
            }
            session.send("MyFolderEnd");
        } else if (command.equals("MYFOLDER_USER_ADD") && f.length > 1 && users.containsKey(f[1])) {
            session.user.buddies.add(f[1]);
        } else if (command.equals("MYFOLDER_USER_DEL") && f.length > 1) {
            session.user.buddies.remove(f[1]);
        } else if (command.equals("NOTIFY") && f.length >= 9) {
            relayTalk(session, f);
        } else if (command.equals("MESSAGE") && f.length >= 6) {
            relayNote(session, f);
        } else if (command.equals("SUCCESS") && f.length >= 2) {
            for (int i = session.user.pending.size() - 1; i >= 0; i--) {
                if (session.user.pending.get(i).startsWith("NOTIFY\t" + f[1] + "\t")) {
                    session.user.pending.remove(i);
                }
            }
        }
    }

    /** A user's row; its record carries name#position#part, as Passport's does, where the search list reads the third field. */
    private String userRow(User user) {
        Part part = parts.get(user.partId);
        return "User\t" + user.id + "\t" + user.partId + "\t0\t" + user.name + "\t" + date() + "\t\t" + user.name + "#" + user.position + "#"
                + (part == null ? "" : part.name) + "\t\t" + (user.session != null ? "1" : "0");
    }

    private void signIn(Session session, User user) {
        if (user.session != null && user.session != session) {
            user.session.user = null;
        }
        session.user = user;
        user.session = session;
        for (String packet : user.pending) {
            session.send(packet);
        }
    }

    /**
     * A talk or a read mark: NOTIFY, msgId, senderId, senderName, senderNick, userIds,
     * roomId\nuserIds\nuserNames\nchatId, date, content. Each other member gets it as a CHAT.
     */
    private void relayTalk(Session session, String[] f) {
        String[] room = f[6].split("\n", -1);
        String roomId = room[0];
        String userIds = room.length > 1 ? room[1] : f[5];
        String userNames = room.length > 2 ? room[2] : "";
        String chatId = room.length > 3 ? room[3] : f[1];
        session.send("SUCCESS\t" + f[1]);
        String sender = session.user.id + "\n" + session.user.name + "\n" + session.user.position;
        for (String memberId : userIds.split(",")) {
            User member = users.get(memberId.trim());
            if (member == null || member == session.user) {
                continue;
            }
            deliver(member, "NOTIFY\t" + nextId.getAndIncrement() + "\t" + sender + "\t" + f[7] + "\tCHAT\t" + f[8] + "\t"
                    + roomId + "\n" + userIds + "\n" + userNames + "\n" + chatId + "\n");
        }
    }

    /** A note: MESSAGE, msgId, receiverId, senderId\nsenderName, title, content. */
    private void relayNote(Session session, String[] f) {
        User receiver = users.get(f[2]);
        if (receiver == null) {
            return;
        }
        String sender = session.user.id + "\n" + session.user.name + "\n" + session.user.position;
        deliver(receiver, "NOTIFY\t" + nextId.getAndIncrement() + "\t" + sender + "\t" + date() + "\t" + f[4] + "\t" + f[5] + "\t[MESSAGE]");
    }

    private void deliver(User user, String packet) {
        user.pending.add(packet);
        if (user.session != null) {
            user.session.send(packet);
        }
    }

    private static String date() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** Runs the server on the given port with the users given as id:password:name[:part]. */
    public static void main(String[] args) throws Exception {
        MessengerServer server = new MessengerServer();
        server.addPart("1", "0", "Company");
        for (int i = 1; i < args.length; i++) {
            String[] u = args[i].split(":");
            server.addUser(u[0], u[1], u[2], u.length > 3 ? u[3] : "1", "");
        }
        System.out.println("messenger server on port " + server.start(Integer.parseInt(args[0]))
                + ", its certificate in the trust store " + System.getProperty("javax.net.ssl.trustStore"));
        Thread.currentThread().join();
    }
}
