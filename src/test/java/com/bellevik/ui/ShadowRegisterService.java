package com.bellevik.ui;

import com.bellevik.sip.NativeAudioEngine;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

/**
 * Robolectric shadow of RegisterService's native methods: NativeInit and each SNAEAndroid_* method
 * of the audio engine go to its stand-in NativeAudioEngine (stubs/). Unshadowed native methods
 * answer 0, false or null. A ShadowService, so the service's own calls (startForeground...) work as
 * Robolectric's. Installed for every test and the start through src/test/resources/robolectric.properties.
 */
@Implements(RegisterService.class)
public class ShadowRegisterService extends ShadowService {
    public static final List<Integer> dtmfSent = NativeAudioEngine.dtmfSent;
    /** The path of the last recording started, for the tests. */
    public static String lastRecordPath;

    @Implementation
    protected static boolean NativeInit() {
        return NativeAudioEngine.nativeInit();
    }

    @Implementation
    protected int SNAEAndroid_Initialize() {
        return NativeAudioEngine.initialize();
    }

    @Implementation
    protected String SNAEAndroid_getVoiceEngineVersion() {
        return NativeAudioEngine.version();
    }

    @Implementation
    protected String SNAEAndroid_getJniVersion() {
        return NativeAudioEngine.jniVersion();
    }

    @Implementation
    protected int SNAEAndroid_setDeviceOpenMode(int mode) {
        return NativeAudioEngine.setDeviceOpenMode(mode);
    }

    @Implementation
    protected int SNAEAndroid_getCodecCnt() {
        return NativeAudioEngine.codecCount();
    }

    @Implementation
    protected String SNAEAndroid_getCodecName(int i) {
        return NativeAudioEngine.codecName(i);
    }

    @Implementation
    protected int SNAEAndroid_getCodecPayload(int i) {
        return NativeAudioEngine.codecPayload(i);
    }

    @Implementation
    protected int SNAEAndroid_getCodecFrequence() {
        return NativeAudioEngine.codecFrequency();
    }

    @Implementation
    protected boolean SNAEAndroid_StartAudio(String remote, String local, int remotePort, int localPort, int callId, byte[] crypto, byte[] key) {
        return NativeAudioEngine.startAudio();
    }

    @Implementation
    protected boolean SNAEAndroid_StopAudio() {
        return NativeAudioEngine.stopAudio();
    }

    @Implementation
    protected boolean SNAEAndroid_SendDTMF(int digit, boolean outband, int payload) {
        return NativeAudioEngine.sendDtmf(digit);
    }

    @Implementation
    protected int SNAEAndroid_StartRecord(String path, int payload, int network, int port, int format) {
        lastRecordPath = path;
        return NativeAudioEngine.startRecord(path);
    }

    @Implementation
    protected int SNAEAndroid_StopRecord() {
        return NativeAudioEngine.stopRecord();
    }
}
