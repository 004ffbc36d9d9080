/*
 * Covers two MVS paths. MvsUserPreference writes its list values to the MVS preference file only
 * on Save and leaves the file as it was on Cancel. The MWI alarm's request to an MVS server also
 * reads a reply that arrives in two writes. For that check, a one-shot server on a loopback port
 * sends the header, waits 300 ms and then sends the 80-byte body. Meanwhile the test points
 * AmcCommonManager's MvsClient at that server and polls until the parsed MWI result appears.
 */
package com.bellevik.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;

import com.sample.https.MvsClient;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The MVS preference screen keeps what is chosen once Save is pressed, and drops it on Cancel; the
 * MWI answer of the MVS server is read whole.
 */
@RunWith(RobolectricTestRunner.class)
public class MvsUserPreferenceTest {
    @Rule
    public final AppStatics statics = new AppStatics();

    MvsUserPreference open() {
        return Robolectric.buildActivity(MvsUserPreference.class).setup().get();
    }

    @Test
    public void saveKeepsChosenValuesAndCancelDropsThem() {
        MvsUserPreference screen = open();
        ((ListPreference) screen.findPreference("mwi_period")).setValue("3");
        ((ListPreference) screen.findPreference("disa_option")).setValue("disa");
        screen.findViewById(R.id.button_save).performClick();
        // Read from the MVS file with MODE_MULTI_PROCESS; the default "0" would come back only if
        // Save wrote nothing.
        assertEquals("3", SmvMain.mContext.getSharedPreferences(SmvMain.mvsPrefFileName, Context.MODE_MULTI_PROCESS).getString("mwi_period", "0"));

        // A fresh screen must load the saved disa value, which shows that Save persisted it.
        screen = open();
        assertEquals("disa", ((ListPreference) screen.findPreference("disa_option")).getValue());
        ((ListPreference) screen.findPreference("disa_option")).setValue("cdma");
        screen.findViewById(R.id.button_cancel).performClick();
        // The file still holds disa after Cancel, so the cdma choice was discarded.
        assertEquals("disa", SmvMain.mContext.getSharedPreferences(SmvMain.mvsPrefFileName, Context.MODE_MULTI_PROCESS).getString("disa_option", "normal"));
    }

    /** The MWI alarm asks the MVS server, whose answer comes in two parts: its header, then its body. */
    @Test
    public void mwiAnswerInTwoPartsIsReadWhole() throws Exception {
        // Port 0 picks any free port, and a backlog of 1 covers the single connection the alarm
        // makes.
        try (ServerSocket mvs = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = mvs.accept()) {
                    // The request is read once and not inspected; only the reply matters to this
                    // test.
                    s.getInputStream().read(new byte[4096]);
                    // The header holds the body length, 80, and then the reply's message type; the
                    // body values follow at offsets counted from HEADER_SIZE.
                    ByteBuffer answer = ByteBuffer.allocate(MvsClient.HEADER_SIZE + 80).putInt(80).putInt(MvsClient.MSG_GET_MWI_RES);
                    // The values written at body offsets 72 and 76, 3 and 5, are the newmsgs and
                    // oldmsgs checked below.
                    answer.putInt(MvsClient.HEADER_SIZE, 1).putInt(MvsClient.HEADER_SIZE + 68, 1).putInt(MvsClient.HEADER_SIZE + 72, 3).putInt(MvsClient.HEADER_SIZE + 76, 5);
                    OutputStream out = s.getOutputStream();
                    out.write(answer.array(), 0, MvsClient.HEADER_SIZE);
                    // Flushing the header alone and then sleeping 300 ms makes the client receive
                    // a partial reply, so it has to keep reading until the whole body has come.
                    out.flush();
                    Thread.sleep(300);
                    out.write(answer.array(), MvsClient.HEADER_SIZE, 80);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            AmcCommonManager.mvsClient = new MvsClient();
            // The client is given the app's MVS receive handler, so its parsed answer reaches
            // AmcCommonManager.mResGetMWIInfo.
            AmcCommonManager.mvsClient.init(AmcCommonManager.m_MvsReceivehandler, "127.0.0.1", mvs.getLocalPort(), false, false, 3000);
            SmvMain.bMvsInit = true;
            // Cleared so the loop below waits for this answer and not a stale one.
            AmcCommonManager.mResGetMWIInfo = null;
            // The alarm receiver is fired directly, as the alarm would fire it, which starts the
            // MWI request.
            SmvMain.mContext.sendBroadcast(new Intent(SmvMain.mContext, MWIAlarmReceiver.class));
            // Polls for up to five seconds, idling the main looper each round so the handler can
            // deliver the parsed answer.
            for (int i = 0; i < 100 && AmcCommonManager.mResGetMWIInfo == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, AmcCommonManager.mResGetMWIInfo.newmsgs);
            assertEquals(5, AmcCommonManager.mResGetMWIInfo.oldmsgs);
        } finally {
            // The static client and flag are cleared even when an assertion fails, so later tests
            // do not use this closed server.
            AmcCommonManager.mvsClient = null;
            SmvMain.bMvsInit = false;
        }
    }
}
