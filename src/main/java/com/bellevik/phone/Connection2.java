/*
 * Connection2 holds one call's address, number, display name, direction, session and attached
 * caller data, and turns them into a call-log entry when the call ends. saveCallLog picks the log
 * type (missed, incoming, outgoing or rejected) from the direction and the elapsed time. It looks
 * up directory details for the address in AmcCommonManager.pcidInfoList, blanks numbers marked
 * "false" in CalllogDelMap, then calls addCall to insert the row and, under m_bUltari, broadcasts
 * a summary intent. Callers must set address, incoming, userData and callTime first: a null
 * address makes saveCallLog return at once, and a zero callTime skips the write. The static
 * callerName and several AmcCommonManager and SmvMain statics are read, overwritten or cleared
 * along the way.
 */
package com.bellevik.phone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.CallLog.Calls;
import android.provider.Contacts.People;
import android.text.TextUtils;

import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.InCallScreen;
import com.bellevik.ui.R;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.util.Utils;
import com.bellevik.util.Version;
import com.zalvevel.ui.PopupInfo;

public class Connection2 implements UIConstants {

	/**
	 * Used as the Calls.DATE value and the broadcast time; when it is 0, saveCallLog writes no row
	 * and sends no call-log broadcast.
	 */
	public long callTime;
	/**
	 * Static, so it is shared by every instance. saveCallLog overwrites it, and addCall prefers
	 * it over ci.name when it is non-null.
	 */
	public static String callerName; 
	CallSession call;
	/**
	 * saveCallLog reads this through getAddress as the number to log; a null value aborts
	 * saveCallLog.
	 */
	String address;
	/**
	 * Passed to InCallScreen.getContactName only for missed calls; the other call types use
	 * InCallScreen.display_name instead.
	 */
	String displayName;
	/**
	 * Set together with address in setAddress; saveCallLog logs the address, not this field.
	 */
	String number;
	/**
	 * Together with the elapsed time, this decides between missed, incoming and outgoing.
	 */
	boolean incoming;
	/**
	 * saveCallLog expects either a CallerInfo or a CallerInfoQueryHolder here and takes the
	 * CallerInfo from it.
	 */
	Object userData;
	
	public String getAddress() {
		return address;
	}
	
	public String getNumber(){
		return number;
	}

	public void setAddress(String address, String number) {
		this.address = address;
		this.number = number;
		Utils.writeLog("[Connection][CallLog] setAddress : " + address,0);

	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
		Utils.writeLog("[Connection][CallLog] setDisplayName : " + this.displayName,0);
	}
	public CallSession getCall() {
		return call;
	}
	public void setCall(CallSession call) {
		this.call = call;
	}
	/**
	 * A missing session is reported as IDLE, and any exception from the session is logged and also
	 * reported as IDLE instead of being thrown.
	 */
	public CallState getState() {
		CallState ret;
		try {			
			CallSession cs = getCall();
			
			if (cs == null) {
				ret = CallState.IDLE;
			} else {
				ret = cs.getState();
			}
		} catch (Exception e) {
		  e.printStackTrace();
		  Utils.writeLog("[Connection] getState error : " + e.toString(), 3);
		  ret = CallState.IDLE;
		}
		return ret;
	}
	
	public Object getUserData() { return userData; }
	public void setUserData(Object userData) {
		this.userData = userData;
	}

	/**
	 * Builds one call-log row and inserts it. The result is the URI of the new row, or null when
	 * every insert attempt threw. The duration is in seconds, and the date is stored as given.
	 */
	public static Uri addCall(CallerInfo ci, Context context, String number, boolean bRejectedCall, int callType, long date, int duration){
		Uri uri = null;
		try {
			Utils.writeLog("[Connection] caller_name (at addCall()) : " + callerName, 0);
			Utils.writeLog("[Connection] callType : " + callType ,1);

			ContentResolver resolver = context.getContentResolver();
			String numberStr = number;
			// A null or empty number is replaced, so the contains check below never sees null: it
			// becomes "-2" when bRejectedCall is set and "-1" otherwise.
			if (TextUtils.isEmpty(number)) {
				numberStr = (bRejectedCall ? "-2" : "-1");
			}
            // Everything from the first '&' on is dropped, so "1234&abc" is stored as "1234".
            if(numberStr.contains("&"))
            	numberStr=numberStr.substring(0,numberStr.indexOf("&"));
			// The 5 is only an initial capacity; more keys are added below.
			ContentValues values = new ContentValues(5);
			values.put(Calls.NUMBER, numberStr);
			values.put(Calls.TYPE, callType);
			values.put(Calls.DATE, date);
			values.put(Calls.DURATION, (long) duration);
			values.put(Calls.NEW, 1);
			
		    int logtype = 0; 
	        // The flag is consumed here, so only the next row inserted gets logtype 2 in is_read;
	        // every later row gets 0 until the flag is set again.
	        if (SmvMain.m_bLaterCall){
	        	logtype = 2;
	        	SmvMain.m_bLaterCall = false;
	        } else{
			    logtype = 0; 
	        }
			try {
				// for logtype is_read field
				values.put("is_read", logtype);
				values.put("logtype", 800);
				Utils.writeLog("[Connection] is_read : " + logtype, 0);

			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[Connection] values.put logtype error : " + e.toString(), 3);
			}
			// With no CallerInfo, the cached name, number type and label columns are left out of
			// the row.
			if (ci != null) {
				Utils.writeLog("[Connection] ci.name : " + ci.name ,0);
				values.put(Calls.CACHED_NAME, callerName != null ? callerName : ci.name);
				values.put(Calls.CACHED_NUMBER_TYPE, ci.phoneType);
				values.put(Calls.CACHED_NUMBER_LABEL, ci.numberLabel);
			} else {
				Utils.writeLog("[Connection] CallerInfo is null !!!!" ,3);
			}
			
			// markAsContacted runs only for a positive personId.
			if (ci != null && ci.personId > 0) {
				People.markAsContacted(resolver, ci.personId);
			}
	        try {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
	    			uri = resolver.insert(Uri.parse("content://logs/voip"), values);
	    		} else {
			        uri = resolver.insert(Uri.parse("content://logs/call"), values);
			        resolver.notifyChange(Uri.parse("content://logs/call"), null);
	    		}
	        } catch(Exception e) {
		        // fall back to the standard call log provider
		        Utils.writeLog("[Connection] \"content://logs/voip\" CallLog insert exception : " + e.toString(), 3);
		        // The fallback drops the two extra columns is_read and logtype and inserts into
		        // Calls.CONTENT_URI.
		        try {
		        	values.remove("is_read");
		        	values.remove("logtype");
		        	uri = resolver.insert(Calls.CONTENT_URI, values);
		        	Utils.writeLog("[Connection] \"Calls.CONTENT_URI\" CallLog insert",0);
		        	e.printStackTrace();
		        } catch (Exception e2){
			        // This repeats the insert with the same values; if it throws as well, the
			        // outer catch logs the error and uri stays null.
			        uri = resolver.insert(Calls.CONTENT_URI, values);
		        	Utils.writeLog("[Connection] \"Calls.CONTENT_URI\" CallLog insert except values.remove",0);
				    e2.printStackTrace();
		        }
	        }
		} catch (Exception e) {
		    	e.printStackTrace();
			Utils.writeLog("[Connection] addCall error : " + e.toString(), 3);
		}
		
		return uri;
	}

	public void setIncoming(boolean incoming){
		Utils.writeLog("[Connection][CallLog] setIncoming() : " + incoming, 1);

		this.incoming = incoming;
	}

	public boolean isIncoming() 
	{
		Utils.writeLog("[Connection] isIncoming() : " + this.incoming, 1);

		return this.incoming;
	}
	
	/**
	 * callStartTime is an elapsedRealtime value taken when the call connected, or 0 if it never
	 * did. Nothing is returned, and every exception is logged and swallowed.
	 */
	public void saveCallLog(long callStartTime){
		try {
			long duration = 0;
			int callType = 0;
			String name = "";
			String number = getAddress();
			CallerInfo ci = null;
			
			String strPcidName = "";
			String strPosition = "";
			String strPcidNumber = "";
			String strEmpId = "";
			String strSubPartName = "";
			String strHOCNName = "";
            
            String strPcidValid = "";

			// With no address, no row is written, nothing is broadcast and no shared state is
			// reset.
			if(number == null)
				return;
			// Duration is in milliseconds. Example: start 10,000 and now 75,500 give 65,500 ms,
			// which is passed to addCall as 65 s.
			if ( callStartTime != 0 )
				duration = SystemClock.elapsedRealtime() - callStartTime;
			
			// An incoming call with zero elapsed time counts as missed; for example, callStartTime
			// 0 on an incoming call gives MISSED_TYPE. Outgoing calls are always OUTGOING_TYPE,
			// whatever their duration.
			if (isIncoming()) {
				if (duration == 0) {				    
				    callType = Calls.MISSED_TYPE;	
				}
				else {
				    callType = Calls.INCOMING_TYPE;
				}
			} else { 
				callType = Calls.OUTGOING_TYPE;
			}

			// Any userData that is not a CallerInfo is cast to CallerInfoQueryHolder; with no
			// userData, ci stays null, and addCall then leaves out the cached-name columns.
			Object userData = getUserData();
			if (userData != null) {
				if (!(userData instanceof CallerInfo)) {
					ci = ((CallerInfoQueryHolder) userData).callerInfo;
				} else {
					ci = (CallerInfo) userData;
				}
			}
			
			// These values feed only the broadcast intent. strPcidValid becomes YES when the
			// address is found in pcidInfoList, and NO when it is not found, the number is empty
			// or the lookup throws.
			try {
	            strPcidName = "";
	            strPosition = "";
	            strPcidNumber = "";
	            strEmpId = "";
	            strSubPartName = "";
	            strHOCNName = "";
	            
				if(number != null && !number.isEmpty()) {
					PopupInfo info = null;
									
					info = AmcCommonManager.pcidInfoList.findById(number);
					
					if(info != null){
				        strPcidName = info.realName;
					    strPosition = info.position;
					    strPcidNumber = info.cachedImagePath;
					    strEmpId = info.extraInfo;
					    strSubPartName = info.memo;
					    strHOCNName = info.text;
					    strPcidValid = "YES";
				    } else {
                        Utils.writeLog("[Connection][JH_CALLLOG] Cannot find PopupInfo for " + number, 1);
                        strPcidValid = "NO";
				    }				    
				} else {
	                Utils.writeLog("[Connection][JH_CALLLOG] Invalid number!", 2);
                    strPcidValid = "NO";
				}
			} catch(Exception e) {
			    e.printStackTrace();
			    Utils.writeLog("[Connection] getPopupInfo error : " + e.toString(), 3);
			    strPcidValid = "NO";
			}
			
			// This is the number written to the log and broadcast; an empty value reaches addCall
			// as "-1".
			String numberCallLog = "";
			if (callType == Calls.MISSED_TYPE) {
				// When the number equals the hidden-contacts string, it is shown as the name but
				// logged as an empty number.
				if (!number.equals(SmvMain.mContext.getString(R.string.ab_hidden_contacts))) {					
					// This is an exact-key lookup; the value "false" blanks the name, the shared
					// callerName and the logged number.
					String value_delMap = AmcCommonManager.CalllogDelMap.get(number);
					if (value_delMap != null && value_delMap.equals("false")) {
					    Utils.writeLog("[Connection][CallLog] Delete number in Calllog: " + number, 1);
					    name = "";
						callerName = "";
						numberCallLog = "";
					} else {
						callerName = InCallScreen.getContactName(number, this.displayName);
						// Falls back to the raw number when no contact name is found or it is
						// empty.
						name = (callerName != null && callerName.length() > 0) ? callerName : number;
						numberCallLog = number;	
					}
				} else {
					name = number;
					callerName = number;
					numberCallLog = "";
				}

				Utils.writeLog("[Connection] name to save log : " + name ,1);
				
				try {
				    // Without m_bReject, the missed call is written, broadcast and notified here,
				    // and the method returns, so the m_showCIDNumber reset and the CalllogDelMap
				    // clearing after the branch do not run for this path.
				    if (!AmcCommonManager.m_bReject) {
					    // A zero callTime skips the row and the call-log broadcast, but the
					    // missed-call notification below still fires.
					    if(callTime != 0) {
					    	if (AmcCommonManager.m_bKepco) {
					    		Utils.writeLog("[Connection] Skip save CallLog for Kepco pkg.", 1);
					    	} else {
					    		// Duration is always 0 here, because a missed call is defined by
					    		// zero elapsed time.
					    		Utils.writeLog("[Connection] addCall uri : " + addCall(ci, SmvMain.mContext, numberCallLog, false, callType, callTime, ((int) duration) / 1000), 1);
					    	}
		                    
		                    if (AmcCommonManager.m_bUltari) {
		                        final String JH_TAG = "[Connection][JH_CALLLOG] ";
		                        
		                        Utils.writeLog(JH_TAG + "Send CallLog Missed Call info for Ultari", 1);
		                        Intent smvIntent = new Intent("wevoip_calllog_info");
		                        // Under m_bKepco a non-empty strPcidNumber is sent as the number;
		                        // otherwise numberCallLog is sent.
		                        if(AmcCommonManager.m_bKepco) {
			                        if(strPcidNumber != null && !strPcidNumber.isEmpty()) {
			                        	Utils.writeLog(JH_TAG + "Number:" + strPcidNumber, 1);
			                        	smvIntent.putExtra("wevoip_calllog_info_number", strPcidNumber);	
			                        } else {
			                        	Utils.writeLog(JH_TAG + "Number:" + numberCallLog, 1);
			                            smvIntent.putExtra("wevoip_calllog_info_number", numberCallLog);
			                        }
		                        } else {
				                    Utils.writeLog(JH_TAG + "Number:" + numberCallLog, 1);
		                            smvIntent.putExtra("wevoip_calllog_info_number", numberCallLog);
		                        }
		                        
		                        // Only an empty, non-null strPcidNumber under m_bKepco sends
		                        // numberCallLog as the name; a null value or any other case sends
		                        // strPcidName.
		                        if (AmcCommonManager.m_bKepco 
		                        		&& (strPcidNumber != null && strPcidNumber.isEmpty())) {
			                        Utils.writeLog(JH_TAG + "Name:" + numberCallLog, 1);
			                        smvIntent.putExtra("wevoip_calllog_info_name", numberCallLog);
		                        } else {
		                            Utils.writeLog(JH_TAG + "PcidName:" + strPcidName, 1);
		                            smvIntent.putExtra("wevoip_calllog_info_name", strPcidName);
		                        }
		                        
		                        smvIntent.putExtra("wevoip_calllog_info_type", callType);
		                        smvIntent.putExtra("wevoip_calllog_info_time", callTime);
		                        // This duration is in milliseconds, unlike the seconds passed to
		                        // addCall.
		                        smvIntent.putExtra("wevoip_calllog_info_duration", duration);
		                        smvIntent.putExtra("wevoip_calllog_info_position", strPosition);
		                        smvIntent.putExtra("wevoip_calllog_info_empid", strEmpId);
		                        smvIntent.putExtra("wevoip_calllog_info_subpartname", strSubPartName);
		                        smvIntent.putExtra("wevoip_calllog_info_HOCNNAME", strHOCNName);
		                        smvIntent.putExtra("wevoip_calllog_info_pcidvalid", strPcidValid);
		                        
		                        Utils.writeLog(JH_TAG + "Type:" + callType, 1);
		                        Utils.writeLog(JH_TAG + "Time:" + callTime, 1);
		                        Utils.writeLog(JH_TAG + "Duration:" + duration, 1);
		                        Utils.writeLog(JH_TAG + "Position:" + strPosition, 1);
		                        Utils.writeLog(JH_TAG + "EmpId:" + strEmpId, 1);
		                        Utils.writeLog(JH_TAG + "SubPartName:" + strSubPartName, 1);
		                        Utils.writeLog(JH_TAG + "HocnName:" + strHOCNName, 1);
		                        Utils.writeLog(JH_TAG + "PcidValid:" + strPcidValid, 1);
		                            
		                        // The intent is sent to the com.bellevik.ui package, and
		                        // PcidTimeMap is emptied after each such broadcast.
		                        new Utils(SmvMain.mContext).sendBroadcastExplicit(smvIntent, "com.bellevik.ui");
		                        AmcCommonManager.PcidTimeMap.clear();
		                    }
					    } else {
					    	Utils.writeLog("[Connection] date is 0 !!!!",0);
					    }

						// Fires whenever m_bReject is false, even if callTime was 0.
						SmvMain.sfWrapper.onNotifyMissedCallforVoIP(name, numberCallLog, "", callTime);	

						if (AmcCommonManager.m_bUltari){
							Intent intent = new Intent("we_voip_missed_call");
							intent.putExtra("missed_call_num",numberCallLog);
							(new Utils(SmvMain.mContext)).sendBroadcastExplicit(intent, "com.bellevik.ui");
						}
						return;
				    }

				    // a rejected call is logged below with the other call types
			    	callType = Calls.REJECTED_TYPE;
			    	// Reached only with m_bReject set. Without m_bUltari, a device that is neither
			    	// Galaxy-type nor reported as supporting the reject type gets INCOMING_TYPE
			    	// instead; with m_bUltari, REJECTED_TYPE is kept.
			    	if (!AmcCommonManager.m_bUltari) {
			    		Version version = new Version();
				    	boolean bGalaxyDevice = version.isCheckGalaxyType(SmvMain.getGalaxyMode());
						boolean isSupportedDeviceByCapability = version.isCallLogRejectSupportedDevice();
						if (!bGalaxyDevice && !isSupportedDeviceByCapability) {
							Utils.writeLog("[Connection] It is unsupport device for CallLogType Reject. change REJECT(5) to INCOMING(1)", 0);
							callType = Calls.INCOMING_TYPE;
						}
			    	}
				} catch (Exception e) {
					// Without m_bReject the method stops here with nothing logged; with it,
					// execution continues to the common write below, using the callType set so
					// far.
					Utils.writeLog("[Connection] notifyMissedCall Exception" + e.toString(), 3);
					e.printStackTrace();
					if (!AmcCommonManager.m_bReject) {
						return;
					}
				}
			} else {
				if(!number.equals(SmvMain.mContext.getString(R.string.ab_hidden_contacts))) {
                    // numbers marked "false" in CalllogDelMap are kept out of the call log
                    if (number.contains("*") || number.contains("#")) {
                        if (AmcCommonManager.CalllogDelMap.containsValue("false")) {
                            for (String num_delMap : AmcCommonManager.CalllogDelMap.keySet()) {
                                if (number.contains(num_delMap)) {
                                    String value_delMap = AmcCommonManager.CalllogDelMap.get(num_delMap);
                                    if (value_delMap != null && value_delMap.equals("false")) {
                                        Utils.writeLog("[Connection][CallLog] Delete number in Calllog: " + number, 1);
                                        number = "";
                                    }
                                }
                            }
                        }
                    } else {
                        if (AmcCommonManager.CalllogDelMap.containsValue("false")) {
                            for (String num_delMap : AmcCommonManager.CalllogDelMap.keySet()) {
                                String value_delMap = AmcCommonManager.CalllogDelMap.get(num_delMap);
                                Utils.writeLog("[Connection][CallLog] Delete CallLog check Num: " + num_delMap, 1);
                                if (value_delMap != null && value_delMap.equals("false")
                                        && num_delMap.equals(number)) {
                                    Utils.writeLog("[Connection][CallLog] Delete number in Calllog: " + number, 1);
                                    number = "";
                                }
                            }
                        }
                    }
					
					// After blanking, the number is empty, so this lookup misses unless the map
					// has an empty key. The else branch then logs an empty numberCallLog, which
					// addCall writes as "-1".
					String value_delMap = AmcCommonManager.CalllogDelMap.get(number);
					if (value_delMap != null && value_delMap.equals("false")) {
					    Utils.writeLog("[Connection][CallLog] Delete number in Calllog: " + number, 1);
					    name = "";
						callerName = "";
						numberCallLog = "";
					} else {
						// Uses the static InCallScreen.display_name, not this connection's
						// displayName.
						callerName = InCallScreen.getContactName(number, InCallScreen.display_name);
						name = (callerName != null && callerName.length() > 0) ? callerName : number;
						numberCallLog = number;
					}
				} else {
					name = number;
					callerName  = number;
					numberCallLog = "";
				}
				Utils.writeLog("[Connection] name to save log when not missed call : " + name ,1);
			}
			
			// Resets shared state after each non-missed call, and after a missed call logged with
			// m_bReject, so delete markers in CalllogDelMap apply to one call only.
			AmcCommonManager.m_showCIDNumber=true;
			AmcCommonManager.CalllogDelMap.clear();

			Utils.writeLog("[Connection] ci instance : " + ci , 3);
			
			if(callTime != 0) {
				if (AmcCommonManager.m_bKepco) {
					Utils.writeLog("[Connection] Skip save CallLog for Kepco pkg.", 1);
				} else {
					// bRejectedCall is always false here, so an empty number is stored as "-1",
					// never "-2". Integer division drops the remainder: 999 ms gives 0 seconds.
					Utils.writeLog("[Connection] addCall uri : " + addCall(ci, SmvMain.mContext, numberCallLog, false, callType, callTime, ((int) duration) / 1000), 1);
				}

                if (AmcCommonManager.m_bUltari) {
                    final String JH_TAG = "[Connection][JH_CALLLOG] ";
                    
                    Utils.writeLog(JH_TAG + "Send CallLog info for Ultari", 1);
                    Intent smvIntent = new Intent("wevoip_calllog_info");
                    // Same choice as in the missed-call broadcast: under m_bKepco a non-empty
                    // strPcidNumber is sent, otherwise numberCallLog.
                    if(AmcCommonManager.m_bKepco) {
                        if(strPcidNumber != null && !strPcidNumber.isEmpty()) {
                        	Utils.writeLog(JH_TAG + "Number:" + strPcidNumber, 1);
                        	smvIntent.putExtra("wevoip_calllog_info_number", strPcidNumber);	
                        } else {
                        	Utils.writeLog(JH_TAG + "Number:" + numberCallLog, 1);
                            smvIntent.putExtra("wevoip_calllog_info_number", numberCallLog);
                        }
                    } else {
	                    Utils.writeLog(JH_TAG + "Number:" + numberCallLog, 1);
                        smvIntent.putExtra("wevoip_calllog_info_number", numberCallLog);
                    }
                    
                    // An empty, non-null strPcidNumber under m_bKepco sends numberCallLog as the
                    // name; every other case sends strPcidName.
                    if (AmcCommonManager.m_bKepco 
                    		&& (strPcidNumber != null && strPcidNumber.isEmpty())) {
	                    Utils.writeLog(JH_TAG + "Name:" + numberCallLog, 1);
	                    smvIntent.putExtra("wevoip_calllog_info_name", numberCallLog);
                    } else {
                        Utils.writeLog(JH_TAG + "PcidName:" + strPcidName, 1);
                        smvIntent.putExtra("wevoip_calllog_info_name", strPcidName);
                    }
                    
                    smvIntent.putExtra("wevoip_calllog_info_type", callType);
                    smvIntent.putExtra("wevoip_calllog_info_time", callTime);
                    // Sent in milliseconds, while addCall received whole seconds.
                    smvIntent.putExtra("wevoip_calllog_info_duration", duration);
                    smvIntent.putExtra("wevoip_calllog_info_position", strPosition);
                    smvIntent.putExtra("wevoip_calllog_info_empid", strEmpId);
                    smvIntent.putExtra("wevoip_calllog_info_subpartname", strSubPartName);
                    smvIntent.putExtra("wevoip_calllog_info_HOCNNAME", strHOCNName);
                    smvIntent.putExtra("wevoip_calllog_info_pcidvalid", strPcidValid);
                    
                    Utils.writeLog(JH_TAG + "Type:" + callType, 1);
                    Utils.writeLog(JH_TAG + "Time:" + callTime, 1);
                    Utils.writeLog(JH_TAG + "Duration:" + duration, 1);
                    Utils.writeLog(JH_TAG + "Position:" + strPosition, 1);
                    Utils.writeLog(JH_TAG + "EmpId:" + strEmpId, 1);
                    Utils.writeLog(JH_TAG + "SubPartName:" + strSubPartName, 1);
                    Utils.writeLog(JH_TAG + "HocnName:" + strHOCNName, 1);
                    Utils.writeLog(JH_TAG + "PcidValid:" + strPcidValid, 1);
                        
                    // Sent to the com.bellevik.ui package; PcidTimeMap is emptied after each
                    // broadcast.
                    new Utils(SmvMain.mContext).sendBroadcastExplicit(smvIntent, "com.bellevik.ui");
                    AmcCommonManager.PcidTimeMap.clear();
                }

			} else {
				Utils.writeLog("[Connection] date is 0 !!!!",0);
			}
		} catch (Exception e) {
		    // Any exception in saveCallLog ends here; it is logged with its text and never reaches
		    // the caller.
		    e.printStackTrace();
		    Utils.writeLog("[Connection] log error : " + e.toString(), 3);
		}
	}
}
