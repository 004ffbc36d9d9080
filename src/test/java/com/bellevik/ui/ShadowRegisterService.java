package com.bellevik.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of the native audio engine (SNAEAndroid) that RegisterService loads with
 * System.loadLibrary (a no-op under Robolectric): it starts and stops audio, keeps the DTMF
 * digits sent, and writes a recording as an empty WAV file at the path given. Unshadowed native
 * methods answer 0, false or null.
 */
@Implements(RegisterService.class)
public class ShadowRegisterService {
    public static final List<Integer> dtmfSent = java.util.Collections.synchronizedList(new ArrayList<>());
    public static boolean audioRunning;
    public static String lastRecordPath;
    private static String recordPath;

    @Implementation
    protected static boolean NativeInit() {
        return true;
    }

    @Implementation
    protected int SNAEAndroid_Initialize() {
        return 0;
    }

    /** Opens the audio device in the mode asked; nonzero says it is open. */
    @Implementation
    protected int SNAEAndroid_setDeviceOpenMode(int mode) {
        return 1;
    }

    @Implementation
    protected boolean SNAEAndroid_StartAudio(String remote, String local, int remotePort, int localPort, int callId, byte[] crypto, byte[] key) {
        audioRunning = true;
        return true;
    }

    @Implementation
    protected boolean SNAEAndroid_StopAudio() {
        audioRunning = false;
        return true;
    }

    @Implementation
    protected boolean SNAEAndroid_SendDTMF(int digit, boolean outband, int payload) {
        dtmfSent.add(digit);
        return true;
    }

    @Implementation
    protected int SNAEAndroid_StartRecord(String path, int payload, int network, int port, int format) {
        recordPath = path;
        lastRecordPath = path;
        return 0;
    }

    @Implementation
    protected int SNAEAndroid_StopRecord() {
        if (recordPath == null) return -1;
        File f = new File(recordPath);
        if (!f.getParentFile().isDirectory() && !f.getParentFile().mkdirs()) return -1;
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] { 'R', 'I', 'F', 'F', 36, 0, 0, 0, 'W', 'A', 'V', 'E' });
        } catch (Exception e) {
            return -1;
        }
        recordPath = null;
        return 0;
    }
}
