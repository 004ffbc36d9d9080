/*
 * Shows the call-type chooser on the cover window. The constructor makes the window appear over
 * the lock screen and switches it to cover mode. onCreate copies the caller's number and name from
 * ChooseActivity's static views, works out whether the mVoIP or public Wi-Fi flow applies, builds
 * the screen, then registers a broadcast receiver. Each button tap vibrates and posts a message to
 * the static handler given to setChooseActivityHandler, so that handler must be set before any
 * tap. dismiss reverses onCreate: it unregisters the receiver, clears the SmvMain MVS and DISA
 * flags and unbinds the drawables of every view.
 */
package com.bellevik.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.util.Utils;
import com.samsung.android.sdk.cover.ScoverManager;

import java.lang.reflect.Field;
import java.util.Locale;

public class ChooseSViewCoverDialog extends Dialog implements View.OnClickListener, UIConstants
{
	private Context mContext;

	private ViewGroup ivButtonBackground;
	ViewGroup btnCDMA;	
	ViewGroup btnVOIP;	
	private ViewGroup btnMVS;
	private ViewGroup btnDISA;
	private ImageView ivCaller;
	private ViewGroup mPositionPanel;
	private TextView tvPosition;
	private TextView tvDept;
	private TextView tvName;
	private TextView tvNumber;
	/**
	 * Caller photo size in pixels, read from dimension resources in initScreen; zero until then.
	 */
	private int callerWidth = 0;
	private int callerHeight = 0;
	/**
	 * Kept across initScreen calls so a rebuild swaps its bitmap rather than creating a new
	 * drawable; initResource releases it and sets it to null.
	 */
	private SViewCoverScreen.RoundRectDrawable mRoundRectDrawable;
	
	private ImageView ivCDMA;
	private ImageView ivVOIP;
	private ImageView ivMVS;
	private ImageView ivDISA;
	
	private Button btnExit;
	
	TextView tvCDMA, tvVOIP, tvMVS, tvDISA;
	
	private TextView tvMVoipSubText;	
	
	/**
	 * Static, so one handler is shared by every instance; onClick throws a NullPointerException
	 * (caught and logged) if it was never set.
	 */
	static Handler mChooseActivityHandler;

	String m_strNumber;	
	String m_strName;
	
	/**
	 * Computed in onCreate before initScreen runs, because initScreen and the receiver's action
	 * list both depend on them; each stays false when its call type is unavailable.
	 */
	private boolean bMVoipProcess = false;
	private boolean bPublicWifiProcess = false;
	
	/**
	 * Set from outside through setActiveAutoCalling and cleared here only on a CDMA tap.
	 */
	boolean mActiveAutoCalling = false;
	
	/**
	 * Built per instance with a reference to this dialog; registered at the end of onCreate and
	 * unregistered in dismiss.
	 */
	BroadcastReceiver brService = new CoverDialogEventReceiver(this);
	TextView tvRegister, tvDot;
	
	/**
	 * Bound to the looper of the thread that constructs the dialog, so runRegister runs there;
	 * initResource removes any pending post of runRegister.
	 */
	final Handler mHandler = new Handler();
	Runnable runRegister = new RegisteringDotsRunnable(this);
	
	public ChooseSViewCoverDialog(Context context) 
	{
		super(context, R.style.CoverDialog);
		mContext = context;		
		
		// Cover-mode setup failures are logged, and the dialog is still created as a normal
		// window.
		try
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			ScoverManager coverManager = new ScoverManager(mContext);
			coverManager.setCoverModeToWindow(getWindow(), 1);
			
			setScoverDialogAttributes();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[ChooseSViewCoverDialog] Constuctor error : "+e.toString(), 3);
		}		
	}
	
	private void setScoverDialogAttributes()
	{
		try
		{
			WindowManager.LayoutParams lp = getWindow().getAttributes();

			try
			{
				Class lpClass = WindowManager.LayoutParams.class;
				Field field;
				
				// Samsung S View cover dialog window type, looked up by reflection
				field = lpClass.getField("TYPE_SVIEW_COVER_DIALOG");
				if(field != null)
				{
					// For a static field getInt ignores its object argument, so passing the Field
					// itself works; the value read becomes the window type.
					int type = field.getInt(field);
					Utils.writeLog("[SViewCoverScreenDialog] field : "+type, 2);
					
					lp.type = type;
				}
				else
				{
					Utils.writeLog("[SViewCoverScreenDialog] field is null", 2);
				}
				
			}catch(NoSuchFieldException e){
				Utils.writeLog("[SViewCoverScreenDialog] NoSuchFieldException : "+e.toString(), 3);
			}catch(IllegalArgumentException e){
				Utils.writeLog("[SViewCoverScreenDialog] IllegalArgumentException : "+e.toString(), 3);
			}catch(IllegalAccessException e){
				Utils.writeLog("[SViewCoverScreenDialog] IllegalAccessException : "+e.toString(), 3);
			}
			
			// Attributes are applied even when the reflective lookup failed, in which case lp
			// keeps its existing type.
			getWindow().setAttributes(lp);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[ChooseSViewCoverDialog] setScoverDialogAttributes() error : "+e.toString(), 3);
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Utils.writeLog("[ChooseSViewCoverDialog] ############ onCreate ############", 0);
		try
		{
			setContentView(R.layout.choose_activity_scover_screen);
			
			// If ChooseActivity's static views are unset, both strings stay null and the caller
			// text views keep their layout text.
			if(ChooseActivity.tvNumber != null)
			{
				m_strNumber = ChooseActivity.tvNumber.getText().toString();
				m_strName = ChooseActivity.tvName.getText().toString();
			}
			
			Utils.writeLog("[ChooseSViewCoverDialog] m_strNumber : "+m_strNumber, 1);
			Utils.writeLog("[ChooseSViewCoverDialog] m_strName : "+m_strName, 1);
			
			Utils utils = new Utils(SmvMain.mContext);
			if(utils.isAvailableMVoipCallType(1))
			{
				bMVoipProcess = utils.isAvailableMVoipCheck();
			}else{
				Utils.writeLog("[ChooseSViewCoverDialog] mVoIP is inavailable call type", 2);
			}
			
			if(utils.isAvailablePublicWifiCallType(1))
			{
				bPublicWifiProcess = utils.isAvailablePublicWifiCheck();
			}else{
				Utils.writeLog("[ChooseSViewCoverDialog] Public wifi is inavailable call type", 2);
			}
			
			// Must run after the two flags are set and before the texts below, because it looks up
			// tvNumber and tvName.
			initScreen();
			
			if(m_strNumber != null)
			{
				tvNumber.setText(m_strNumber);
			}
			
			if(m_strName != null)
			{
				tvName.setText(m_strName);
			}
			
			IntentFilter intentFilter = new IntentFilter();
        	intentFilter.addAction("action_stop_service_choose_cover");
        	// The registration result actions are added under the same condition that starts the
        	// registering display in initScreen; the priority only changes delivery order for
        	// ordered broadcasts.
        	if(!SmvMain.m_bRegister && !SmvMain.m_bRegisteringNow && (bMVoipProcess || bPublicWifiProcess))
        	{
        		intentFilter.addAction("mvoip_register_ok");
        		intentFilter.addAction("mvoip_register_fail");
        		intentFilter.addAction("cdma_call");
        		intentFilter.setPriority(3);
        	}			
			mContext.registerReceiver(brService, intentFilter);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[ChooseSViewCoverDialog] onCreate error : "+e.toString(), 3);
		}		
	}
	
	public void setActiveAutoCalling(boolean activeAutoCalling)
	{
		mActiveAutoCalling = activeAutoCalling;
	}
	
	public void initScreen()
	{
		try
		{
			Utils.writeLog("[ChooseSViewCoverDialog] ---- initScreen ----", 0);
			ivCaller = (ImageView) findViewById(R.id.iv_caller);
			callerWidth = (int)mContext.getResources().getDimension(R.dimen.callerWidth);
			callerHeight = (int)mContext.getResources().getDimension(R.dimen.callerHeight);
			// A null photo leaves the caller image view with its layout background.
			Bitmap contactPhoto = InCallScreen.getContactImage(m_strNumber, callerWidth, callerHeight);
			
			if(contactPhoto != null)
			{
				// The scaled bitmap is the one the drawable keeps; the source photo is recycled
				// after scaling.
				Bitmap croppedImage = Bitmap.createScaledBitmap(contactPhoto, callerWidth, callerHeight, true);

				if(contactPhoto != null && !contactPhoto.isRecycled())
				{
					contactPhoto.recycle();
				}
				
				if(mRoundRectDrawable == null)
				{
					mRoundRectDrawable = new SViewCoverScreen.RoundRectDrawable(croppedImage);
				}else{		
					mRoundRectDrawable.setBitmap(croppedImage);
				}
				
				mRoundRectDrawable.setRadius(8);
				ivCaller.setBackgroundDrawable(mRoundRectDrawable);
			}
			
			mPositionPanel = (ViewGroup) findViewById(R.id.llPosition);
			tvPosition = (TextView) findViewById(R.id.tvPosition);
			tvDept = (TextView) findViewById(R.id.tvDepartment);			
			tvName = (TextView) findViewById(R.id.tvCallerName);
			tvNumber = (TextView) findViewById(R.id.tvCallerNumber);
			
			// A marquee only scrolls while the view is selected, hence setSelected(true).
			tvNumber.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tvNumber.setSelected(true);
			
			ivButtonBackground = (ViewGroup) findViewById(R.id.ivButtonBackground);
			btnCDMA = (ViewGroup) findViewById(R.id.btnCDMA);
			ivCDMA = (ImageView) findViewById(R.id.ivCDMA);
			ivCDMA.setBackgroundResource(R.drawable.n_6_s_cover_btn_cellular_default);
			
			tvCDMA = (TextView) findViewById(R.id.tvCDMA);			
			// Label comes from getButtonString, which may replace the resource string with a
			// stored override.
			tvCDMA.setText(getButtonString(tvCDMA, mContext.getResources().getString(R.string.cdma_china_str)));
			
			btnVOIP = (ViewGroup) findViewById(R.id.btnVOIP);
			ivVOIP = (ImageView) findViewById(R.id.ivVOIP);
			ivVOIP.setBackgroundResource(R.drawable.n_6_s_cover_btn_voip_default);
			
			tvVOIP = (TextView) findViewById(R.id.tvVOIP);
			tvVOIP.setText(getButtonString(tvVOIP, mContext.getResources().getString(R.string.voip_str)));
			
			btnMVS = (ViewGroup) findViewById(R.id.btnMVS);
			ivMVS = (ImageView) findViewById(R.id.ivMVS);
			ivMVS.setBackgroundResource(R.drawable.n_6_s_cover_btn_voip_default);
			
			tvMVS = (TextView) findViewById(R.id.tvMVS);
			tvMVS.setText(getButtonString(tvMVS, mContext.getResources().getString(R.string.voip_str)));
			
			btnDISA = (ViewGroup) findViewById(R.id.btnDISA);
			ivDISA = (ImageView) findViewById(R.id.ivDISA);
			ivDISA.setBackgroundResource(R.drawable.n_6_s_cover_btn_voip_default);
			
			tvDISA = (TextView) findViewById(R.id.tvDISA);
			tvDISA.setText(getButtonString(tvDISA, mContext.getResources().getString(R.string.voip_str)));
			
			btnCDMA.setOnClickListener(this);
			btnVOIP.setOnClickListener(this);
			btnMVS.setOnClickListener(this);
			btnDISA.setOnClickListener(this);			
			
			btnExit = (Button) findViewById(R.id.cover_btnExit);
			btnExit.setOnClickListener(this);
			
			// Exactly one of the VoIP, MVS and DISA buttons ends up visible, and MVS wins when
			// both SmvMain flags are set; CDMA is not touched here.
			if(SmvMain.bMvsOn) // MVS call Ready
			{
				btnVOIP.setVisibility(View.GONE);
				btnMVS.setVisibility(View.VISIBLE);
				btnDISA.setVisibility(View.GONE);
			}else if(SmvMain.bDisaOn){ // DISA call Ready
				btnVOIP.setVisibility(View.GONE);
				btnMVS.setVisibility(View.GONE);
				btnDISA.setVisibility(View.VISIBLE);
			}else // Normal VoIP call
			{
				btnVOIP.setVisibility(View.VISIBLE);
				btnMVS.setVisibility(View.GONE);
				btnDISA.setVisibility(View.GONE);
			}
			
			tvMVoipSubText = (TextView) findViewById(R.id.tvMVoipSubText);
			
			tvRegister = (TextView) findViewById(R.id.tvRegister);
			tvDot = (TextView) findViewById(R.id.tvDot);
			
			if(bMVoipProcess || bPublicWifiProcess)
			{
				// The sub text is only set for mVoIP; the public Wi-Fi case alone keeps the layout
				// text.
				if(bMVoipProcess)
				{
					tvMVoipSubText.setText(R.string.mvoip_fnk_str);
				}
				
				// While registration has neither finished nor started, the VoIP button is dimmed
				// to half alpha and disabled, the registering label is shown and runRegister is
				// posted at once.
				if(!SmvMain.m_bRegister && !SmvMain.m_bRegisteringNow)
				{
					InCallScreen.setAlphaBlending(btnVOIP, true, 0.5F);
					btnVOIP.setClickable(false);
					btnVOIP.setEnabled(false);
					tvRegister.setText(R.string.registering);
					tvRegister.setVisibility(View.VISIBLE);
					tvDot.setVisibility(View.VISIBLE);
					
					mHandler.post(runRegister);
				}
			}		
		}				
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.writeLog("[ChooseSViewCoverDialog] initScreen error : "+e.toString(), 3);
		}		
	}
	
	private void initResource()
	{
		Utils.writeLog("[ChooseSViewCoverDialog] ---- initResources ----", 0);
		try
		{
			// The registering label is made visible at the same point initScreen posts
			// runRegister, so its visibility decides whether a removal is needed.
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
			// Listeners are cleared so the views no longer hold a reference to this dialog.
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
			
			// After initBitmap the drawable is set to null, so the next initScreen creates a fresh
			// one.
			if(mRoundRectDrawable != null)
			{
				mRoundRectDrawable.initBitmap();
				mRoundRectDrawable = null;
			}
			
			System.gc();			
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[ChooseSViewCoverDialog] initResource error : "+e.toString(), 3);
		}
	}
	
	@Override
	public void dismiss()
	{
		// If unregisterReceiver throws, for example because onCreate failed before registering,
		// the catch logs it, and the flag reset and initResource are skipped.
		super.dismiss();
	
		Utils.writeLog("[ChooseSViewCoverDialog] ############ dismiss() ############", 0);
		
		try
		{
			if(brService != null)
			{
				mContext.unregisterReceiver(brService);
				Utils.writeLog("[ChooseSViewCoverDialog] unregisterReceiver(Broadcastreceiver at ChooseActivity)", 1);
			}
			
			// Resetting the flags means the next chooser shows the plain VoIP button unless the
			// flags are set again.
			SmvMain.bMvsOn = false;
			SmvMain.bDisaOn = false;
			
			initResource();			
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[ChooseSViewCoverDialog] onDestroy error : "+e.toString(), 3);
		}		
	}

	static void setChooseActivityHandler(Handler cHandler)
    {		
        mChooseActivityHandler = cHandler;
    }

	@Override
	public void onClick(View view)
	{
		// Vibration has its own try block so a vibrator failure cannot stop the tap from being
		// dispatched.
		try
		{
			AmcCommonManager.getVibrator().vibrate(AmcCommonManager.vibratePattern, -1);
		}catch(Exception e){
			Utils.writeLog(e.toString(), 3);
			e.printStackTrace();			
		}	
		
		try
		{
			// The CDMA and VoIP buttons are disabled before dispatch, and the dialog does not
			// re-enable them, so further taps on them do nothing.
			btnCDMA.setEnabled(false);
			btnVOIP.setEnabled(false);
			
			if(view == btnCDMA)
			{
				Utils.writeLog("[ChooseSViewCoverDialog] btnCDMA Button Clicked. sendMessage(MSG_ON_CDMA)", 1);
				
				// The log text names each message code; what happens next is up to the handler,
				// since the dialog does not dismiss itself here.
				mChooseActivityHandler.sendEmptyMessage(7);
				
				if(mActiveAutoCalling)
				{
					mActiveAutoCalling = false;
				}
			}
			else if(view == btnVOIP)
			{
				Utils.writeLog("[ChooseSViewCoverDialog] btnVOIP Button Clicked. sendMessage(MSG_ON_VOIP)", 1);
				mChooseActivityHandler.sendEmptyMessage(6);
			}
			else if(view == btnMVS)
		      {
		    	  Utils.writeLog("[ChooseSViewCoverDialog] btnMVS Button Clicked. sendMessage(MSG_ON_MVS)", 1);
		    	  mChooseActivityHandler.sendEmptyMessage(8);
		      }
		      else if(view == btnDISA)
		      {
		    	  Utils.writeLog("[ChooseSViewCoverDialog] btnDISA Button Clicked. sendMessage(MSG_ON_DISA)", 1);
		    	  mChooseActivityHandler.sendEmptyMessage(9);
		      }		
			else if(view == btnExit)
			{
				Utils.writeLog("[ChooseSViewCoverDialog] btnExit Button Clicked. sendMessage(MSG_FINISH_CA)", 1);
				mChooseActivityHandler.sendEmptyMessage(10);
			}
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[ChooseSViewCoverDialog] onClick error : "+e.toString(), 3);
		}		
	}	
	
	/**
	 * Returns defaultString unless the device locale matches exactly and a non-blank override is
	 * stored in the global preferences. For example, with locale ko_KR and "choose_menu_kor_voip"
	 * set to " ", the trimmed value is empty, so the resource string is kept. A locale such as
	 * en_CA matches none of UK, US or ENGLISH and also keeps the default. Views other than the
	 * four labels always get the default.
	 */
	private String getButtonString(View view, String defaultString)
	{
		String btnString = defaultString;
		
		try
		{
			if(view == tvCDMA)
			{
				if(SmvMain.mContext.getResources().getConfiguration().locale.equals(Locale.KOREA))
		  	    {
		  	    	String valueKOR = AmcCommonManager.getGlobalSp().getString("choose_menu_kor_cell", "");
		  	    	if(!valueKOR.trim().equals(""))
		  	    	{
		  	    		btnString = valueKOR;
		  	    	}
		  	    }else if(SmvMain.mContext.getResources().getConfiguration().locale.equals(Locale.UK) ||
						  SmvMain.mContext.getResources().getConfiguration().locale.equals(Locale.US)||
						  SmvMain.mContext.getResources().getConfiguration().locale.equals(Locale.ENGLISH))
				 {
					String valueENG = AmcCommonManager.getGlobalSp().getString("choose_menu_eng_cell", "");
      		
					if(!valueENG.trim().equals(""))
					{
						btnString = valueENG;
					}
				}				
			}else if(view == tvVOIP || view == tvMVS || view == tvDISA){
				if(SmvMain.mContext.getResources().getConfiguration().locale.equals(Locale.KOREA))
		  	    {
		  	    	String valueKOR = AmcCommonManager.getGlobalSp().getString("choose_menu_kor_voip", "");
		  	    	if(!valueKOR.trim().equals(""))
		  	    	{
		  	    		btnString = valueKOR;
		  	    	}
		  	    }else if(SmvMain.mContext.getResources().getConfiguration().locale.equals(Locale.UK) ||
						  SmvMain.mContext.getResources().getConfiguration().locale.equals(Locale.US)||
						  SmvMain.mContext.getResources().getConfiguration().locale.equals(Locale.ENGLISH))
				 {
					String valueENG = AmcCommonManager.getGlobalSp().getString("choose_menu_eng_voip", "");
      		
					if(!valueENG.trim().equals(""))
					{
						btnString = valueENG;
					}
				}				
			}
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog(e.toString(), 3);
		}
		
		return btnString;
	}
}
