package com.bellevik.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.PreferenceUtils;
import com.bellevik.util.Utils;

/**
 * Holds the static UI handlers set through the Init methods, maintains the registration status
 * notification, and initializes the native audio engine.
 */
public class RegisterService extends Service implements UIConstants, UIInterface
{
	static Handler forwardHandler	= null;
	static Handler UIHandler 		= null;
	
	static Handler callwaitPopupHandler		= null;
	static Handler callwaitSViewCoverHandler = null;
	
	/**
	 * Set when a notification update throws; nothing in this class resets it.
	 */
	public static boolean m_bErrorExcept = false;
	
	/**
	 * Shows or updates the status notification with id type, or cancels it when text is null.
	 * Calls are serialized on SmvMain.o_RegiNotiLock. Any exception is logged and sets
	 * m_bErrorExcept instead of propagating.
	 */
	public void mainNotificationCreateOrUpdateOrDelete(int type, String text, int mInCallResId, long m_lElapsedTime)
	{
		try
		{ 
			synchronized(SmvMain.o_RegiNotiLock) 
			{ 
				int resId = mInCallResId;
				StringBuffer sb = new StringBuffer();
				sb.append("type = " + type);
				sb.append(" ,text = " + text); 
				sb.append(" ,mInCallResId = " + resId); 
				
				Utils.writeLog("[RegisterService] Notification mainNotificationCreateOrUpdateOrDelete[S] msg : " + sb, 0);
				
				NotificationManager mNotificationManager = (NotificationManager)SmvMain.mContext.getSystemService(Context.NOTIFICATION_SERVICE); 
				if(text != null)
				{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						String channelId = "channel_we_voip";
						String channelName = "sCalling Notification";
						
						// 01. NotificationChannel 생성...
						int importance = NotificationManager.IMPORTANCE_LOW;
						// Creating a channel whose id already exists is allowed on every call; the
						// system keeps the user's existing settings for that channel.
						NotificationChannel notiChannel = new NotificationChannel(channelId, channelName, importance);
						notiChannel.setDescription("channel_we_voip_Notification");
						
						// 02. NotificationChannel 설정...
						notiChannel.setShowBadge(false);
						notiChannel.setVibrationPattern(new long[1]);
						
						notiChannel.enableVibration(true);
						notiChannel.enableLights(false);
						notiChannel.setSound(null, null);
						
						// 03. Apply the settings and create the NotificationChannel
						mNotificationManager.createNotificationChannel(notiChannel);
						
						Notification.Builder mBuilder = new Notification.Builder(SmvMain.mContext, channelId);
						mBuilder.setAutoCancel(true);
						mBuilder.setPriority(Notification.PRIORITY_LOW);
						
						// The view type records which registration type the shown notification
						// reflects; it is reset to 0 when the notification is removed.
						int NotificationType = SmvMain.m_nRegisterType;
						SmvMain.m_nNotificationViewType = SmvMain.m_nRegisterType;
						
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							mBuilder.setVisibility(Notification.VISIBILITY_SECRET);
						}
						mBuilder.setWhen(System.currentTimeMillis());
						
						Notification mCompat = mBuilder.setChannelId(channelId).build();
						
						// LTE registration uses the LTE variants of the status icons
						if(NotificationType == 3) {
							// Only these four icons have LTE variants; any other id passes through
							// unchanged.
							switch(resId) {
							case R.drawable.noti_incall :
								resId = R.drawable.noti_lte_incall; break;
							case R.drawable.noti_reg_m :
								resId = R.drawable.noti_lte_reg_m; break;
							case R.drawable.noti_registered :
								resId = R.drawable.noti_lte_registered; break;
							case R.drawable.noti_unregistered :
								resId = R.drawable.noti_lte_unregistered; break;
							}
						}
						
						// This switches on the caller's original id, not the LTE-remapped resId,
						// so with auto DND on the DND icon replaces both the plain and the LTE
						// registered icons.
						switch(mInCallResId)
						{
							case R.drawable.noti_registered:
								if( AmcCommonManager.getUserSp().getBoolean("auto_dnd_setting", false) == true )
								{
									resId = R.drawable.noti_dnd;
								}
								break;
						}
						
						mCompat.flags |= (Notification.FLAG_ONGOING_EVENT);
						if (mInCallResId == R.drawable.noti_incall)
						{
							mCompat.flags |= (Notification.FLAG_SHOW_LIGHTS);
							mCompat.ledARGB = 0xffff0000;
							// The LED blinks red for 125 ms on and 2875 ms off, once every 3000
							// ms.
							mCompat.ledOnMS = 125;
							mCompat.ledOffMS = 2875;
						}

						// A non-empty replaced extension number takes precedence over sip_id; if
						// both are empty, no number suffix is added.
						String strPrefSipid = AmcCommonManager.getGlobalSp().getString("sip_id", "");	
						String ReplaceNumber = PreferenceUtils.getPrefExtensionReplacedNumber();
						if(!ReplaceNumber.isEmpty()) {
							strPrefSipid  = ReplaceNumber;
						}

						// Before N the notification uses the custom RemoteViews layout; from N on
						// it uses the standard title and text.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
						{	
							mCompat.icon = resId;
						
							RemoteViews notifyView;								
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) 
							{						
								// Each layout gets its own text colours: dark text for the
								// Lollipop layout, light text for the older one.
								notifyView = new RemoteViews(SmvMain.mContext.getPackageName(), R.layout.status_bar_n_lollipop);
								
								notifyView.setTextColor(R.id.status_bar_n_name, Color.BLACK);
								notifyView.setTextColor(R.id.status_bar_n_text, Color.DKGRAY);
							}
							else
							{			
								notifyView = new RemoteViews(SmvMain.mContext.getPackageName(), R.layout.status_bar_n);
								
								notifyView.setTextColor(R.id.status_bar_n_name, Color.WHITE);
								notifyView.setTextColor(R.id.status_bar_n_text, Color.rgb(179,198,210));
							}
							
							if(NotificationType == 3) 
							{
								String regtext = SmvMain.mContext.getString(R.string.All_SIP_registered) + "(LTE)";
								notifyView.setTextViewText(R.id.status_bar_n_text, regtext);
							}
							else
							{
								notifyView.setTextViewText(R.id.status_bar_n_text, SmvMain.mContext.getString(R.string.All_SIP_registered));
								
							}
							// mCompat.icon was set to the final resId above, so the layout icon
							// matches the status bar icon.
							notifyView.setImageViewResource(R.id.status_bar_n_icon, mCompat.icon);
							
							if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s)) ||
							   text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s_NoName))	
							  )
							{
								// Pick-up texts must contain at least one "!"; without it
								// pickIdSplit[1] throws, the outer catch sets m_bErrorExcept and
								// nothing is posted.
								String[] pickIdSplit = text.split("!");
								notifyView.setTextViewText(R.id.status_bar_n_name, pickIdSplit[0]+"(" + pickIdSplit[1] + ")");
							}
							else if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_428_IncallCs_CallQ)))
							{
								String[] calwaitSplit = text.split("!");			
								if(calwaitSplit.length > 2) 
								{
									notifyView.setTextViewText(R.id.status_bar_n_name, calwaitSplit[0]+"("+ calwaitSplit[1] + ")");		
									notifyView.setTextViewText(R.id.status_bar_n_text, calwaitSplit[2]);
								}
								else if(calwaitSplit.length == 2)
									notifyView.setTextViewText(R.id.status_bar_n_name, calwaitSplit[0]+"("+ calwaitSplit[1] + ")");		
								else if(calwaitSplit.length == 1)
								{
									String[] CallIdSplit = text.split(":");
									if(CallIdSplit.length == 3)
									{
										notifyView.setTextViewText(R.id.status_bar_n_name, CallIdSplit[0]+"("+ CallIdSplit[1] + ")"); 
										notifyView.setTextViewText(R.id.status_bar_n_text, CallIdSplit[2]);
									}
								}
							} 							
							else
							{	
								// Plain status text gets the number in parentheses, e.g.
								// "Registered" and "1001" give "Registered(1001)".
								String mText = text;
								if(strPrefSipid.length() > 0)
									mText += "(" + strPrefSipid + ")";
								notifyView.setTextViewText(R.id.status_bar_n_name, mText);
							}
							
							mCompat.contentView = notifyView;
						}
						else
						{
							mBuilder.setSmallIcon(resId);
	
							String[] notification = new String[2]; // 0 : title, 1 : message
							
							notification[0] = ""; notification[1] = "";
							
							if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s)) ||
							   text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s_NoName)))
							{
								String[] pickIdSplit = text.split("!");
								notification[0] = pickIdSplit[0];
								notification[1] = pickIdSplit[1];
							}
							else if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_428_IncallCs_CallQ)))
							{
								// Here only exactly two "!" parts, or the three-part colon form,
								// fill the title; any other shape leaves title and text empty.
								String[] CallIdSplit = text.split("!");
								if(CallIdSplit.length == 2) 
								{
									notification[0] = CallIdSplit[0];
									notification[1] = CallIdSplit[1];
								}
								else if(CallIdSplit.length == 1)
								{
									CallIdSplit = text.split(":");
									if(CallIdSplit.length == 3)
									{
										notification[0] = CallIdSplit[0] + " (" + CallIdSplit[1] + ")";
										notification[1] = CallIdSplit[2];
									}
								}
							}
							else 
							{								
								// This layout puts a space before the parenthesis, giving
								// "Registered (1001)".
								String mText = text;
								if(strPrefSipid.length() > 0) 
									mText += " (" + strPrefSipid + ")";								
								
								notification[0] = mText;
							}
							
							mBuilder.setContentTitle(notification[0]);
							if( !notification[1].isEmpty() ) 
							{
								mBuilder.setContentText(notification[1]);
							}
														
							mCompat = mBuilder.build();
						}
						
						Intent notiintent = new Intent(SmvMain.mContext, AmcUserPreference.class);							
						mBuilder.setContentIntent(PendingIntent.getActivity(SmvMain.mContext, 0, notiintent, PendingIntent.FLAG_UPDATE_CURRENT) );						
						mBuilder.setNumber(0); /* default zero */
						// Posting with the same id replaces the existing notification instead of
						// adding a second one.
						mNotificationManager.notify(type, mCompat); 
						
						Utils.writeLog("[RegisterService] mainNotificationCreateOrUpdateOrDelete[E] oreo Notify type : " + type, 1);
					}
					else // Below Oreo
					{
						int NotificationType = SmvMain.m_nRegisterType;
						SmvMain.m_nNotificationViewType = SmvMain.m_nRegisterType;
						
						
						android.support.v4.app.cm mBuilder = new android.support.v4.app.cm(SmvMain.mContext);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							mBuilder.f(Notification.VISIBILITY_SECRET);
						}						
						mBuilder.a(System.currentTimeMillis());
						Notification mCompat = mBuilder.c();
						
						// LTE registration uses the LTE variants of the status icons
						if(NotificationType == 3)
						{
							switch(resId) 
							{
							case R.drawable.noti_incall :
								resId = R.drawable.noti_lte_incall; break;
							case R.drawable.noti_reg_m :
								resId = R.drawable.noti_lte_reg_m; break;
							case R.drawable.noti_registered :
								resId = R.drawable.noti_lte_registered; break;
							case R.drawable.noti_unregistered :
								resId = R.drawable.noti_lte_unregistered; break;
							}				
						}						
						
						switch(mInCallResId)
						{								
							case R.drawable.noti_registered:
								if( AmcCommonManager.getUserSp().getBoolean("auto_dnd_setting", false) == true )
								{
									resId = R.drawable.noti_dnd;
								}
								break;
						}
						
						mCompat.flags |= (Notification.FLAG_ONGOING_EVENT);
						if (mInCallResId == R.drawable.noti_incall) 
						{
							mCompat.flags |= (Notification.FLAG_SHOW_LIGHTS);
							mCompat.ledARGB = 0xffff0000;
							mCompat.ledOnMS = 125;
							mCompat.ledOffMS = 2875;
						}

						String strPrefSipid = AmcCommonManager.getGlobalSp().getString("sip_id", "");	
						String ReplaceNumber = PreferenceUtils.getPrefExtensionReplacedNumber();
						if(!ReplaceNumber.isEmpty()) {
							strPrefSipid  = ReplaceNumber;
						}

						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
						{	
							mCompat.icon = resId;
						
							RemoteViews notifyView;								
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) 
							{						
								notifyView = new RemoteViews(SmvMain.mContext.getPackageName(), R.layout.status_bar_n_lollipop);
								
								notifyView.setTextColor(R.id.status_bar_n_name, Color.BLACK);
								notifyView.setTextColor(R.id.status_bar_n_text, Color.DKGRAY);
							}
							else
							{			
								notifyView = new RemoteViews(SmvMain.mContext.getPackageName(), R.layout.status_bar_n);
								
								notifyView.setTextColor(R.id.status_bar_n_name, Color.WHITE);
								notifyView.setTextColor(R.id.status_bar_n_text, Color.rgb(179,198,210));
							}
							
							if(NotificationType == 3) 
							{
								String regtext = SmvMain.mContext.getString(R.string.All_SIP_registered) + "(LTE)";
								notifyView.setTextViewText(R.id.status_bar_n_text, regtext);
							}
							else
							{
								notifyView.setTextViewText(R.id.status_bar_n_text, SmvMain.mContext.getString(R.string.All_SIP_registered));
								
							}
							notifyView.setImageViewResource(R.id.status_bar_n_icon, mCompat.icon);
							
							if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s)) ||
							   text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s_NoName))	
							  )
							{
								String[] pickIdSplit = text.split("!");
								notifyView.setTextViewText(R.id.status_bar_n_name, pickIdSplit[0]+"(" + pickIdSplit[1] + ")");
							}
							else if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_428_IncallCs_CallQ)))
							{
								String[] calwaitSplit = text.split("!");			
								if(calwaitSplit.length > 2) 
								{
									notifyView.setTextViewText(R.id.status_bar_n_name, calwaitSplit[0]+"("+ calwaitSplit[1] + ")");		
									notifyView.setTextViewText(R.id.status_bar_n_text, calwaitSplit[2]);
								}
								else if(calwaitSplit.length == 2)
									notifyView.setTextViewText(R.id.status_bar_n_name, calwaitSplit[0]+"("+ calwaitSplit[1] + ")");		
								else if(calwaitSplit.length == 1)
								{
									String[] CallIdSplit = text.split(":");
									if(CallIdSplit.length == 3)
									{
										notifyView.setTextViewText(R.id.status_bar_n_name, CallIdSplit[0]+"("+ CallIdSplit[1] + ")"); 
										notifyView.setTextViewText(R.id.status_bar_n_text, CallIdSplit[2]);
									}
								}
							} 							
							else
							{	
								String mText = text;
								if(strPrefSipid.length() > 0)
									mText += "(" + strPrefSipid + ")";
								notifyView.setTextViewText(R.id.status_bar_n_name, mText);
							}
							
							mCompat.contentView = notifyView;
						}
						else
						{
							mBuilder.a(resId);
	
							String[] notification = new String[2]; // 0 : title, 1 : message
							
							notification[0] = ""; notification[1] = "";
							
							if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s)) ||
							   text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_413_Picked_up_by_s_NoName)))
							{
								String[] pickIdSplit = text.split("!");
								notification[0] = pickIdSplit[0];
								notification[1] = pickIdSplit[1];
							}
							else if(text.startsWith(SmvMain.mContext.getString(R.string.IDS_CS_428_IncallCs_CallQ)))
							{
								String[] CallIdSplit = text.split("!");
								if(CallIdSplit.length == 2) 
								{
									notification[0] = CallIdSplit[0];
									notification[1] = CallIdSplit[1];
								}
								else if(CallIdSplit.length == 1)
								{
									CallIdSplit = text.split(":");
									if(CallIdSplit.length == 3)
									{
										notification[0] = CallIdSplit[0] + " (" + CallIdSplit[1] + ")";
										notification[1] = CallIdSplit[2];
									}
								}
							}
							else 
							{								
								String mText = text;
								if(strPrefSipid.length() > 0) 
									mText += " (" + strPrefSipid + ")";								
								
								notification[0] = mText;
							}
							
							mBuilder.a((CharSequence) notification[0]);
							if( !notification[1].isEmpty() ) 
							{
								mBuilder.b((CharSequence) notification[1]);
							}
														
							mCompat = mBuilder.c();
						}
						
						Intent notiintent = new Intent(SmvMain.mContext, AmcUserPreference.class);							
						mCompat.contentIntent 	= PendingIntent.getActivity(SmvMain.mContext, 0, notiintent, PendingIntent.FLAG_UPDATE_CURRENT);
						mNotificationManager.notify(type, mCompat); 
						
						Utils.writeLog("[RegisterService] mainNotificationCreateOrUpdateOrDelete[E] Notify type : " + type, 1);
					}
				}
				else
				{
					// 0 means no registration notification is shown.
					SmvMain.m_nNotificationViewType = 0;

					// Remove the registration status bar notification
					mNotificationManager.cancel(type);
					
					Utils.writeLog("[RegisterService] mainNotificationCreateOrUpdateOrDelete[E] remove notification type : " + type, 1);
				}
			}
		}
		catch (Exception e)
		{
			String msg = "[RegisterService] mainNotificationCreateOrUpdateOrDelete ERROR (reason : " + e.toString() + ")";
			Utils.writeLog(msg, 3);
			e.printStackTrace();
			m_bErrorExcept = true;
		}
	}
	
	/**
	 * A null handler is stored as given and only logged; later users of the field must allow for
	 * null.
	 */
	public static void InitForwardHandler( Handler forwardHandler )
	{
		try
		{
			RegisterService.forwardHandler = forwardHandler;
			if( RegisterService.forwardHandler == null ) {
				Utils.writeLog( "[RegisterService] forwardHandler isn't initialize", 3 );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			Utils.writeLog( "[RegisterService] InitForwardHandler error : " + e.toString(), 3 );
		}
	}

	public static void InitUIHandler( Handler uiHandler )
	{
		try
		{
			UIHandler = uiHandler;
			if( UIHandler == null ) {
				Utils.writeLog( "[RegisterService] UIHandler isn't initialize", 3 );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			Utils.writeLog( "[RegisterService] InitUIHandler error : " + e.toString(), 3 );
		}
	}
	
	public static void InitCallwaitHandler( Handler uiHandler )
	{
		try
		{
			callwaitPopupHandler = uiHandler;
			if( callwaitPopupHandler == null ) {
				Utils.writeLog( "[RegisterService] callwaitPopupHandler isn't initialize", 3 );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			Utils.writeLog( "[RegisterService]  error : " + e.toString(), 3 );
		}
	}	
	
	public static void InitCallwaitSViewCoverHandler( Handler uiHandler )
	{
		try
		{
			callwaitSViewCoverHandler = uiHandler;
			if( callwaitSViewCoverHandler == null ) {
				Utils.writeLog( "[RegisterService] callwaitSViewCoverHandler isn't initialize", 3 );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			Utils.writeLog( "[RegisterService] InitCallwaitSViewCoverHandler error : " + e.toString(), 3 );
		}
	}
	
	/**
	 * Native initialization runs only while SmvMain.m_bInit is false. The setup steps after it run
	 * on every call that finds the engine initialized. Returns false if native init returns
	 * nonzero or the audio open mode fails. An exception leaves m_bInit at its last value.
	 */
	boolean Initialize()
	{
		try
		{
			Utils.writeLog( "[RegisterService] m_bInit : " + SmvMain.m_bInit, 2 );
			if( SmvMain.m_bInit == false )
			{
				String strParamXmlFileName = "";
				
				String model = Build.MODEL;
				
				if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
				{
					Utils tmp = new Utils(SmvMain.mContext);
					
					// For model "X" this tries "X-JB.xml" first and falls back to "X.xml"; the
					// fallback name is used without checking that it exists.
					strParamXmlFileName = model + "-JB.xml";
					
					if( !tmp.assetExists( strParamXmlFileName ) )
					{
						strParamXmlFileName = model + ".xml"; 
					}
				}
				else 
				{
					strParamXmlFileName = model + ".xml";
				}			
				
				// Galaxy mode 1000 loads EQ parameters plus the stored echo and noise settings
				// instead of the audio parameter file.
				if (SmvMain.getGalaxyMode()!=1000)
				{				
					SmvMain.rs.SNAEAndroid_AudioParamInitialize(SmvMain.mContext.getAssets(), strParamXmlFileName);
				}
				else
				{
					SmvMain.rs.SNAEAndroid_EqParamInitialize(SmvMain.mContext.getAssets(), strParamXmlFileName);
					
					boolean echoUse 	= AmcCommonManager.getGlobalSp().getBoolean("echo_use", false);
					String echoMode 	= AmcCommonManager.getGlobalSp().getString("echo_mode", "3");
					String echoDelay 	= AmcCommonManager.getGlobalSp().getString("echo_delay", "350");
					boolean nsUse 		= AmcCommonManager.getGlobalSp().getBoolean("ns_use", false);
					String nsLevel 		= AmcCommonManager.getGlobalSp().getString("ns_level", "1");
					
					// A blank stored delay falls back to the same 350 used when the key is
					// missing; echo mode and NS level are passed as stored.
					if(echoDelay.trim().equals(""))
					{
						echoDelay = "350"; // default value
					}
					
					setWebRTCParams( echoUse, echoMode, echoDelay, nsUse, nsLevel );
				}
				
				// Any nonzero result counts as failure and leaves m_bInit false, so the next call
				// retries.
				int result = SNAEAndroid_Initialize();
				if( result != 0 ) {
					SmvMain.m_bInit = false;
				}
				else {
					SmvMain.m_bInit = true;
				}
			}
			
			if( SmvMain.m_bInit )
			{
				Utils.writeLog( "[RegisterService] SNAE Initialze Successful !!!!", 2 );
				
				boolean writeLog;
				// Beta builds read a separate key whose default turns logging on; release builds
				// default to off.
				if( AmcCommonManager.m_bBetaVersion )
					writeLog = AmcCommonManager.getUserSp().getBoolean( "write_log_test", true );
				else
					writeLog = AmcCommonManager.getUserSp().getBoolean( "write_log", false );
				
				setVoiceLog( writeLog ,"/sdcard/smv/");
				
				setCngUse( SmvMain.mContext );
				
				setFIRInit( SmvMain.mContext );
				
				setTOS();
				
				// Clearing m_bInit makes the next Initialize call run native initialization again.
				if(!setAudioOpenMode())
				{	
					SmvMain.m_bInit = false;
				}
				
				// Initialize the network MOS
				SmvMain.rs.SNAEAndroid_setNetworkMos(0);
				SNAEAndroid_setTTS(1);
			}
			else {
				Utils.writeLog( "[RegisterService] SNAE Initialze Fail", 3 );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			Utils.writeLog( "[RegisterService] Initialize error : " + e.toString(), 3 );
		}
				
		return SmvMain.m_bInit;
	}
	
	/**
	 * Returns false when the native call throws.
	 */
	public boolean SetMute(boolean bMute)
	{
		Utils.writeLog("[RegisterService] SetMute() [Use : "+bMute+"]", 0);
		boolean nResult = false;
		
		try{
			nResult = SNAEAndroid_SetMute(bMute);
		}
		catch(Exception e){
			e.printStackTrace();
			Utils.writeLog( "[RegisterService]  error : " + e.toString(), 3 );
		}
		
		Utils.writeLog("[RegisterService] SetMute() [E]", 0);
		return nResult;
	}
	
	/**
	 * CNG defaults to enabled when the stored key is absent; the key must match the stored
	 * spelling "enabel_cng". On an exception the engine's CNG setting is left unchanged.
	 */
	public void setCngUse(Context c)
	{
		Utils.writeLog("[RegisterService] --------<<<< setCngUse >>>>--------", 0);
		try
		{
			Utils.writeLog("[AmcReceiver] SmvMain.managerPrefFileName : "+SmvMain.managerPrefFileName, 1);
			boolean bCngUse = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, 4)
					.getBoolean("enabel_cng", true);

			Utils.writeLog("[RegisterService] bCngUse : "+bCngUse, 1);
			
			int ret = SmvMain.rs.SNAEAndroid_SetUseCNG( bCngUse );
			Utils.writeLog("[RegisterService] SNAEAndroid_SetUseCNG Result : "+ret, 1);
		}
		catch (Exception e){
			Utils.writeLog(e.toString(),3);
		}		
	}
	
}
