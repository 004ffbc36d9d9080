/*
 * Stand-in for the V-Guard SDK's EdexJNI, the bridge to the native scan engine (libedex.so, a
 * device library that no package serves). A plain stand-in: the engine is absent, so every call
 * answers empty (no files, no status, no result) and the SDK reports that the engine did not run.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;

class EdexJNI {
    void ContextCallHIGHT(Context context, String tag) {
    }

    String NativeEncrypt(String plain) {
        return "";
    }

    String SystemCheck(int type, String buildTags) {
        return "";
    }

    String CheckRootingEvidence(int type, String buildTags) {
        return "";
    }

    int GetScanFileCount(int type) {
        return 0;
    }

    void ScanObjectsThreadEx(int type) {
    }

    String GetEngineStatus(int type) {
        return "";
    }

    String ScanObjectsEx(int type, String apps) {
        return "";
    }

    String GetScanAppList(Context context, int mode) {
        return "";
    }
}
