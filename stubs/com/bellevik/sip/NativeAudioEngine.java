package com.bellevik.sip;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native audio engine (SNAE) that RegisterService loads with System.loadLibrary
 * and reaches through its SNAEAndroid_* native methods; no registry serves it. Under Robolectric
 * the shadow ShadowRegisterService (src/test) forwards those methods here.
 *
 * It loads and initialises at once (NativeInit, SNAEAndroid_Initialize) and answers its version
 * and its Java wrapper's. It plays G.711 only: its codec list is PCMU (payload 0) and PCMA
 * (payload 8) at 8000 Hz, in that order, as the native engine lists the codecs it carries. It
 * starts and stops the audio of a call, keeps the DTMF digits sent, and writes a recording as a
 * WAV file (header, no samples) at the path given when the recording stops.
 */
public final class NativeAudioEngine {
	private static final String[] CODEC_NAMES = { "PCMU", "PCMA" };
	private static final int[] CODEC_PAYLOADS = { 0, 8 };

	/** The DTMF digits sent, oldest first. */
	public static final List<Integer> dtmfSent = Collections.synchronizedList(new ArrayList<Integer>());
	public static boolean audioRunning;
	private static String recordPath;

	private NativeAudioEngine() {
	}

	public static boolean nativeInit() {
		return true;
	}

	/** 0: the engine is ready, as the native engine answers. */
	public static int initialize() {
		return 0;
	}

	public static String version() {
		return "SNAE 1.0 (stand-in)";
	}

	public static String jniVersion() {
		return "SNAEAndroidJavaWrapper 1.0 (stand-in)";
	}

	public static int codecCount() {
		return CODEC_NAMES.length;
	}

	/** Name of codec i, or "" past the list, as the native engine answers. */
	public static String codecName(int i) {
		return i >= 0 && i < CODEC_NAMES.length ? CODEC_NAMES[i] : "";
	}

	/** RTP payload type of codec i, or -1 past the list. */
	public static int codecPayload(int i) {
		return i >= 0 && i < CODEC_PAYLOADS.length ? CODEC_PAYLOADS[i] : -1;
	}

	public static int codecFrequency() {
		return 8000;
	}

	/** Opens the audio device in the mode asked; nonzero says it is open, as the engine answers. */
	public static int setDeviceOpenMode(int mode) {
		return 1;
	}

	public static boolean startAudio() {
		audioRunning = true;
		return true;
	}

	public static boolean stopAudio() {
		audioRunning = false;
		return true;
	}

	public static boolean sendDtmf(int digit) {
		dtmfSent.add(digit);
		return true;
	}

	public static int startRecord(String path) {
		recordPath = path;
		return 0;
	}

	/** Ends the recording: its WAV file is written; -1 when none runs or it can't be written. */
	public static int stopRecord() {
		if (recordPath == null) return -1;
		File f = new File(recordPath);
		recordPath = null;
		if (!f.getParentFile().isDirectory() && !f.getParentFile().mkdirs()) return -1;
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[] { 'R', 'I', 'F', 'F', 36, 0, 0, 0, 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 1, 0,
					0x40, 0x1f, 0, 0, (byte) 0x80, 0x3e, 0, 0, 2, 0, 16, 0, 'd', 'a', 't', 'a', 0, 0, 0, 0 });
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
}
