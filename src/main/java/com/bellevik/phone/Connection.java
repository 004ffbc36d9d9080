/*
 * Holds one call's addresses, direction, call reference and caller data, and turns a finished call
 * into a call-log row, plus a notification for missed calls. log works out the duration and log
 * type and resolves a display name into the static caller_name. It then calls addCall, which
 * builds the ContentValues and inserts them into the VoIP log provider, falling back to the
 * platform call log. caller_name is shared by every instance and read by addCall and the
 * notification, so log sets it before either runs. Failures are caught and written to
 * AmcReceiver's log rather than thrown.
 */
package com.bellevik.phone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CallLog.Calls;
import android.provider.Contacts;
import android.text.TextUtils;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.AmcReceiver;
import com.bellevik.ui.InCallScreen;
import com.bellevik.ui.R;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.util.Version;

public class Connection implements UIConstants {
    /**
     * Static, so it is shared across all connections; log overwrites it on each run, and addCall
     * uses whatever value is current in preference to the CallerInfo name.
     */
    public static String caller_name;
    String address;
    String address2;
    /**
     * Timestamp that log uses for the row on every path except a non-rejected missed call, which
     * uses the current time; when it is zero, no row is written on those paths.
     */
    public long date;

    String displayName;
    boolean incoming;

    Call call;
    /**
     * Either a CallerInfo or a PhoneUtils.CallerInfoToken; log unwraps both.
     */
    Object userData;

    public String getAddress()  { return address; }
    public String getAddress2()  { return address2; }

    public void setAddress(String address, String address2) { this.address = address; this.address2 = address2;}

    public void setDisplayName(String strDisplayName) { displayName = strDisplayName;}
    
    public Call getCall() { return call; }

    public void setCall(Call call) { this.call = call; }

    /**
     * Never returns null: a missing call, or any exception while reading its state, yields IDLE.
     */
    public Call.State getState() { 
        Call.State state = null;
        try
        {
            Call call = getCall();
            state = call == null ? Call.State.IDLE : call.getState();
        } catch(Exception e) {
            e.printStackTrace();
            AmcReceiver.writeLog("[Connection] getState error : " + e.toString(), 3);
            state = Call.State.IDLE;
        }
        return state;
    }

    public Object getUserData() {
        return userData;
    }
    
    public void setUserData(Object userdata) {
        this.userData = userdata;
    }

    /**
     * Returns the inserted row's Uri, or null if an exception stops it before any insert succeeds;
     * log passes duration in seconds.
     */
    public static Uri addCall(CallerInfo ci, Context context, String number, boolean isPrivateNumber, int type, long date, int duration) {
        Uri uri = null;

        try
        {
        	AmcReceiver.writeLog("[Connection] caller_name (at addCall()) : " + caller_name, 0);

        	ContentResolver resolver = context.getContentResolver();

        	// A null or empty number is stored as "-2" when isPrivateNumber is set and "-1"
        	// otherwise; log always passes false.
        	if (TextUtils.isEmpty(number)) {
        		number = (isPrivateNumber ? "-2"
        				: "-1");
        	}

        	// Keep only the part of the number before '&'.
        	if(number.contains("&"))
            	number = number.substring(0, number.indexOf("&"));
        	ContentValues values = new ContentValues(5);

        	values.put(Calls.NUMBER, number);
        	values.put(Calls.TYPE, Integer.valueOf(type));
        	values.put(Calls.DATE, Long.valueOf(date));
        	values.put(Calls.DURATION, Long.valueOf(duration));
        	values.put(Calls.NEW, Integer.valueOf(1));

        	// is_read is 0 by default; when SmvMain.m_bLaterCall is set it becomes 2 and the flag
        	// is cleared, so only this one insert sees it.
        	int iRead = 0;
        	if(SmvMain.m_bLaterCall)
        	{
        	    SmvMain.m_bLaterCall = false;
        	    iRead = 2;
        	}
        	values.put(Calls.IS_READ, iRead);
        	
        	// mark as VoIP call log.
        	values.put("logtype", Integer.valueOf(800));
        	AmcReceiver.writeLog("[Connection] is_read : " + iRead, 0);

        	if (ci != null) {
        	    AmcReceiver.writeLog("[Connection] ci.name : " + ci.name, 0);
        	    // The static caller_name, set by log just before this call, wins over the
        	    // looked-up CallerInfo name.
        	    String name = caller_name != null ? caller_name : ci.name;
        	    values.put(Calls.CACHED_NAME, name);
        	    values.put(Calls.CACHED_NUMBER_TYPE, ci.numberType);
        	    values.put(Calls.CACHED_NUMBER_LABEL, ci.numberLabel);
            } else {
                AmcReceiver.writeLog("[Connection] CallerInfo is null !!!!", 3);
            }

            if (ci != null && ci.person_id > 0) {
                Contacts.People.markAsContacted(resolver, ci.person_id);
            }
            // call log에 추가하는 부분
            try
            {
                uri = resolver.insert(Uri.parse("content://logs/voip"), values);  // VoIP
            }
            catch(Exception e)
            {
                // The custom logtype column is dropped before writing to the platform log; if this
                // insert also throws, the outer catch logs it and null is returned.
                AmcReceiver.writeLog("[Connection] \"content://logs/voip\" CallLog insert exception : " + e.toString(), 3);
                // 안될 경우 기본 call log로 저장함.
                values.remove("logtype"); 
                uri = resolver.insert(Calls.CONTENT_URI, values);
                AmcReceiver.writeLog("[Connection] \"Calls.CONTENT_URI\" CallLog insert", 0);
                e.printStackTrace();
            }
        } catch(Exception e) {
            e.printStackTrace();
            AmcReceiver.writeLog("[Connection] addCall error : " + e.toString(), 3);
        }

        return uri;
    }

    public boolean isIncoming() { return incoming; }

    public void setIncoming(boolean incoming) { this.incoming = incoming; }

    public static enum DisconnectCause {
        NOT_DISCONNECTED,
        INCOMING_MISSED,
        NORMAL,
        LOCAL,
        BUSY,
        CONGESTION,
        MMI,
        INVALID_NUMBER,
        LOST_SIGNAL,
        LIMIT_EXCEEDED,
        INCOMING_REJECTED,
        POWER_OFF,
        OUT_OF_SERVICE,
        SIM_ERROR,
        CALL_BARRED,
        FDN_BLOCKED
    }

    /**
     * The parameter is a start time from SystemClock.elapsedRealtime, or 0 if the call never
     * connected. Example: start 100000 and now 165000 give 65000 ms, stored as 65 seconds. An
     * incoming call with zero duration is logged as missed.
     */
    public void log(long duration) {
        try
        {
        	String strNumber = getAddress();
        	if (strNumber == null) return;

        	if(duration != 0)
        		duration = SystemClock.elapsedRealtime() - duration;
        	else
        		duration = 0; 
        	
        	boolean bIsPrivateNumber = false; 
        	int type;
        	if (this.isIncoming()) {
        		type = duration == 0 ? Calls.MISSED_TYPE : Calls.INCOMING_TYPE;
        	} else {
        		type = Calls.OUTGOING_TYPE;
        	}

        	// CallerInfo may be stored directly or wrapped in a CallerInfoToken.
        	Object o = this.getUserData();

        	CallerInfo ci;
        	if (o == null || o instanceof CallerInfo) {
        		ci = (CallerInfo) o;
        	} else {
        		PhoneUtils.CallerInfoToken cit = (PhoneUtils.CallerInfoToken) o;
        		ci = cit.currentInfo;
        	}

        	String strName = strNumber;

        	// A rejected missed call is relabeled and falls through to the shared insert below;
        	// any other missed call is written with the current time, triggers a notification and
        	// returns early.
        	if (type == Calls.MISSED_TYPE)
        	{
        		// For the anonymous label, the label becomes both the display name and
        		// caller_name, and the number is cleared, so addCall stores "-1".
        		if (!strNumber.equals(SmvMain.mContext.getString(R.string.anonymous))) {
        			caller_name = InCallScreen.getContactName(strNumber, displayName);
        			if (caller_name != null && caller_name.length() > 0) {
        				strName = caller_name;
        			}
        		} else {
        			strName = strNumber;
        			caller_name = strName;
        			strNumber = "";
        		}

        		AmcReceiver.writeLog("[Connection] name to save log : " + strName, 1);
        		
        		long date = System.currentTimeMillis();

        		try {
        			// Type 5 is kept only if either Version check passes; otherwise the row is
        			// written as INCOMING_TYPE.
        			if (AmcCommonManager.m_bReject)
        			{	
        				type = 5;

        				Version version = new Version();
        				boolean isGalaxyDevice = version.isCheckGalaxyType(SmvMain.getGalaxyMode());
        				boolean isCallLogRejectSupportedDevice = version.isCallLogRejectSupportedDevice();

        				if(!isGalaxyDevice && !isCallLogRejectSupportedDevice) {
        				    AmcReceiver.writeLog("[Connection] It is unsupport device for CallLogType Reject. change REJECT(5) to INCOMING(1)", 0);
        				    type = Calls.INCOMING_TYPE;
        				}

        			} else {
        				if(date != 0) {
        					Uri uri = addCall(ci, SmvMain.mContext, strNumber, bIsPrivateNumber, type, date, (int) duration / 1000);
        					AmcReceiver.writeLog("[Connection] addCall uri : " + uri, 1);
        				} else {
        					AmcReceiver.writeLog("[Connection] date is 0 !!!!", 0);
        				}

        				// The notification shows strName, so a contact name appears when one was
        				// found; the return skips the second insert.
        				this.onNotifyMissedCallforVoIP(strName, strNumber, "", date);
        				return;
        			}
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        	} else {
        		// Answered and outgoing calls look up the name with InCallScreen.display_name
        		// rather than this connection's displayName.
        		if (!strNumber.equals(SmvMain.mContext.getString(R.string.anonymous))) {
        			caller_name = InCallScreen.getContactName(strNumber, InCallScreen.display_name);
        			if (caller_name != null && caller_name.length() > 0) {
        				strName = caller_name;
        			}
        		} else {
        			strName = strNumber;
        			caller_name = strName;
        			strNumber = "";
        		}
        		AmcReceiver.writeLog("[Connection] name to save log when not missed call : " + strName, 1);        		
        	}

        	AmcReceiver.writeLog("[Connection] ci instance : " + ci, 3);
            // Reads the date field, not the missed branch's local timestamp; covers answered,
            // outgoing and rejected calls.
            if(date != 0) {
                Uri uri = addCall(ci, SmvMain.mContext, strNumber, bIsPrivateNumber, type, date, (int) duration / 1000);
                AmcReceiver.writeLog("[Connection] addCall uri : " + uri, 1);
            } else {
                AmcReceiver.writeLog("[Connection] date is 0 !!!!", 0);
            }
        } catch(Exception e) {
            e.printStackTrace();
            AmcReceiver.writeLog("[Connection] log error : " + e.toString(), 3);
        }
    }

    /**
     * If voipInterface lacks notifyMissedCallforVoIP, a fallback notification shows caller_name
     * when it is non-empty and the number otherwise; other exceptions are only logged.
     */
    private void onNotifyMissedCallforVoIP(String strName, String strNumber, String strLabel, long date) {
        try {
            SmvMain.sfWrapper.voipInterface.notifyMissedCallforVoIP(strName, strNumber, strLabel, date);
        } catch(NoSuchMethodError nsme) {
            AmcReceiver.writeLog(nsme.toString(), 3);
            nsme.printStackTrace();
            AmcCommonManager.onCallText(3, caller_name != null && caller_name.length() > 0 ? caller_name : strNumber, android.R.drawable.stat_notify_missed_call, 0L); 
        } catch(Exception e) {
            AmcReceiver.writeLog(e.toString(), 3);
            e.printStackTrace();
        }
    }
}
