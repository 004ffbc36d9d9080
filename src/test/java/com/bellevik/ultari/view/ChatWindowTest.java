/*
 * Exercises ChatWindow for rooms opened from the organisation tab, with the SignedInMain rule
 * providing the app, the store and the server. chatWith expands the first tree folder, selects
 * members by title and presses chat, then builds ChatWindow from the intent the main screen
 * started; every test calls it first, and tearDown destroys the controller it keeps. Sent talks
 * are observed as msg_newChat_broadcast intents and through the room's stored messages. The
 * picture tests run a small file server thread on loopback, and sendPickedPhoto points the app at
 * it before sending through the file browser.
 */
package com.bellevik.ultari.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.MainScreen;
import com.bellevik.ultari.SignedInMain;
import com.bellevik.ultari.chat.PreferenceStore;
import com.bellevik.ultari.control.base.TreeItem;
import com.bellevik.ultari.subview.ChatRoomName;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The chat screen of a room opened from the organisation tab: sending, an emoticon, pictures, leaving and naming the room. */
@RunWith(RobolectricTestRunner.class)
public class ChatWindowTest {

    @Rule
    public final SignedInMain m = new SignedInMain();
    private Application app;
    private PreferenceStore store;
    private ChatWindow window;
    private ActivityController<ChatWindow> controller;

    @Before
    public void setUp() throws Exception {
        app = m.app;
        store = m.store;
    }

    @After
    public void tearDown() throws Exception {
        // The controller exists only once a test has reached chatWith; a test that failed before
        // that leaves it null.
        if (controller != null) controller.destroy();
    }

    /** Picks the users of the organisation tree by name and presses chat; the chat screen opens. */
    private void chatWith(String... names) throws Exception {
        OrganizationView org = OrganizationView.getInstance();
        ViewGroup tree = (ViewGroup) org.getView().findViewById(R.id.treeLayout);
        // The organisation tree fills in asynchronously, so the first folder is clicked only once
        // it exists.
        MainScreen.waitFor(() -> tree.getChildCount() > 0);
        ((TreeItem) tree.getChildAt(0)).performClick();
        // After expanding, the tree must hold more rows than the number of names asked for, the
        // folder row included, before the search by title starts.
        MainScreen.waitFor(() -> tree.getChildCount() > names.length);
        for (String name : names) {
            for (int i = 0; i < tree.getChildCount(); i++) {
                // Every row whose title matches is clicked, not only the first one.
                if (name.equals(((TreeItem) tree.getChildAt(i)).title)) tree.getChildAt(i).performClick();
            }
        }
        org.getView().findViewById(R.id.ibChat).performClick();
        // Idling the main looper lets the chat button's work start ChatWindow before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(m.main.get()).getNextStartedActivity();
        assertEquals(ChatWindow.class.getName(), open.getComponent().getClassName());
        controller = Robolectric.buildActivity(ChatWindow.class, open).setup();
        window = controller.get();
        // A second idle runs the work the window posted during setup before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans every broadcast and keeps the last one with the new-chat action; it returns null when
     * none was sent, which anEmptyLineIsNotSent relies on.
     */
    private Intent lastTalkSent() {
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("msg_newChat_broadcast".equals(i.getAction())) found = i;
        }
        return found;
    }

    @Test
    public void membersPickedInTheOrganisationTabChatInTheirRoom() throws Exception {
        SignedInMain.Client bob = m.signIn("bob", "hunter2");
        chatWith("Bob", "Carol");
        // Two picked members make a group room whose id begins with GROUP_, and the member list
        // includes the signed-in user as well as the two picked ones.
        assertTrue(window.roomId.startsWith("GROUP_"));
        assertEquals("alice,bob,carol", window.userIds);
        // Column 2 of the room's first stored row holds the member names, in the same order as the
        // ids.
        assertEquals("Alice,Bob,Carol", store.getChatRoom(window.roomId).get(0).get(2));
        assertFalse(window.isFinishing());

        window.inputText.setText("Lunch at noon?");
        window.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", window.inputText.getText().toString());
        // Column 6 of a stored message is its text, and the input field is cleared once the talk
        // is stored.
        assertEquals("Lunch at noon?", store.loadRoomMessages(window.roomId).get(0).get(6));
        assertEquals(1, window.adapter.getCount());
        // the talk reaches the members through the server
        m.waitForPacket("\tLunch at noon?");
        String talk = bob.readUntil("\tCHAT\tLunch at noon?\t");
        assertTrue(talk.contains("\t" + window.roomId + "\nalice,bob,carol\n"));
        bob.close();
    }

    @Test
    public void anEmptyLineIsNotSent() throws Exception {
        chatWith("Bob");
        // Whitespace alone counts as empty: no broadcast is sent and no row is added to the
        // adapter.
        window.inputText.setText("   ");
        window.sendButton.performClick();
        assertEquals(null, lastTalkSent());
        assertEquals(0, window.adapter.getCount());
    }

    @Test
    public void aPickedEmoticonIsSentAsItsCode() throws Exception {
        chatWith("Bob");
        window.emoticonButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, window.actionLayout.getVisibility());
        ViewPager pager = window.emoticonPager;
        // ViewPager builds its pages while it is measured, so a fixed 480 by 400 pass is needed
        // before its children can be searched.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 400);
        GridView grid = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView page = (GridView) pager.getChildAt(i).findViewById(com.bellevik.ultari.R.id.gridEmoticon);
            // Only a page holding a full emoticonPageSize items is kept, and the last such child
            // wins; a partly filled page has fewer items.
            if (page.getAdapter().getCount() == window.emoticonPageSize) grid = page;
        }
        // Position 2 of the chosen page shows the caption (003), which is the code the talk then
        // carries.
        grid.performItemClick(null, 2, 2);
        assertEquals(View.VISIBLE, window.captionLayout.getVisibility());
        assertEquals("(003)", window.captionView.getText().toString());

        // Tapping the caption is what sends the emoticon, and the talk text ends with a tab
        // followed by the code.
        window.captionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastTalkSent().getStringExtra("MESSAGE").endsWith("\t(003)"));
    }

    @Test
    public void aPictureSentFromTheMenuIsUploadedAndShowsInTheRoomAsDoesOneReceived() throws Exception {
        SignedInMain.Client bob = m.signIn("bob", "hunter2");
        chatWith("Bob");
        File picked = new File(Environment.getExternalStorageDirectory(), "photo.png");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The exact file bytes are kept both to compare with what the server stores and for the
        // size written in the talk.
        byte[] png = Files.readAllBytes(picked.toPath());
        // the file server on this machine: a put ("PUTA\tid\tname\tM", "ready", the bytes up to "finish\f") is
        // kept under its name, a get ("GET /id/name") answers it after a header
        Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
        // The system picks the port on the loopback address, with a backlog of 10; the port later
        // goes into FILE_SERVER_PORT.
        ServerSocket fileServer = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // The server takes one connection at a time; closing the socket at the end of the test
            // makes accept throw and isClosed turn true, which ends the loop.
            while (!fileServer.isClosed()) {
                try (Socket s = fileServer.accept()) {
                    InputStream in = s.getInputStream();
                    byte[] buf = new byte[4096];
                    // Only the first read is parsed. Splitting on tabs, spaces and slashes leaves
                    // the name at index 2 for both a PUTA line and GET /id/name.
                    String[] request = new String(buf, 0, in.read(buf), StandardCharsets.US_ASCII).split("[\t /]+");
                    if (request[0].equals("GET") && files.containsKey(request[2])) {
                        // A minimal HTTP reply carries a status line and Content-Length, then the
                        // stored bytes; a GET for an unknown name gets no reply and the socket
                        // closes.
                        s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + files.get(request[2]).length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                        s.getOutputStream().write(files.get(request[2]));
                    } else if (request[0].equals("PUTA")) {
                        s.getOutputStream().write("ready".getBytes(StandardCharsets.US_ASCII));
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        // Reading goes on until the body ends with the finish\f marker or the
                        // stream ends, and the marker is then cut off before the bytes are stored.
                        while (!body.toString("US-ASCII").endsWith("finish\f")) {
                            int n = in.read(buf);
                            if (n < 0) break;
                            body.write(buf, 0, n);
                        }
                        files.put(request[2], Arrays.copyOf(body.toByteArray(), body.size() - "finish\f".length()));
                        s.getOutputStream().write("ok".getBytes(StandardCharsets.US_ASCII));
                    }
                } catch (Exception e) {
                    // closed at the end of the test
                }
            }
        }).start();
        sendPickedPhoto(fileServer);
        // the picture and its thumbnail go up under the id of the talk stored in the room, then its talk is sent
        MainScreen.waitFor(() -> lastTalkSent() != null && lastTalkSent().getStringExtra("MESSAGE").contains("ATTACH://"));
        // Column 0 of the stored message is the talk id. The picture is kept under that name, and
        // the thumbnail under the same name with small_ in front.
        String talkId = store.loadRoomMessages(window.roomId).get(0).get(0);
        assertTrue(lastTalkSent().getStringExtra("MESSAGE").endsWith("\tATTACH://" + talkId + "/" + png.length + ",40,30/photo.png"));
        assertArrayEquals(png, files.get(talkId));
        assertTrue(files.containsKey("small_" + talkId));

        // bob's picture, which he put on the file server, comes into the room
        files.put("bob_2", png);
        bob.send("NOTIFY\tbob_2\tbob\tBob\t\talice,bob\t" + window.roomId + "\nalice,bob\nAlice,Bob\nbob_2\t20260101120000\tATTACH://bob_2/"
                + png.length + ",40,30/beach.png");
        // Waits until the newest row in the adapter is the received talk bob_2.
        MainScreen.waitFor(() -> window.adapter.getItem(window.adapter.getCount() - 1).msgId.equals("bob_2"));
        // each row of the room shows its picture
        for (int i = 0; i < window.adapter.getCount(); i++) {
            ImageView image = (ImageView) window.adapter.getView(i, null, window.listView).findViewById(R.id.chat_item_image);
            // Each row's image must end up with a decoded bitmap, for both the sent picture and
            // the received one.
            MainScreen.waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
        }
        fileServer.close();
        bob.close();
    }

    /** Points the app at the file server, then sends photo.png from the room's menu through the file browser. */
    private void sendPickedPhoto(ServerSocket fileServer) throws Exception {
        // The address and port go into the store as strings; localhost resolves to the loopback
        // address the server listens on.
        store.setValue("FILE_SERVER_IP", "localhost");
        store.setValue("FILE_SERVER_PORT", Integer.toString(fileServer.getLocalPort()));
        AppState.setAppContext(app);

        window.menuButton.performClick();
        window.fileButton.performClick();
        // The file button starts the browser for a result, and that same intent is handed back
        // with the browser's result so the window can match it.
        Intent pick = shadowOf(window).getNextStartedActivityForResult().intent;
        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class, pick).setup().get();
        for (int i = 0; i < browser.fileAdapter.getCount(); i++) {
            // Of the files the browser lists in external storage, only photo.png is selected.
            if (browser.fileAdapter.getItem(i).getName().equals("photo.png")) browser.onItemClick(null, null, i, i);
        }
        browser.okButton.performClick();
        shadowOf(window).receiveResult(pick, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aPictureWhoseUploadBreaksOffIsNeitherSentNorMarkedUploaded() throws Exception {
        chatWith("Bob");
        File picked = new File(Environment.getExternalStorageDirectory(), "photo.png");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the file server takes the thumbnail, then drops the connection of the picture itself
        ServerSocket fileServer = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!fileServer.isClosed()) {
                try (Socket s = fileServer.accept()) {
                    InputStream in = s.getInputStream();
                    byte[] buf = new byte[4096];
                    // Only the thumbnail's request, recognised by a tab followed by small_, is
                    // answered. Any other connection is closed without a reply, which breaks off
                    // the picture's own upload.
                    if (new String(buf, 0, in.read(buf), StandardCharsets.US_ASCII).contains("\tsmall_")) {
                        s.getOutputStream().write("ready".getBytes(StandardCharsets.US_ASCII));
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        while (!body.toString("US-ASCII").endsWith("finish\f")) {
                            int n = in.read(buf);
                            if (n < 0) break;
                            body.write(buf, 0, n);
                        }
                        s.getOutputStream().write("ok".getBytes(StandardCharsets.US_ASCII));
                    }
                } catch (Exception e) {
                    // closed at the end of the test
                }
            }
        }).start();
        sendPickedPhoto(fileServer);
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the window drops its progress dialog, which marks the end of the upload
        // attempt.
        MainScreen.waitFor(() -> window.progressDialog == null);
        // no talk points the room at a picture the server doesn't have, and the stored talk stays unsent
        assertTrue(lastTalkSent() == null || !lastTalkSent().getStringExtra("MESSAGE").contains("ATTACH://"));
        // Column 10 of the stored message stays N, so the talk is not marked as uploaded.
        assertEquals("N", store.loadRoomMessages(window.roomId).get(0).get(10));
        fileServer.close();
    }

    @Test
    public void theRoomIsNamedAndLeftFromItsMenu() throws Exception {
        SignedInMain.Client bob = m.signIn("bob", "hunter2");
        chatWith("Bob", "Carol");
        String room = window.roomId;
        window.menuButton.performClick();
        window.roomNameButton.performClick();
        ActivityController<ChatRoomName> naming = Robolectric.buildActivity(ChatRoomName.class,
                shadowOf(window).getNextStartedActivity()).setup();
        ((EditText) naming.get().findViewById(R.id.edtRoomName)).setText("Project team");
        // The counter shows the characters typed against the limit: Project team has 12
        // characters, giving 12/50.
        assertEquals("12/50", ((TextView) naming.get().findViewById(R.id.name_length_text)).getText().toString());
        naming.get().findViewById(R.id.btnOk).performClick();
        assertTrue(naming.get().isFinishing());
        // Column 7 of the room's stored row holds the room name.
        assertEquals("Project team", store.getChatRoom(room).get(0).get(7));
        naming.destroy();

        window.menuButton.performClick();
        window.exitButton.performClick();
        // Leaving asks for confirmation in a dialog, and its confirm button carries out the leave.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(window.isFinishing());
        // Leaving removes every stored row of the room, so its size drops to zero.
        assertEquals(0, store.getChatRoom(room).size());
        // the other members hear that alice left
        m.waitForPacket("\t[ROOM_OUT]");
        // The leave reaches the other members as a CHAT talk with the text [ROOM_OUT], addressed
        // to this room id.
        assertTrue(bob.readUntil("\tCHAT\t[ROOM_OUT]\t").contains("\t" + room + "\n"));
        bob.close();
    }
}
