package com.bellevik.ultari.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.chat.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** The chat screen of a room: sending, receiving and an emoticon. */
@RunWith(RobolectricTestRunner.class)
public class ChatWindowTest {

    private Application app;
    private PreferenceStore store;
    private ChatWindow window;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = PreferenceStore.getInstance(app);
        store.setValue("USERID", "alice");
        store.setValue("USERNAME", "Alice");
        store.addChatRoom("ROOM1", "alice,bob", "Alice,Bob", "20260101120000", "");
        Intent open = new Intent(app, ChatWindow.class).putExtra("roomId", "ROOM1").putExtra("userIds", "alice,bob")
                .putExtra("userNames", "Alice,Bob");
        window = Robolectric.buildActivity(ChatWindow.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastTalkSent() {
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("msg_newChat_broadcast".equals(i.getAction())) found = i;
        }
        return found;
    }

    @Test
    public void aTalkIsSentStoredAndShownAndAnAnswerComesIn() {
        window.inputText.setText("Lunch at noon?");
        window.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", window.inputText.getText().toString());
        assertEquals("Lunch at noon?", store.loadRoomMessages("ROOM1").get(0).get(6));
        Intent sent = lastTalkSent();
        assertNotNull(sent);
        // sender, name, nick, members, room, then members, names and the talk line
        String[] lines = sent.getStringExtra("MESSAGE").split("\n");
        assertTrue(lines[0].startsWith("alice\t"));
        assertTrue(lines[0].endsWith("\talice,bob\tROOM1"));
        assertTrue(lines[3].endsWith("\tLunch at noon?"));
        assertEquals(1, window.adapter.getCount());

        store.addChat("bob_1", "ROOM1", "bob", "Bob", "", "20991231235959", "Yes, see you", "alice", true, true);
        window.reloadMessages();
        assertEquals(2, window.adapter.getCount());
        assertEquals("Yes, see you", window.adapter.getItem(1).content);
    }

    @Test
    public void anEmptyLineIsNotSent() {
        window.inputText.setText("   ");
        window.sendButton.performClick();
        assertEquals(null, lastTalkSent());
        assertEquals(0, window.adapter.getCount());
    }

    @Test
    public void aPickedEmoticonIsSentAsItsCode() {
        window.emoticonButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, window.actionLayout.getVisibility());
        ViewPager pager = window.emoticonPager;
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 400);
        GridView grid = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView page = (GridView) pager.getChildAt(i).findViewById(com.bellevik.ultari.R.id.gridEmoticon);
            if (page.getAdapter().getCount() == window.emoticonPageSize) grid = page;
        }
        grid.performItemClick(null, 2, 2);
        assertEquals(View.VISIBLE, window.captionLayout.getVisibility());
        assertEquals("(003)", window.captionView.getText().toString());

        window.captionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastTalkSent().getStringExtra("MESSAGE").endsWith("\t(003)"));
    }

    @Test
    public void aFilePickedInTheBrowserIsUploadedAndItsTalkSent() throws Exception {
        File picked = new File(Environment.getExternalStorageDirectory(), "minutes.txt");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("Q3 minutes".getBytes(StandardCharsets.US_ASCII));
        }
        // the file server on this machine: answers "ready", then takes the bytes up to "finish\f"
        final ServerSocket fileServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final String[] received = new String[2];
        Thread server = new Thread(() -> {
            try (Socket s = fileServer.accept()) {
                InputStream in = s.getInputStream();
                byte[] buf = new byte[4096];
                received[0] = new String(buf, 0, in.read(buf), StandardCharsets.US_ASCII);
                s.getOutputStream().write("ready".getBytes(StandardCharsets.US_ASCII));
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                while (!body.toString("US-ASCII").endsWith("finish\f")) {
                    int n = in.read(buf);
                    if (n < 0) break;
                    body.write(buf, 0, n);
                }
                received[1] = body.toString("US-ASCII");
                s.getOutputStream().write("ok".getBytes(StandardCharsets.US_ASCII));
            } catch (Exception e) {
                received[1] = e.toString();
            }
        });
        server.start();
        store.setValue("FILE_SERVER_IP", "localhost");
        store.setValue("FILE_SERVER_PORT", Integer.toString(fileServer.getLocalPort()));
        AppState.setAppContext(app);

        window.fileButton.performClick();
        Intent pick = shadowOf(window).getNextStartedActivityForResult().intent;
        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class, pick).setup().get();
        for (int i = 0; i < browser.fileAdapter.getCount(); i++) {
            if (browser.fileAdapter.getItem(i).getName().equals("minutes.txt")) browser.onItemClick(null, null, i, i);
        }
        browser.okButton.performClick();
        shadowOf(window).receiveResult(pick, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        server.join(10000);
        fileServer.close();
        // the file goes up under the id of the talk stored in the room
        String talkId = store.loadRoomMessages("ROOM1").get(0).get(0);
        assertEquals("PUTA\t" + talkId + "\t" + talkId + "\tM", received[0]);
        assertEquals("Q3 minutes" + "finish\f", received[1]);
        for (int i = 0; i < 100 && (lastTalkSent() == null || !lastTalkSent().getStringExtra("MESSAGE").contains("ATTACH://")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(lastTalkSent().getStringExtra("MESSAGE").endsWith("\tATTACH://" + talkId + "/10,100,100/minutes.txt"));
    }
}
