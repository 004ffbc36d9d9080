/*
 * Keeps an ordered list of CallInfo entries with lookup by position or by trimmed strCallID, and
 * removal by id, by stack, or all at once. Duplicate ids are not rejected, and id lookups and
 * removal act on the first match only.
 */
package com.bellevik.sip;

import android.util.Log;

import java.util.Vector;

public class CallInfoList {
    public static String TAG = "SMV";

    Vector<CallInfo> callInfoList = new Vector<>();

    public CallInfoList() {
    }

    public int size() {
        return callInfoList.size();
    }

    public boolean addCallInfo(CallInfo callInfo) {
        boolean ret = false;

        // Trimmed before storing so that Find, which trims its argument, can match; a null
        // strCallID throws here.
        callInfo.strCallID = callInfo.strCallID.trim();

        ret = callInfoList.add(callInfo);
        if(ret)
            Log.d(TAG, "[SIP] CallInfoList addCallInfo() strCallID: "+ callInfo.strCallID+ "size: "+size());
        else
            Log.e(TAG, "[SIP] CallInfoList addCallInfo() fail!!!");

        return ret;
    }

    /**
     * Returns null instead of throwing for an index outside 0 to size-1; with three entries, index
     * 5 or -1 yields null.
     */
    public CallInfo getCallInfo(int nCallIdx) {
        CallInfo ret = null;
        int i = 0;

        int size = callInfoList.size();

        for(i = 0; i < size; i++ ) {
            CallInfo entry = callInfoList.get(i);
            if(i == nCallIdx && entry != null) {
                ret = entry;
                break;
            }
        }

        return ret;
    }

    /**
     * Unlike Find, this does not trim its argument, so " abc" misses an entry stored as "abc"; a
     * null argument just returns null.
     */
    public CallInfo getCallInfo(String strCallID) {
        CallInfo ret = null;
        CallInfo entry = null;
        int nLoop = 0;
        int i = 0;

        nLoop = callInfoList.size();

        for(i = 0; i < nLoop; i++ ) {
            entry = callInfoList.get(i);
            if(entry.strCallID.equals(strCallID)) {
                ret = entry;
                break;
            }
        }
        return ret;
    }

    public boolean removeCallInfo(String strCallID) {
        boolean bRet = false;
        int nLoop = callInfoList.size();
        for (int i = 0; i < nLoop; i++) {
            CallInfo entry = callInfoList.get(i);
            if (entry.strCallID.equals(strCallID)) {
                bRet = true;
                callInfoList.remove(i);

                Log.e(TAG, "[SIP] CallInfoList removeCallInfo ["+strCallID+"] size: "+size());
                // Stopping here is required: nLoop was read before the removal, so continuing
                // would index past the end of the shrunk list.
                break;
            }
        }

        return bRet;
    }


    public void removeAll() {
        Log.w(TAG, "[SIP] CallInfoList::removeAll()");
        callInfoList.removeAllElements();
    }


    public void removeAllbyStack(int nStack) {
        Log.w(TAG, "[SIP] CallInfoList::removeAllbyStack nStack: "+nStack);

        // Walks backwards so removing index i never shifts entries not yet visited; for stacks
        // [1,2,1] and nStack 1, i=2 and i=0 are removed, leaving [2].
        for (int i = (callInfoList.size() - 1) ; i >= 0; i--) {
            CallInfo entry = callInfoList.get(i);
            if (entry.nStack == nStack) {
                callInfoList.remove(i);
                Log.e(TAG, "[SIP] Removed a call id ["+entry.strCallID+"]  [Stack:" + entry.nStack + "]");
            }
        }

    }

    public boolean Find(String callId) {
        boolean bRet = false;
        if (callId != null) {
            callId = callId.trim();
            int nLoop = callInfoList.size();
            for (int i = 0; i < nLoop; i++) {
                CallInfo entry = callInfoList.get(i);

                if (entry.strCallID.equals(callId)) {
                    bRet = true;
                    break;
                }
            }
        }
        return bRet;
    }
}
