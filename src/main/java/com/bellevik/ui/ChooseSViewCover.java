/*
 * Shows a full-screen overlay window for choosing how a call is placed, filled with the number and
 * name taken from ChooseActivity's text views, and forwards each button press as an empty message
 * to a handler set by setChooseActivityHandler. onCreate inflates the layout, checks the mVoIP and
 * public-wifi options and builds the screen. onStartCommand then attaches the view to the
 * WindowManager. A broadcast receiver reacts to registration results by re-enabling the VoIP
 * button. It also reacts to a stop request by running a delayed two-step teardown that ends in
 * stopService, which triggers onDestroy's release of views, drawables and the receiver.
 */
package com.bellevik.ui;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.util.Utils;

import java.util.Locale;

/**
 * Started service with no binding; the overlay it adds lives from onStartCommand until onDestroy
 * removes it.
 */
public class ChooseSViewCover extends Service implements View.OnClickListener, UIConstants
{
	/**
	 * What codes for mHandler; FINISH_COVERVIEW runs first and schedules
	 * FINISH_COVERVIEW_STOPSERVICE.
	 */
	static final int FINISH_COVERVIEW		= 100;
	static final int FINISH_COVERVIEW_STOPSERVICE	= 102;

	// sys
	View view;
	WindowManager.LayoutParams mParams = null;
	WindowManager wm = null;
	
	/**
	 * Set in onCreate only when the call type is available and its check passes; they decide both
	 * the registering UI and which extra broadcast actions are listened for.
	 */
	private boolean bMVoipProcess = false;
	private boolean bPublicWifiProcess = false;
	
	/**
	 * Taken from the start intent's extra and cleared when the CDMA button is pressed.
	 */
	boolean mActiveAutoCalling = false;
	
	// ui
	private ViewGroup mPositionPanel;
	private ImageView ivCaller;
	private TextView tvPosition, tvDept, tvName, tvNumber;// display label for number
	private int callerWidth;
	private int callerHeight;
	private ViewGroup ivButtonBackground;
	ViewGroup btnCDMA, btnVOIP;											
	private ViewGroup btnMVS;											
	private ViewGroup btnDISA;
	private ImageView ivCDMA, ivVOIP, ivMVS, ivDISA;					// icon
	TextView tvCDMA, tvVOIP, tvMVS, tvDISA;								// name
	private Button btnExit;
	private TextView tvMVoipSubText;
	TextView tvRegister, tvDot;
	
	/*Data*/
	String m_strNumber;
	String m_strName;
	
	// handler
	static Handler mChooseActivityHandler;								// static set by setChooseActivityHandler()
	static Handler chooseActivityHandler;								// static set by initChooseActivityHandler()
	
	
	  /**
	   * Runs on the thread of mHandler, which is built with the no-argument Handler constructor
	   * and so uses the looper of the thread that creates the service. Any exception is logged, so
	   * a failed step does not crash the service.
	   */
	  final void handleMessage(Message msg)
	  {
			 try
			 {
				  switch (msg.what) 
				  {
				  case FINISH_COVERVIEW:
					  Utils.writeLog("[ChooseSViewCover] mHandler : FINISH_COVERVIEW [setClockViewDisable() call]", 0);
					  SViewCoverScreen.setClockViewDisable(false);
					  
					  // The service is stopped 300 ms after the clock view is re-enabled, so a
					  // stop request reaches stopService about 450 ms after the broadcast (150 ms
					  // plus 300 ms).
					  mHandler.sendEmptyMessageDelayed(FINISH_COVERVIEW_STOPSERVICE, 300);		
					  break;

				  case FINISH_COVERVIEW_STOPSERVICE:
					  Utils.writeLog("[ChooseSViewCover] ---- mHandler : FINISH_COVERVIEW_STOPSERVICE ----", 0);
					  // Stopping goes through SmvMain.mContext with an explicit intent for this
					  // class, which leads the system to call onDestroy.
					  Intent stopCoverIntent = new Intent(SmvMain.mContext, ChooseSViewCover.class);
					  SmvMain.mContext.stopService(stopCoverIntent);
					  
					  break;
				  }
			 }
			 catch (Exception e)
			 {
				 e.printStackTrace();
				 Utils.writeLog("[ChooseSViewCover] handleMessage error : " + e.toString(), 3);
			 }
	   }
	 
	 /**
	  * Anonymous Handler that only forwards to the outer handleMessage so the switch lives in one
	  * method.
	  */
	 final Handler mHandler = new Handler()
	 {
	        public void handleMessage(Message msg)
	        {
	        	ChooseSViewCover.this.handleMessage(msg);
	        }
	  };
	  
	// animates the registering dots while registration is in progress
	Runnable runRegister = new Runnable()
	{
		@Override
		public void run()
		{
			// Cycles the text "", ".", "..", "..." and back to "": with "..." the length is 3, so
			// it resets to empty.
			String dots = tvDot.getText().toString();
			tvDot.setText(dots.length() < 3 ? dots + "." : "");
			// Re-posts itself every 500 ms until mHandler.removeCallbacks(runRegister) is called
			// on a registration result or in initResource.
			mHandler.postDelayed(this, 500);
		}
	};
		
	/*************	ChooseActivity	****************************	*/
	
	static void initChooseActivityHandler(Handler chooseActivityHandler) 
	{
		ChooseSViewCover.chooseActivityHandler = chooseActivityHandler;
	}

	/**
	 * Attaches the inflated view as a system-error-type window that turns the screen on, shows
	 * over the lock screen and takes no key focus, so input outside it reaches other windows.
	 * Exceptions are only printed, so a failed addView leaves the service running with no visible
	 * overlay.
	 */
	public void addWindowView() 
	{
		try
		{
			// -- set layout
					
			mParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,						// width
					WindowManager.LayoutParams.WRAP_CONTENT,						// height
					WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,					// type
					(
					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					|	WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					|	WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
					|	WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					),	
					PixelFormat.TRANSPARENT);
			
			mParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			// Overrides the WRAP_CONTENT height given to the constructor, so the window fills the
			// screen vertically.
			mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			
			// create window
			wm = (WindowManager) SmvMain.mContext.getSystemService(Context.WINDOW_SERVICE);
			// Requires view to have been inflated in onCreate; onCreate always runs before
			// onStartCommand.
			wm.addView(view, mParams);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		Utils.writeLog("[ChooseSViewCover] ############ onStartCommand ############", 0);
		try
		{
			// The window is added on each start command, and the auto-caller flag is updated only
			// when the extra is present.
			addWindowView();

			if (intent != null) 
			{
				if (intent.hasExtra("active_autocaller_after_register"))
				{
					mActiveAutoCalling	= intent.getBooleanExtra("active_autocaller_after_register", false);

				}

			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[ChooseSViewCover] onStartCommand error : " + e.toString(), 3);
		}
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service
		// without a new start intent.
		return START_NOT_STICKY;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Utils.writeLog("[ChooseSViewCover] ############ onCreate ############", 0);

		try
		{
	
			view     = View.inflate(this, R.layout.choose_screen_cover, null);
			// Reads ChooseActivity's static text views, so that screen must already have set up
			// tvNumber and tvName before this service is created.
			m_strNumber 		= ChooseActivity.tvNumber.getText().toString();
			m_strName    		= ChooseActivity.tvName.getText().toString();
			
			Utils.writeLog("[ChooseSViewCover] m_strNumber : " + m_strNumber, 1);
			Utils.writeLog("[ChooseSViewCover] m_strName : " + m_strName, 1);

			Utils util = new Utils(SmvMain.mContext);
			// choose menu : check availability of mVoip call type
			if (util.isAvailableMVoipCallType(1))
			{
				// Stays false unless the call type is available, so a failed type check and a
				// failed availability check both leave the registering UI off.
				bMVoipProcess = util.isAvailableMVoipCheck();
			}
			else
			{
				Utils.writeLog("[ChooseSViewCover] mVoIP is inavailable call type", 2);
			}
			
			// choose menu : check availability of public wifi call type
			if (util.isAvailablePublicWifiCallType(1))
			{
				bPublicWifiProcess = util.isAvailablePublicWifiCheck();
			}
			else
			{
				Utils.writeLog("[ChooseSViewCover] Public wifi is inavailable call type", 2);
			}

			// initScreen uses bMVoipProcess and bPublicWifiProcess, so those two flags must be set
			// before this call.
			initScreen();

			if(m_strNumber != null)
				tvNumber.setText(m_strNumber);
			
			if(m_strName != null)
				tvName.setText(m_strName);

			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("action_stop_service_choose_cover");
	
			// Registration results are only listened for when neither registered nor registering,
			// matching the case where initScreen disabled the VoIP button and started the dot
			// animation.
			if (SmvMain.m_bRegister == false && SmvMain.m_bRegisteringNow == false)
			{
				if (bMVoipProcess || bPublicWifiProcess)
				{
					iFilter.addAction("mvoip_register_ok");
					iFilter.addAction("mvoip_register_fail");
					iFilter.addAction("cdma_call");
					// Priority only affects ordering among receivers of ordered broadcasts.
					iFilter.setPriority(3);
				}
			}
			
			// The stop action is always registered, so the cover can be closed whatever the
			// registration state.
			registerReceiver(brService, iFilter); 
		
		} catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[ChooseSViewCover] onCreate error : " + e.toString(), 3);
		}
	}

	public void initScreen()
	{
		try
		{
			Utils.writeLog("[ChooseSViewCover] ---- initScreen ----", 0);
			ivCaller = (ImageView) view.findViewById(R.id.ivCaller);	// contact image
			callerWidth = (int) getResources().getDimension(R.dimen.cv_photo_width);
			callerHeight = (int) getResources().getDimension(R.dimen.cv_photo_height);
			
			// Null means no contact photo, and then ivCaller keeps its layout background.
			Bitmap srcBmp = InCallScreen.getContactImage(m_strNumber, callerWidth, callerHeight);
			if (srcBmp != null)
			{
				Bitmap photo = Bitmap.createScaledBitmap(srcBmp, callerWidth,
						callerHeight, true);

				// The source bitmap is released once the scaled copy exists; only the scaled photo
				// is kept through the rounded drawable.
				if (srcBmp != null && !srcBmp.isRecycled()) 
				{
					srcBmp.recycle();
				}
				// An existing rounded drawable is reused with the new bitmap instead of being
				// replaced.
				if (mRoundRectDrawable == null)
				{
					mRoundRectDrawable = new SViewCoverScreen.RoundRectDrawable(photo);
				} 
				else 
				{
					mRoundRectDrawable.setBitmap(photo);
				}

				// Corner radius passed to the rounded drawable, which is then set as the caller
				// view's background.
				mRoundRectDrawable.setRadius(8);
				ivCaller.setBackgroundDrawable(mRoundRectDrawable);
			}

								
			mPositionPanel = (ViewGroup) view.findViewById(R.id.ItemViewInfo);	// Position
			tvPosition = (TextView) view.findViewById(R.id.tvPosition);			
			tvDept = (TextView) view.findViewById(R.id.tvDept);						//Department
			tvName = (TextView) view.findViewById(R.id.tvName);
			tvNumber = (TextView) view.findViewById(R.id.tvNumber);			
			tvNumber.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tvNumber.setSelected(true);
			
			ivButtonBackground = (ViewGroup) view.findViewById(R.id.ButtonLayout);
	
			// -- Button
			btnCDMA = (ViewGroup) view.findViewById(R.id.ItemViewCdma);
			ivCDMA = (ImageView) btnCDMA.findViewById(R.id.ivCdma);
			ivCDMA.setBackgroundResource(R.drawable.ico_ai_cdma);							// button icon
			tvCDMA = (TextView) view.findViewById(R.id.tvCdma);								// button text
			tvCDMA.setText(getButtonString(	tvCDMA, getResources().getString(R.string.subTextCDMA)));
			
			btnVOIP = (ViewGroup) view.findViewById(R.id.ItemViewVoip);
			ivVOIP = (ImageView) btnVOIP.findViewById(R.id.ivVoip);
			ivVOIP.setBackgroundResource(R.drawable.ico_ai_voip_normal);
			tvVOIP = (TextView) view.findViewById(R.id.tvVoip);
			tvVOIP.setText(getButtonString(tvVOIP,getResources().getString(R.string.subTextVoIP)));

			btnMVS = (ViewGroup) view.findViewById(R.id.ItemViewMVS);
			ivMVS = (ImageView) btnMVS.findViewById(R.id.ivMVS);
			ivMVS.setBackgroundResource(R.drawable.ico_ai_voip_normal);
			tvMVS = (TextView) view.findViewById(R.id.tvMVS);
			tvMVS.setText(getButtonString(tvMVS,getResources().getString(R.string.subTextVoIP)));

			btnDISA = (ViewGroup) view.findViewById(R.id.ItemViewDISA);
			ivDISA = (ImageView) btnDISA.findViewById(R.id.ivDISA);
			ivDISA.setBackgroundResource(R.drawable.ico_ai_voip_normal);
			tvDISA = (TextView) view.findViewById(R.id.tvDISA);
			tvDISA.setText(getButtonString(tvDISA,getResources().getString(R.string.subTextVoIP)));
			
			// set listeners
			btnCDMA.setOnClickListener(this);
			btnVOIP.setOnClickListener(this);
			btnMVS	.setOnClickListener(this);
			btnDISA	.setOnClickListener(this);


			// -- exit button
			btnExit = (Button) view.findViewById(R.id.btnChooseExit);
			btnExit.setOnClickListener(this);
			
			// Exactly one of VOIP, MVS and DISA is shown; bMvsOn wins over bDisaOn, and VOIP is
			// the default when both are false.
			if(SmvMain.bMvsOn)
			{
				btnVOIP.setVisibility(View.GONE);
				btnMVS.setVisibility(View.VISIBLE);
				btnDISA.setVisibility(View.GONE);
			}
			else if(SmvMain.bDisaOn)
			{
				btnVOIP.setVisibility(View.GONE);
				btnMVS.setVisibility(View.GONE);
				btnDISA.setVisibility(View.VISIBLE);
			}
			else
			{
				btnVOIP.setVisibility(View.VISIBLE);
				btnMVS.setVisibility(View.GONE);
				btnDISA.setVisibility(View.GONE);				
			}
			
			// sub text view
			tvMVoipSubText = (TextView) view.findViewById(R.id.tvVoipSubText);
			
			// ---------------------------------------------------------------------
			// registering ui
			tvRegister = (TextView) view.findViewById(R.id.tvRegister);
			tvDot = (TextView) view.findViewById(R.id.tvDot);
	
			if (bMVoipProcess || bPublicWifiProcess)
			{
				if (bMVoipProcess)
				{
					tvMVoipSubText.setText(R.string.mvoip_wifi);
				}
				
				// While registration has neither finished nor started, the VoIP button is dimmed
				// to half alpha and made non-clickable, and the registering label with animated
				// dots is shown until the receiver gets a result.
				if ((SmvMain.m_bRegister == false) && (SmvMain.m_bRegisteringNow == false))
				{
					InCallScreen.setAlphaBlending(btnVOIP, true, 0.5f);
					btnVOIP.setClickable(false);
					btnVOIP.setEnabled(false);
					tvRegister.setText(R.string.choose_mvoip_register);
					tvRegister.setVisibility(View.VISIBLE);
					tvDot.setVisibility(View.VISIBLE);
				
					mHandler.post(runRegister);
				} 
	
			}
		} 
		
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[ChooseSViewCover] initScreen error : " + e.toString(), 3);
		}
	}

	private void initResource()
	{
		Utils.writeLog("[ChooseSViewCover] ---- initResources ----", 0);
		try
		{	
			// The animation runs only when the registering label was made visible, and both result
			// actions hide that label after removing the callbacks.
			if(tvRegister.getVisibility() == View.VISIBLE)
			{
				mHandler.removeCallbacks(runRegister);
			}

			Utils.unbindDrawables(ivCaller);
			Utils.unbindDrawables(mPositionPanel);
			Utils.unbindDrawables(tvPosition);
			Utils.unbindDrawables(tvDept);
			Utils.unbindDrawables(tvName);
			Utils.unbindDrawables(tvNumber);

			Utils.unbindDrawables(ivButtonBackground);

			btnCDMA.setOnClickListener(null);
			btnVOIP.setOnClickListener(null);
			btnMVS.setOnClickListener(null);
			btnDISA.setOnClickListener(null);
			
			Utils.unbindDrawables(ivCDMA);
			Utils.unbindDrawables(ivVOIP);
			Utils.unbindDrawables(ivMVS);
			Utils.unbindDrawables(ivDISA);
			Utils.unbindDrawables(btnCDMA);
			Utils.unbindDrawables(btnVOIP);
			Utils.unbindDrawables(btnMVS);
			Utils.unbindDrawables(btnDISA);
			Utils.unbindDrawables(tvCDMA);
			Utils.unbindDrawables(tvVOIP);
			Utils.unbindDrawables(tvMVS);
			Utils.unbindDrawables(tvDISA);

			btnExit.setOnClickListener(null);
			Utils.unbindDrawables(btnExit);
			Utils.unbindDrawables(tvRegister);
			Utils.unbindDrawables(tvDot);
			Utils.unbindDrawables(tvMVoipSubText);
			
			// initBitmap is called on the drawable before the reference is dropped, and the field
			// is nulled so a later initScreen would build a new one.
			if (mRoundRectDrawable != null)
			{
				mRoundRectDrawable.initBitmap();
				mRoundRectDrawable = null;
			}

			// Only requests a collection; the VM may ignore it.
			System.gc();
		
		} catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[ChooseSViewCover] initResource error : " + e.toString(), 3);
		}
	}

	public void removeWindowView()
	{
		try
		{
			// Removes the window only when the view is both non-null and shown; otherwise the
			// reference stays as it is.
			if (view != null)
			{
				if (view.isShown()) 
				{
					WindowManager wm = (WindowManager) SmvMain.mContext.getSystemService(Context.WINDOW_SERVICE);
					wm.removeView(view);
	
					view = null;
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Utils.writeLog("[ChooseSViewCover] ############ onDestroy ############", 0);
		
		try
		{
			if (brService != null)
			{
				unregisterReceiver(brService);
				Utils.writeLog("[ChooseSViewCover] unregisterReceiver(Broadcastreceiver at ChooseActivity)", 1);
			}
			// Resets the mode flags so the next cover built by initScreen shows the VOIP button
			// unless a caller sets them again.
			SmvMain.bMvsOn = false;
			SmvMain.bDisaOn = false;
			
			// Views are released before the window is removed; both calls catch their own
			// exceptions, so one failing does not skip the other.
			initResource();
			removeWindowView();
		
		} catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[ChooseSViewCover] onDestroy error : " + e.toString(), 3);
		}
	}

	static void setChooseActivityHandler(Handler chooseActivityHandler)
	{
		ChooseSViewCover.mChooseActivityHandler = chooseActivityHandler;
	}
	
	@Override
	public void onClick(View v)
	{


		try
		{
			// The vibration has its own try so that a failure there still lets the click be
			// dispatched below.
			AmcCommonManager.getVibrator().vibrate(AmcCommonManager.vibratePattern, -1);
		} catch (Exception e)
		{
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();
		}
		try
		{
			// Disables the CDMA and VoIP buttons on any click, including exit, so they stop taking
			// further clicks; MVS and DISA stay enabled.
			btnCDMA.setEnabled(false);// disable
			btnVOIP.setEnabled(false);

			if (v == btnCDMA)
			{

				Utils.writeLog("[ChooseSViewCover] btnCDMA Button Clicked. sendMessage(MSG_ON_CDMA)", 1);
				// Each button sends a different empty code to mChooseActivityHandler: 7 for CDMA,
				// 6 for VoIP, 8 for MVS, 9 for DISA and 10 for exit. The log line names each one.
				// The handler must be set by setChooseActivityHandler first, or the exception is
				// caught and logged.
				mChooseActivityHandler.sendEmptyMessage(7);
				
				if (mActiveAutoCalling)
				{
					mActiveAutoCalling = false;
				}
			}

			else if (v == btnVOIP)
			{
				Utils.writeLog("[ChooseSViewCover] btnVOIP Button Clicked. sendMessage(MSG_ON_VOIP)", 1);
				mChooseActivityHandler.sendEmptyMessage(6);

			}

			else if (v == btnMVS)
			{
				Utils.writeLog("[ChooseSViewCover] btnMVS Button Clicked. sendMessage(MSG_ON_MVS)", 1);
				mChooseActivityHandler.sendEmptyMessage(8);
			}
			
			else if (v == btnDISA)
			{
				Utils.writeLog("[ChooseSViewCover] btnDISA Button Clicked. sendMessage(MSG_ON_DISA)", 1);
				mChooseActivityHandler.sendEmptyMessage(9);
			}

			else if (v == btnExit) // close
			{
				Utils.writeLog("[ChooseSViewCover] btnExit Button Clicked. sendMessage(MSG_FINISH_CA)", 1);
				mChooseActivityHandler.sendEmptyMessage(10);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[ChooseSViewCover] onClick error : " + e.toString(), 3);
		}
	}

	
	// ------------------------------------------
	// Receiver for cover stop and registration events
	// ------------------------------------------ 
	
	BroadcastReceiver brService = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			try
			{
				// A stop request only schedules FINISH_COVERVIEW after 150 ms; the actual
				// stopService happens later in handleMessage.
				if (action.equals("action_stop_service_choose_cover"))
				{
					Utils.writeLog("[ChooseSViewCover] Received >> action_stop_service_cover", 0);

					mHandler.sendEmptyMessageDelayed(FINISH_COVERVIEW, 150);
				}
				
				else if (action.equals("mvoip_register_ok"))
				{
					Utils.writeLog("************[ChooseSViewCover] intentFilter Action = " + action, 1);

					// Success and failure both clear the registering flag, stop the dot animation
					// and restore the VoIP button; they differ only in the value stored in
					// SmvMain.m_bRegister.
					SmvMain.m_bRegister = true;
					SmvMain.m_bRegisteringNow = false;
				
					mHandler.removeCallbacks(runRegister);
					
					InCallScreen.setAlphaBlending(btnVOIP, false, 0.5f);
					btnVOIP.setClickable(true);
					btnVOIP.setEnabled(true);
					tvRegister.setVisibility(View.GONE);
					tvDot.setVisibility(View.GONE);
				
				}
				
				else if (action.equals("mvoip_register_fail"))
				{
					Utils.writeLog("************[ChooseSViewCover] intentFilter Action = " + action, 1);
		
					SmvMain.m_bRegister = false;
					SmvMain.m_bRegisteringNow = false;

					mHandler.removeCallbacks(runRegister);
					
					InCallScreen.setAlphaBlending(btnVOIP, false, 0.5f);
					btnVOIP.setClickable(true);
					btnVOIP.setEnabled(true);
					tvRegister.setVisibility(View.GONE);
					tvDot.setVisibility(View.GONE);
				
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				Utils.writeLog(e.toString(), 3);
			}
		}
	};


	/*******	5[RoundRect]	*************************	*/
	
	private SViewCoverScreen.RoundRectDrawable mRoundRectDrawable;

	 
	/**
	 * Returns a label from the global shared preferences for Korean or English locales, falling
	 * back to defaultString when the stored value is missing or only whitespace. Other locales,
	 * and views other than the four button labels, always get defaultString. For example, with
	 * locale en_US and a stored "choose_menu_eng_voip" of "  ", tvVOIP gets the subTextVoIP
	 * resource string.
	 */
	private String getButtonString(View view, String defaultString)
	{
		String ret = defaultString;

		try
		{
			if(view == tvCDMA)
			{
				// Locale.equals compares language, country and variant, so Locale.KOREA matches
				// only ko_KR and not a bare "ko" locale.
				if (this.getResources().getConfiguration().locale.equals(Locale.KOREA))
				{
					ret = AmcCommonManager.getGlobalSp().getString("choose_menu_kor_cell", "");				
					if (ret.trim().equals(""))
					{
						ret = defaultString;	
					}
				}
		
				else if (this.getResources().getConfiguration().locale.equals(Locale.UK) || 
						 this.getResources().getConfiguration().locale.equals(Locale.US) ||
						 this.getResources().getConfiguration().locale.equals(Locale.ENGLISH))
				{
					// The English branch matches en_GB, en_US or a bare "en" locale, but other
					// English countries fall through to defaultString.
					ret = AmcCommonManager.getGlobalSp().getString("choose_menu_eng_cell", "");				
					if (ret.trim().equals(""))
					{
						ret = defaultString;	
					}
				}			
			}
			else if(view == tvVOIP || view == tvMVS || view == tvDISA)
			{
				// VOIP, MVS and DISA all share the same stored VoIP label and fallback.
				if (this.getResources().getConfiguration().locale.equals(Locale.KOREA))
				{
					ret = AmcCommonManager.getGlobalSp().getString("choose_menu_kor_voip", "");				
					if (ret.trim().equals(""))
					{
						ret = defaultString;	
					}
				}
		
				else if (this.getResources().getConfiguration().locale.equals(Locale.UK) || 
						 this.getResources().getConfiguration().locale.equals(Locale.US) ||
						 this.getResources().getConfiguration().locale.equals(Locale.ENGLISH))
				{
					ret = AmcCommonManager.getGlobalSp().getString("choose_menu_eng_voip", "");				
					if (ret.trim().equals(""))
					{
						ret = defaultString;	
					}
				}			
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog(e.toString(), 3);
		}
		
		return ret;
	}
		

}
