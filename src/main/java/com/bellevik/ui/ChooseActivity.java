/*
 * Shows a chooser screen for an outgoing call to the number passed in the launching intent, and
 * places that call by the route the user taps: a cellular call, a call over the registered VoIP
 * session, an MVS click-to-dial request, or a call to a stored DISA number. onCreate decides
 * whether registration may be needed, builds the screen through initChooseScreen, registers a
 * broadcast receiver and, when a large cover is closed, shows the chooser on the cover. Taps
 * arrive in onClick, which disables the buttons and hands off to onCDMA, onVoIP, onMVS or onDISA.
 * Each route ends by queueing a finish message on mHandler, or by calling finish() directly.
 * Almost all state shared with the rest of the app sits in static fields of SmvMain,
 * AmcCommonManager and Caller, which these methods read and write in place.
 */
package com.bellevik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.phone.CallSession;
import com.bellevik.phone.Connection2;
import com.bellevik.phone.PhoneFormatter;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.LogoDownload;
import com.bellevik.util.Utils;
import com.bellevik.util.WifiUtils;
import com.samsung.android.sdk.cover.ScoverState;

import java.util.Locale;

/**
 * The activity is its own click listener for all four route buttons, so onClick tells them apart
 * by comparing the clicked view against the stored button fields.
 */
public class ChooseActivity extends AbsScoverActivity	implements View.OnClickListener, UIConstants {	
	/**
	 * Message codes sent to mHandler. MSG_FINISH_ACTIVITY is used by onStop, onVoIP and
	 * onCallVoIP. MSG_FINISH_CA is used by onCDMA on error, onMVS and onDISA.
	 * MSG_FINISH_ACTIVITY_NO_ANI is used when the cover closes.
	 */
	public static final int MSG_ON_CDMA		= 7;	
	public static final int MSG_ON_MVS			= 8;
	public final int MSG_FINISH_ACTIVITY_NO_ANI = 5;
	public static final int MSG_ON_DISA		= 9;
	public static final int MSG_FINISH_CA 		= 10;
	
	public static final int MSG_ON_VOIP		= 6;
	public static final int MSG_FINISH_ACTIVITY = 3;
	/**
	 * Callee number taken from the intent extra "number" in onCreate; it may be null. It feeds the
	 * display, the contact lookup and every call route except DISA.
	 */
	String number;

	/**
	 * Non-null only while a cover dialog is showing. clearScoverDialog must run before a new one
	 * is created so that the old one is dismissed.
	 */
	private ChooseSViewCoverDialog mScoverDialog = null;
	
	private ViewGroup ivInfoBackground, ivButtonBackground;
	private ImageView ivCaller;
	ImageView ivLogo, ivIcon, ivOrgLogo;
	ViewGroup btnCDMA, btnVOIP, btnMVS, btnDISA;
	ImageView ivCDMA, ivVOIP, ivMVS, ivDISA;
	/**
	 * Static so that code outside this instance can reach the number and name views. onDestroy
	 * nulls them only when they still belong to this activity.
	 */
	public static TextView tvNumber, tvName;
	TextView tvCDMA, tvVOIP, tvMVS, tvDISA, tvRegister, tvDot, tvMVoipSubText;
	private TextView tvPosition;
	private TextView tvDept;
	private TextView tvNoNameNumber;
	private ViewGroup mOtherName;
	private ViewGroup mOtherNoName;
	private ViewGroup mPositionPanel;

	/**
	 * Set in onCreate before initChooseScreen runs. Together they decide whether the registering
	 * UI, the registration receiver actions and the MSG_REGISTER request on focus are used.
	 */
	private boolean bMVoipProcess = false;
	private boolean bPublicWifiProcess = false;

	/**
	 * Read from the intent extra "active_autocaller_after_register" and passed on to the cover
	 * service or dialog; onCDMA clears it.
	 */
	boolean mActiveAutoCalling = false;

	BroadcastReceiver br = new ChooseActivityReceiver(this);
	
	Handler mHandler = new ChooseHandler(this);
	
	/**
	 * Posted in initChooseScreen only while registration is pending. tvRegister is made visible in
	 * the same branch, and initResources relies on that visibility to decide whether to remove the
	 * runnable.
	 */
	Runnable runRegister = new ChooseRegisterRunnable(this);

	/**
	 * Dismisses and drops the cover dialog. A second call finds the field null and only logs.
	 */
	private void clearScoverDialog() {
		Utils.writeLog("[ChooseSViewCoverDialog] ---- clearScoverDialog ----", 0);
		if (mScoverDialog != null) {
			Utils.writeLog("[ChooseSViewCoverDialog] ---- dismiss ----", 0);
			mScoverDialog.dismiss();
			mScoverDialog = null;
		}
	}
	
	/**
	 * Binds every view and applies logos, labels and button visibility. All of it runs in one try
	 * block, so an exception part-way through leaves the later view fields null and is only
	 * logged.
	 */
	public void initChooseScreen() {
		Utils.writeLog("[ChooseActivity] ---- initChooseScreen ----", 0);
		
		try {
			ivInfoBackground = (ViewGroup) findViewById(R.id.amc_choose_menu_info);
			if (!AmcCommonManager.m_HideLogo) {
				ivInfoBackground.setBackgroundResource(R.drawable.amc_choose_infobox);
			}
			ivButtonBackground = (ViewGroup) findViewById(R.id.amc_choose_menu_buttons);
			ivButtonBackground.setBackgroundResource(R.drawable.amc_choose_button_box);
			ivCaller = (ImageView) findViewById(R.id.choose_menu_caller);
			// Before layout the view reports 0 for its size. The display width and a dimension
			// resource then stand in, so the contact bitmap is not requested at 0 x 0.
			int width = ivCaller.getWidth();
			if (width == 0) {
				width = Utils.getDisplaySizeWidth(SmvMain.mContext);
			}
			int height = ivCaller.getHeight();
			if (height == 0) {
				height = (int) getResources().getDimension(R.dimen.sview_incall_contact_default_face_size);
			}
			// Falls back to one of two default faces when no contact image is found for the
			// number.
			Bitmap myBmp = InCallScreen.getContactImage(number, width, height);
			if (myBmp != null) {
				ivCaller.setImageBitmap(myBmp);
			} else if (AmcCommonManager.m_bSeoulCityhall) {
				ivCaller.setImageResource(R.drawable.amc_default_face_ch);
			} else {
				ivCaller.setImageResource(R.drawable.amc_default_face);
			}
			ivLogo = (ImageView) findViewById(R.id.choose_menu_amc_logo);
			ivLogo.setImageResource(R.drawable.amc_memolink_logo2);
			ivOrgLogo = (ImageView) findViewById(R.id.choose_menu_org_logo);
			
			LogoDownload logodownload = new LogoDownload();
			Utils.writeLog("[ChooseActivity] Check Logo",0);
			// Register type 1 prefers the private logo over the public one, while types 2 and 3
			// prefer the public logo over the private one. If neither file exists, the product
			// logo is swapped for a variant chosen by m_HideLogo. Type 0, and any value not
			// listed, leaves ivOrgLogo untouched.
			switch(SmvMain.m_nRegisterType) {
				case 0:
					break;
				case 1:
					if (logodownload.isLogoFileExists("private_logo.png")) {
						Utils.writeLog("[ChooseActivity] Logo exists in private register",0);
						ivOrgLogo.setImageBitmap(logodownload.getLogoFile("private_logo.png", ivOrgLogo.getWidth(), ivOrgLogo.getHeight()));
						((ViewGroup)(ivOrgLogo.getParent())).setVisibility(View.VISIBLE);
					} else
					if (logodownload.isLogoFileExists("public_logo.png")) {
						Utils.writeLog("[ChooseActivity] Logo exists in public register",0);
						ivOrgLogo.setImageBitmap(logodownload.getLogoFile("public_logo.png", ivOrgLogo.getWidth(), ivOrgLogo.getHeight()));
						((ViewGroup)(ivOrgLogo.getParent())).setVisibility(View.VISIBLE);
					} else
					if (!AmcCommonManager.m_HideLogo) {
						ivLogo.setImageResource(R.drawable.amc_otp_memolink_logo);						
					} else {
						ivLogo.setImageResource(R.drawable.amc_otp_memolink_logo_empty);
					}
					break;
				case 2:
				case 3:
					if (logodownload.isLogoFileExists("public_logo.png")) {
						Utils.writeLog("[ChooseActivity] Logo exists in public register",0);
						ivOrgLogo.setImageBitmap(logodownload.getLogoFile("public_logo.png", ivOrgLogo.getWidth(), ivOrgLogo.getHeight()));
						((ViewGroup)(ivOrgLogo.getParent())).setVisibility(View.VISIBLE);
					} else
					if (logodownload.isLogoFileExists("private_logo.png")) {
						Utils.writeLog("[ChooseActivity] Logo exists in private register",0);
						ivOrgLogo.setImageBitmap(logodownload.getLogoFile("private_logo.png", ivOrgLogo.getWidth(), ivOrgLogo.getHeight()));
						((ViewGroup)(ivOrgLogo.getParent())).setVisibility(View.VISIBLE);
					} else
					if (!AmcCommonManager.m_HideLogo) {
						ivLogo.setImageResource(R.drawable.amc_otp_memolink_logo);						
					} else {
						ivLogo.setImageResource(R.drawable.amc_otp_memolink_logo_empty);
					}
					break;
			}			
			
			ivIcon = (ImageView) findViewById(R.id.choose_menu_mvoip_logo);
			ivIcon.setBackgroundResource(R.drawable.amc_mvoip_logo);
			if (AmcCommonManager.m_HideLogo) {
				ivIcon.setVisibility(View.INVISIBLE);
			}
			// The alpha is set on the background drawable that the view already holds, so the
			// change shows on ivIcon without setting it again.
			Drawable icon_func = ivIcon.getBackground();

			// fully opaque only when the codec runs above 8 kHz
			if(SmvMain.m_bSNAEStart) {
				// The comparison is strict. A codec frequency of 16000 gives alpha 255, while
				// exactly 8000 gives 75, which is about 29% of full opacity.
				if(SmvMain.rs.SNAEAndroid_getCodecFrequence() > 8*1000) {
					icon_func.setAlpha(255);
				} else {
					icon_func.setAlpha(75);
				}
			} else {
				icon_func.setAlpha(75);
			}
			
			btnCDMA = (ViewGroup) findViewById(R.id.choose_menu_btn_cell);
			ivCDMA = (ImageView) btnCDMA.findViewById(R.id.choose_menu_btn_cell_logo);
			ivCDMA.setImageResource(R.drawable.choose_button_cell_logo);
			btnCDMA.setOnClickListener(this);
			tvCDMA = (TextView)(findViewById(R.id.choose_menu_btn_cell_text));
			// The label starts as the string resource and may be replaced by a locale-specific
			// text from the global preferences.
			tvCDMA.setText(getButtonString(tvCDMA, getResources().getString(R.string.LABLE_CDMA)));
						
			btnVOIP = (ViewGroup) findViewById(R.id.choose_menu_btn_voip);
			ivVOIP = (ImageView) btnVOIP.findViewById(R.id.choose_menu_btn_voip_logo);
			ivVOIP.setImageResource(R.drawable.choose_button_voip_logo);
			btnVOIP.setOnClickListener(this);
			tvVOIP = (TextView)(findViewById(R.id.choose_menu_btn_voip_text));
			tvVOIP.setText(getButtonString(tvVOIP, getResources().getString(R.string.choose_menu_button_mvoip)));
			
			btnMVS = (ViewGroup) findViewById(R.id.choose_menu_btn_lte);
			ivMVS = (ImageView) btnMVS.findViewById(R.id.choose_menu_btn_lte_logo);
			ivMVS.setImageResource(R.drawable.choose_button_voip_logo);
			btnMVS.setOnClickListener(this);
			tvMVS = (TextView)(findViewById(R.id.choose_menu_btn_lte_text));
			tvMVS.setText(getButtonString(tvMVS, getResources().getString(R.string.choose_menu_button_mvoip)));

			btnDISA = (ViewGroup) findViewById(R.id.choose_menu_btn_disa);
			ivDISA = (ImageView) findViewById(R.id.choose_menu_btn_disa_logo);
			ivDISA.setImageResource(R.drawable.choose_button_voip_logo);
			btnDISA.setOnClickListener(this);
			tvDISA = (TextView)(findViewById(R.id.choose_menu_btn_disa_text));
			tvDISA.setText(getButtonString(tvDISA, getResources().getString(R.string.choose_menu_button_mvoip)));
			
			// Exactly one of the VOIP, MVS and DISA buttons stays visible. bMvsOn wins over
			// bDisaOn, and the plain VOIP button is the fallback.
			if (SmvMain.bMvsOn) {
				btnVOIP.setVisibility(View.GONE);
				btnMVS.setVisibility(View.VISIBLE);
				btnDISA.setVisibility(View.GONE);
			} else if (SmvMain.bDisaOn) {
				btnVOIP.setVisibility(View.GONE);
				btnMVS.setVisibility(View.GONE);
				btnDISA.setVisibility(View.VISIBLE);
			} else {
				btnVOIP.setVisibility(View.VISIBLE);
				btnMVS.setVisibility(View.GONE);
				btnDISA.setVisibility(View.GONE);
			}

			tvMVoipSubText = (TextView)(findViewById(R.id.choose_menu_btn_voip_subtext));
			tvRegister = (TextView)(findViewById(R.id.choose_menu_btn_register));
			tvDot = (TextView)(findViewById(R.id.choose_menu_btn_dot));

			// When registration is still needed and not yet running, the VOIP button is dimmed to
			// half alpha and cannot be clicked. The registering label is shown and runRegister is
			// posted. The sub-text changes only for the mVoIP process.
			if (bMVoipProcess || bPublicWifiProcess) {
				if (bMVoipProcess) {
					tvMVoipSubText.setText(R.string.CALL_BUTTON_MVOIP_SUBMENU2);
				}
				if (!SmvMain.m_bRegister && !SmvMain.m_bRegisteringNow) {
					InCallScreen.setAlphaBlending(btnVOIP, true, 0.5f);
					btnVOIP.setClickable(false);
					btnVOIP.setEnabled(false);

					tvRegister.setText(R.string.LABLE_REGISTERING);
					tvRegister.setVisibility(View.VISIBLE);
					tvDot.setVisibility(View.VISIBLE);

					mHandler.post(runRegister);
				}
			}

			tvNumber = (TextView)(findViewById(R.id.choose_ring_layout_number));
			tvNoNameNumber = (TextView)(findViewById(R.id.choose_ring_layout_noname));

			// A marquee TextView scrolls only while it is selected, so both number views are
			// selected right after marquee is set.
			tvNumber.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tvNumber.setSelected(true);
			tvNoNameNumber.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tvNoNameNumber.setSelected(true);
			
			tvName = (TextView)(findViewById(R.id.choose_ring_layout_name));
			
			// tvPosition and tvDept are bound here; onCreate later clears them when a contact name
			// is found.
			tvPosition = (TextView)(findViewById(R.id.choose_ring_layout_job));				
			tvDept = (TextView)(findViewById(R.id.choose_ring_layout_department));				
			
			mOtherNoName =  ((ViewGroup)(findViewById(R.id.choose_ring_layout_other_noname)));
			mOtherName =  ((ViewGroup)(findViewById(R.id.choose_ring_layout_other_name)));
            mPositionPanel = ((ViewGroup)(findViewById(R.id.choose_ring_layout_others)));
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[ChooseActivity] initChooseScreen error : "+e.toString(), 3);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Utils.writeLog("[ChooseActivity] ############ onCreate ############",0);
        
		try {
			// The number must be read and both availability flags computed before
			// initChooseScreen, because the screen setup reads bMVoipProcess and
			// bPublicWifiProcess.
			setContentView(R.layout.activity_choose);
	        
			Intent i = getIntent();
	        number = i.getStringExtra("number");
	        Utils.writeLog("[ChooseActivity] number : " + number,1);


			Utils utils = new Utils(SmvMain.mContext);
			// Each flag stays false unless its call-type check passes first; only then is the
			// matching availability check run.
			if(utils.isAvailableMVoipCallType(1)){
				bMVoipProcess = utils.isAvailableMVoipCheck();
			}else{
				Utils.writeLog("[ChooseActivity] mVoIP is inavailable call type",2);
			}
			if(utils.isAvailablePublicWifiCallType(1)){
				bPublicWifiProcess = utils.isAvailablePublicWifiCheck();
			}else{
				Utils.writeLog("[ChooseActivity] Public wifi is inavailable call type",2);
			}

			initChooseScreen();

			mActiveAutoCalling = i.getBooleanExtra("active_autocaller_after_register", false);
			if (mActiveAutoCalling) {
				Utils util = new Utils(SmvMain.mContext);
				util.showToastById(R.string.TOAST_CHOOSE_AUTOCALLER, Toast.LENGTH_LONG);
			}
			
			// Numbers longer than 5 characters are formatted. For example, "12345" is shown as is,
			// while a longer number goes through PhoneFormatter.formatNumber. When
			// m_bSeoulCityhall is set, only numbers containing "#7" are reformatted, through
			// formatStarCode.
			if (number != null && number.length() > 5) {
				if (!AmcCommonManager.m_bSeoulCityhall) {					    
					PhoneFormatter pf = new PhoneFormatter();
					String sNumber = pf.formatNumber(number);
					tvNumber.setText(sNumber);
				} else {
					if (number.contains("#7")) {
						PhoneFormatter pf = new PhoneFormatter();
						tvNumber.setText(pf.formatStarCode(number));
					} else {
						tvNumber.setText(number);
					}
				}
			} else {
				tvNumber.setText(number);
			}
			
			// With no name, the no-name panel shows the number already placed in tvNumber. With a
			// name, the name panel is shown, the position and department are cleared, and their
			// panel is hidden but keeps its space (INVISIBLE).
			tvName.setText(InCallScreen.getContactName(number, null));
			if (tvName.getText() == "") {
				mOtherNoName.setVisibility(View.VISIBLE);
				tvNoNameNumber.setText(tvNumber.getText());
			} else {
				mOtherName.setVisibility(View.VISIBLE);
				tvPosition.setText("");
				tvDept.setText("");
				mPositionPanel.setVisibility(View.INVISIBLE);
			}
			
			IntentFilter intentFilter = new IntentFilter();
			
			// The cover-open broadcast is needed only without the cover SDK; with the SDK,
			// onScoverStateChanged reports cover changes instead.
			if (!SmvMain.IS_SCOVER_SDK_SUPPORTED) {
				intentFilter.addAction("com.samsung.cover.OPEN");
			}
		
			// The registration result and "cdma_call" actions are added only when a registration
			// is still pending. Priority 2 ranks this receiver for ordered broadcasts. The
			// receiver is registered even when the filter has no actions.
			if (!SmvMain.m_bRegister && !SmvMain.m_bRegisteringNow 
				&& (bMVoipProcess || bPublicWifiProcess)) {
				intentFilter.addAction("mvoip_register_ok");
				intentFilter.addAction("mvoip_register_fail");
				intentFilter.addAction("cdma_call");
				
				intentFilter.setPriority(2);
			}
			ChooseActivity.this.registerReceiver(br, intentFilter);
				
			// With a large cover closed, the chooser is mirrored on the cover. Without the SDK, a
			// ChooseSViewCover service gets mHandler and the autocall flag. With the SDK, a fresh
			// dialog replaces any earlier one.
			if (SViewCoverScreen.isLargeSizeSCoverScreen()) //FOR_SCOVER
			{                        
                if (!SViewCoverScreen.isCoveOpen()) {
					if (!SmvMain.IS_SCOVER_SDK_SUPPORTED) {
						ChooseSViewCover.setChooseActivityHandler(mHandler);
						
						Intent intent = new Intent(SmvMain.mContext, ChooseSViewCover.class);
						intent.putExtra("active_autocaller_after_register", mActiveAutoCalling);
						SmvMain.mContext.startService(intent);
						
						// for make GONE the ClockView of scover
						SViewCoverScreen.setClockViewDisable(true);

					} else {
						ChooseSViewCoverDialog.setChooseActivityHandler(mHandler);
						clearScoverDialog();
						mScoverDialog = new ChooseSViewCoverDialog(getApplicationContext());
						mScoverDialog.setActiveAutoCalling(mActiveAutoCalling);
						mScoverDialog.show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[ChooseActivity] onCreate error : "+e.toString(), 3);
		}
    }
    
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.writeLog("[ChooseActivity] ############ onResume ############",0);
		
		try {
			// Records this screen in the shared current_screen field each time the activity
			// resumes.
			AmcCommonManager.current_screen = 1008;
			
			// Re-enables the two buttons that onClick disables, so returning to this screen lets
			// the user choose again.
			btnCDMA.setEnabled(true);
            btnVOIP.setEnabled(true);
        } catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[ChooseActivity] onResume error : "+e.toString(), 3);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
				
		Utils.writeLog("[ChooseActivity] ############ onWindowFocusChanged(hasFocus : "+hasFocus+") ############",0);

		// Acts only when focus is gained. With register type 0 and either process eligible, it
		// asks the main handler to register with arg1 = 1. This repeats on every focus gain, and
		// onStop removes any MSG_REGISTER still queued.
		if(!hasFocus) return;

		try {
			if(SmvMain.m_nRegisterType == 0) {
				if (bMVoipProcess || bPublicWifiProcess) {
					Message message = new Message();
					message.what = MSG_REGISTER;
					message.arg1 = 1;
					SmvMain.mMainHandler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[ChooseActivity] onWindowFocusChanged error : "+e.toString(), 3);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
        Utils.writeLog("[ChooseActivity] ############ onPause ############",0);
	}
    
    @Override
    protected void onStop() {
        super.onStop();
        Utils.writeLog("[ChooseActivity] ############ onStop ############",0);
		
		try {
	        // The MVS and DISA modes are reset so that the next chooser falls back to the VOIP
	        // button. The activity then asks its handler to finish, whatever the call state.
	        SmvMain.bMvsOn = false;
	        SmvMain.bDisaOn = false;
	        mHandler.sendEmptyMessage(MSG_FINISH_ACTIVITY);
	        Utils.writeLog("[ChooseActivity] SmvMain.call_state at onStop() : " + SmvMain.call_state, 0);

            // For call states 0, 7 and 8, cleanup runs: stop the cover chooser service and restore
            // the cover clock if the cover is closed, drop any pending MSG_REGISTER, and
            // unregister when either end-of-call unregister check passes. Any other state skips
            // all of this.
            switch(SmvMain.call_state) {
               	case 0:
                case 7: 
                case 8: 
					
					if (SViewCoverScreen.isLargeSizeSCoverScreen()) // FOR_SCOVER
					{
						if (!SViewCoverScreen.isCoveOpen()) {
							new Utils(SmvMain.mContext).sendBroadcasting("action_stop_service_choose_cover");
							Utils.writeLog("[ChooseActivity] onStop [setClockViewDisable() call]", 0);
							SViewCoverScreen.setClockViewDisable(false);
						}
					}

					if (SmvMain.mMainHandler.hasMessages(MSG_REGISTER)){
                        SmvMain.mMainHandler.removeMessages(MSG_REGISTER);
                    }

					if((new Utils(SmvMain.mContext)).isMVoipEndcallUnregisterCheck()
						|| (new Utils(SmvMain.mContext)).isPublicWifiEndcallUnregisterCheck()){
							SmvMain.mMainHandler.sendEmptyMessage(MSG_UNREGISTER);
					}

                    break;   
            }	
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[ChooseActivity] onStop error : "+e.toString(), 3);
		}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        
    	Utils.writeLog("[ChooseActivity] ############ onDestroy ############",0);
    	
        try {
        	// Pairs with registerReceiver in onCreate. Any exception here skips the remaining
        	// steps, including initResources and clearing the static views, and is only logged.
        	if(br != null)
        	{                        	
            	this.unregisterReceiver(br);
    			Utils.writeLog("[ChooseActivity] unregisterReceiver(Broadcastreceiver at ChooseActivity)",1);
        	}                            	

            initResources();

            // Another ChooseActivity may already have replaced these static views. Comparing the
            // view's context with this instance keeps a newer instance's views from being cleared.
            if (tvNumber != null && tvNumber.getContext() == this) {
                tvNumber = null;
            }
            if (tvName != null && tvName.getContext() == this) {
                tvName = null;
            }
        } catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[ChooseActivity] onDestroy error : "+e.toString(), 3);
		}
    }

	/**
	 * Stops the register runnable if it was posted, releases the drawables of every bound view,
	 * and asks for a garbage collection. A null view field from an incomplete setup would throw
	 * into the catch block, which only logs.
	 */
	public void initResources() {
		Utils.writeLog("[ChooseActivity] ---- initResources ----", 0);
		
		try {
			if (tvRegister.getVisibility() == View.VISIBLE) {
				mHandler.removeCallbacks(runRegister);
			}
			
			Utils.unbindDrawables(ivLogo);
			Utils.unbindDrawables(ivIcon);
			Utils.unbindDrawables(ivOrgLogo);
			Utils.unbindDrawables(ivCaller);
			Utils.unbindDrawables(btnCDMA);
			Utils.unbindDrawables(ivCDMA);
			Utils.unbindDrawables(btnVOIP);
			Utils.unbindDrawables(ivVOIP);
			Utils.unbindDrawables(btnMVS);
			Utils.unbindDrawables(ivMVS);
			Utils.unbindDrawables(btnDISA);
			Utils.unbindDrawables(ivDISA);
			Utils.unbindDrawables(tvNumber);
			Utils.unbindDrawables(tvName);
			Utils.unbindDrawables(tvNoNameNumber);
			Utils.unbindDrawables(tvPosition);
			Utils.unbindDrawables(tvDept);
			Utils.unbindDrawables(mOtherName);
			Utils.unbindDrawables(mOtherNoName);
			Utils.unbindDrawables(ivInfoBackground);
			Utils.unbindDrawables(tvCDMA);
			Utils.unbindDrawables(tvVOIP);
			Utils.unbindDrawables(tvMVS);
			Utils.unbindDrawables(tvDISA);
			Utils.unbindDrawables(tvRegister);
			Utils.unbindDrawables(tvDot);
			Utils.unbindDrawables(tvMVoipSubText);
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[ChooseActivity] initResources error : "+e.toString(), 3);
		}
	}
	
	
	/**
	 * Marks the call as cellular and records when that choice was made in Caller. Any pending
	 * autocall is cancelled. On API 23+ the call goes through TelecomManager.placeCall, and
	 * earlier versions start an ACTION_CALL intent in a new task; both tag the call with type
	 * "cdma". Only a failure finishes the activity here. On success it finishes through onStop.
	 */
	public void onCDMA() {
		Utils.writeLog("[ChooseActivity] --- onCDMA() called ---", 1);
		Caller.m_bCDMA = true;
		Caller.CDMA_CHOOSE_TIME_IN_MILLIS = System.currentTimeMillis();
		
		if (mActiveAutoCalling) {
			mActiveAutoCalling = false;
		}

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M /*Build.VERSION_CODES.M*/) {
				TelecomManager tm = (TelecomManager)SmvMain.mContext.getSystemService(Context.TELECOM_SERVICE);
				Bundle extras = new Bundle();
				extras.putString("type", "cdma");
				tm.placeCall(Uri.fromParts("tel", number, null), extras);
			} else {
				Intent i = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("type", "cdma");
				startActivity(i);
			}
        } catch (Exception e) {
            Utils.writeLog("[ChooseActivity] CDMA Call Error : "+e.toString(), 3);
            e.printStackTrace();
			mHandler.sendEmptyMessage(MSG_FINISH_CA);
        }
	}
	
	/**
	 * When wanted_call_state is already 1, this only logs. Otherwise it sets the state to 2,
	 * clears the cellular flag and saves the current call_state as last_call_state. It strips the
	 * extra digits from the callee number, resolves the request number and moves the shared state
	 * to 2.
	 */
	public void onVoIP() {
		Utils.writeLog("[ChooseActivity] --- onVoIP() called ---", 1);

		try {
	    	if(SmvMain.wanted_call_state != 1) {
            	SmvMain.wanted_call_state = 2;
				Caller.m_bCDMA = false;
				
        		SmvMain.last_call_state = SmvMain.call_state;	

                String strCalleeNumber = new Utils(SmvMain.mContext).onRemoveVoIPExtraNumber(number);
				AmcCommonManager.getRequestCallNumber(SmvMain.mContext.getApplicationContext(), strCalleeNumber);
				AmcCommonManager.onState(2, AmcCommonManager.callLogNumber);
					
                // request call
                mHandler.sendEmptyMessageDelayed(300, 500L);	            		            
                mHandler.sendEmptyMessage(MSG_FINISH_ACTIVITY);
    		} else {
    			Utils.writeLog("[ChooseActivity] IncomingCall when RequestCall", 3);
    		}	            
    	} catch(Exception e) {
            e.printStackTrace();
			Utils.writeLog("[ChooseActivity] onVoIP error : "+e.toString(), 3);
    	}
	}
	
	@Override
	public void onClick(View v) {
		
		// The vibration has its own try block, so a failure there cannot stop the click from being
		// handled.
		try { 
	    	AmcCommonManager.getVibrator().vibrate(AmcCommonManager.vibratePattern, -1);
	    } catch (Exception e) {
	    	Utils.writeLog(e.toString(), 3);
	    	e.printStackTrace();
	    }
	    
		try {	    	
			// Both buttons are disabled before dispatch so that a second tap cannot start another
			// call; onResume turns them back on. MVS and DISA are not disabled here.
			btnCDMA.setEnabled(false);
			btnVOIP.setEnabled(false);
	    	
			if (v == btnCDMA) {
				Utils.writeLog("[ChooseActivity] btnCDMA Button Clicked. call onCDMA()", 1);
				onCDMA();				
			} else if (v == btnVOIP) {
				Utils.writeLog("[ChooseActivity] btnVOIP Button Clicked. SmvMain.m_Register : "+SmvMain.m_bRegister, 1);
				AmcCommonManager.mNoRTPErr = 0;
								
	            // Register type 3 turns on a mobile-network check. With type 3 and no 3G or LTE
	            // connection, a toast is posted to the main handler and the activity finishes
	            // instead of calling. Any other type goes straight to onVoIP.
	            if (SmvMain.m_bRegister) {
	                WifiUtils wutils = new WifiUtils(SmvMain.mContext);
	                boolean _3gconnect = wutils.is3gOrLteMobileNetworkConnected();
	                boolean b_mvoip_3gchk_policy_element = false;
					if (SmvMain.m_nRegisterType == 3) {
						b_mvoip_3gchk_policy_element = true;
					}

					if (b_mvoip_3gchk_policy_element && !_3gconnect){
						Utils.writeLog("[AmcReceiver] onVoIP skip(3G network connected)", 2);
						Message message = new Message();
						message.what = MSG_SHOW_TOAST_ID;
						message.arg1 = R.string.MINUS_MVOIP_3G_CON;
						message.arg2 = Toast.LENGTH_LONG;
						SmvMain.mMainHandler.sendMessage(message);
						finish();
					}else{
						onVoIP();
	            	}	            	
	            } else {
	            	Utils.writeLog("[AmcReceiver] onVoIP skip(is not Register)", 2);
	            	Message message = new Message();
	            	message.what = MSG_SHOW_TOAST_ID;
	    			message.arg1 = R.string.MINUS_MN_NETWORK_NOT_READY;
	    			message.arg2 = Toast.LENGTH_LONG;
	            	SmvMain.mMainHandler.sendMessage(message);
	            	finish();
	            }
	        } else if (v == btnMVS) {
				Utils.writeLog("[ChooseActivity] btnMVS Button Clicked. call onMVS()", 1);
				onMVS();
	        } else if (v == btnDISA) {
				Utils.writeLog("[ChooseActivity] btnDISA Button Clicked. call onDISA()", 1);
				onDISA();
	        } 
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[ChooseActivity] onClick error : "+e.toString(), 3);
		}
	}
	
	/**
	 * Needs a mobile or Wi-Fi connection. With neither, it shows an offline toast and finishes.
	 * Otherwise it sends a click-to-dial request to the MVS server and records the outgoing call.
	 */
	public void onMVS() {
		Utils.writeLog("[ChooseActivity] --- onMVS() called ---", 1);
		
		try {
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	      	boolean bMobileConn = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
	      	boolean bWifiConn = new WifiUtils(SmvMain.mContext).isConnected();
	        	
	      	Utils.writeLog("[ChooseActivity] Mobile Connected state : "+bMobileConn, 1);
			Utils.writeLog("[ChooseActivity] Wifi Connected state : "+bWifiConn, 1);
	
	       	if (!bMobileConn && !bWifiConn) {
	       		Utils.writeLog("[ChooseActivity] #### Network is Disconnected ####", 3);
	       		try {
	       			Toast.makeText(this, getString(R.string.MINUS_NETWORK_OFFLINE), Toast.LENGTH_LONG).show();
	       		} catch (Exception e) {
	       			Utils.writeLog("[ChooseActivity] Error on Toast (reason : "+e.toString()+")", 3);
	       			e.printStackTrace();
	       		}	       		
	       		mHandler.sendEmptyMessage(MSG_FINISH_CA);
	       	} else {	       
		   		Utils.writeLog("[ChooseActivity] SmvMain.userPrefFileName : "+SmvMain.userPrefFileName, 1);
	            CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, MODE_MULTI_PROCESS);
	            SharedPreferences settings = getSharedPreferences(SmvMain.userPrefFileName, MODE_MULTI_PROCESS);
	        	
	        	String sip_id = pref.getString("sip_id", "");
	            String sip_authpwd = pref.getString("sip_authpwd", "");
	            String local_ip = pref.getString("mvs_ip", "");
	            String public_ip = pref.getString("mvs_pub_ip", "");
	            // This local number is the user's own phone number from the user preferences,
	            // while this.number is still the callee; both are sent in the click-to-dial
	            // request.
	            String number =  settings.getString("my_phonenumber", "");
	            boolean mvs_enable = pref.getBoolean("mvs_enable", false);

                String strCalleeNumber = new Utils(SmvMain.mContext).onRemoveVoIPExtraNumber(this.number);
                String requestNum = AmcCommonManager.getRequestCallNumber(getApplicationContext(), strCalleeNumber);

	            // The MVS client is initialised when missing or not yet initialised, and the
	            // result is stored in bMvsInit, which the check below reads.
	            if (AmcCommonManager.mvsClient == null || !SmvMain.bMvsInit) {
	            	SmvMain.bMvsInit = SmvMain.rs.InitMVSClient();
	            }
	            	
	        	Utils.writeLog("[ChooseActivity] #### MVS Button Click ####", 0);
				Utils.writeLog("[ChooseActivity] Mobile Number : "+number, 1);
	            Utils.writeLog("[ChooseActivity] Extension Number : "+sip_id, 1);
	            Utils.writeLog("[ChooseActivity] Callee Number : "+requestNum, 1);									
				Utils.writeLog("[ChooseActivity] MVS ENABLE : "+mvs_enable, 1);
				Utils.writeLog("[ChooseActivity] MVS Initialize : "+SmvMain.bMvsInit, 1);
	           	
	            // The request is skipped with a toast if MVS is disabled, both server addresses
	            // are empty, the user's own number is empty or initialisation failed.
	            if (!mvs_enable || (local_ip.equals("") && public_ip.equals("")) || number.equals("") || !SmvMain.bMvsInit) {
	            	Utils.writeLog("[ChooseActivity] Request Click to Dial Skip ", 3);	            	
	            	Utils util = new Utils(SmvMain.mContext);
	            	util.showToastById(R.string.TOAST_NOT_READY_MVS, Toast.LENGTH_LONG);
	            } else {
	            	AmcCommonManager.nMVS_ClickToDdial_Count = 0;
					AmcCommonManager.bRemoteDialRequest = true;
	            	AmcCommonManager.mvsClient.requestClickToDial(number, sip_id, sip_authpwd, requestNum);

					// Builds a linked outgoing session and connection, only so that saveCallLog
					// can write a call-log entry at the current callTime with a session timestamp
					// of 0.
					CallSession callSession = new CallSession();
					Connection2 connection = new Connection2();
					callSession.setPeer(connection);
					connection.setCall(callSession);
					connection.setAddress(strCalleeNumber, strCalleeNumber);
					connection.setIncoming(false);
					
					connection.callTime = System.currentTimeMillis();
					callSession.timestamp = 0L;
					connection.saveCallLog(callSession.timestamp);								
											
					SmvMain.bRemoteDialWait = true;

					if (AmcCommonManager.m_bUltari) {
						Utils.writeLog("[AmcCommonManager] addPcidTimeInfo in setCallConnectionAddCallId ",1);
						Utils.addPcidTimeInfo(strCalleeNumber, connection.callTime);
					}
					
	        		Intent i = new Intent(ChooseActivity.this, DialogActivity.class);
	        		i.putExtra("number", requestNum);
	        		startActivity(i);		
	        	}
	            
	            // Runs on both branches, so the chooser finishes whether the request was sent or
	            // skipped.
	            mHandler.sendEmptyMessage(MSG_FINISH_CA);
	       	}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[ChooseActivity] onMVS error : "+e.toString(), 3);
		}
		
	}

	/**
	 * Dials the stored "disa_number" preference rather than the callee number. The call still uses
	 * the cellular route and the "cdma" tag, and clears SmvMain.strCalleeNumber. The activity
	 * finishes after the call is placed. An exception is only logged, with no finish message.
	 */
	public void onDISA() {
		Utils.writeLog("[ChooseActivity] --- onDISA() called ---", 1);
		
		try {
			Utils.writeLog("[ChooseActivity] choose DISA call", 1);
			SmvMain.strCalleeNumber = null;
			Caller.m_bCDMA = true;
			Caller.CDMA_CHOOSE_TIME_IN_MILLIS = System.currentTimeMillis();
			
			CustomSecureSharedPreference pref = CustomSecureSharedPreference.getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, MODE_MULTI_PROCESS);
			String _strNumber = pref.getString("disa_number", "");
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M /*Build.VERSION_CODES.M*/) {
				TelecomManager tm = (TelecomManager)SmvMain.mContext.getSystemService(Context.TELECOM_SERVICE);
				Bundle extras = new Bundle();
				extras.putString("type", "cdma");
				tm.placeCall(Uri.fromParts("tel", _strNumber, null), extras);
			} else {
				Intent i = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", _strNumber, null));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("type", "cdma");
				startActivity(i);
			}

			mHandler.sendEmptyMessage(MSG_FINISH_CA);
		} catch (Exception e) {
        	e.printStackTrace();
			Utils.writeLog("[ChooseActivity] onDISA error : "+e.toString(), 3);
        }
	}

	/**
	 * Requests a call to the stripped callee number through RegisterService.onRequestCall. On 0,
	 * the active call ID is copied into ccCall and message 229 carrying the number goes to
	 * forwardHandler, if one is set. The return 1017 is only logged. For 2004, the method shows a
	 * toast, ends the call process, finishes the activity and clears m_bRegisteringNow. Any other
	 * code, or an exception, finishes the activity and ends the call process.
	 */
	public void onCallVoIP() {
		Utils.writeLog("[ChooseActivity] --- onCallVoIP() called ---", 1);
		
		try {
			int nReturn = RegisterService.onRequestCall(new Utils(SmvMain.mContext).onRemoveVoIPExtraNumber(this.number), true, null, -1);
			if (nReturn == 0) {
				
				AmcCommonManager.ccCall.callId = AmcCommonManager.activeCallID;
				Message msg = new Message();
                msg.what = 229;
                msg.obj = number;

				if(RegisterService.forwardHandler != null){
                    RegisterService.forwardHandler.sendMessage(msg);
                }
			} else if (nReturn == 1017) {
				Utils.writeLog("[Caller] IncomingCall when RequestCall", 3);
			} else if (nReturn == 2004) {
				Utils.writeLog("[ChooseActivity] ERR_SIP_UA_FTN_CALL_FAIL returns [S]", 0);
				(new Utils(SmvMain.mContext)).showToastById(R.string.MINUS_SIP_UA_FTN_CALL_FAIL, Toast.LENGTH_LONG);	
				InCallScreen.onEndProcess();
				mHandler.sendEmptyMessage(MSG_FINISH_ACTIVITY);
				SmvMain.m_bRegisteringNow = false;
				
				Utils.writeLog("[ChooseActivity] onProvision execute (reason : ERR_SIP_UA_FTN_CALL_FAIL)", 0);
				// With m_bProvVersion set, provisioning is tried first, and onCheckRegister runs
				// only if onProvision returns false. Without it, onCheckRegister runs directly.
				if (AmcCommonManager.m_bProvVersion) {
					if (!AmcCommonManager.onProvision(SmvMain.mContext, false)) {
						AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
					}
				} else {
					AmcCommonManager.onCheckRegister(SmvMain.mContext, false, 2);
				}
				Utils.writeLog("[ChooseActivity] ERR_SIP_UA_FTN_CALL_FAIL returns [E]", 0);
			} else {
				Utils.writeLog("[ChooseActivity] etc Error : " + nReturn, 3);
				mHandler.sendEmptyMessage(MSG_FINISH_ACTIVITY);
				InCallScreen.onEndProcess();
			}
		} catch(Exception e) {
        	Utils.writeLog(e.toString(), 3);
        	e.printStackTrace();
        	mHandler.sendEmptyMessage(MSG_FINISH_ACTIVITY);
			InCallScreen.onEndProcess();
        }
	}
	
	/**
	 * Returns a label override from the global preferences for the Korean locale or for an English
	 * locale (UK, US or plain English). Keys differ for the cell button and for the VOIP, MVS and
	 * DISA buttons. Locale.equals needs an exact match, so en_AU keeps the default. An override
	 * that is empty or only spaces is ignored, as are other locales and any exception.
	 */
	private String getButtonString(View buttonView, String sDefaultString) {
		try {
			if (buttonView == tvCDMA) {
				if (getResources().getConfiguration().locale.equals(Locale.KOREA)) {
					String tempstr = AmcCommonManager.getGlobalSp().getString("choose_menu_kor_cell", "");
		    		if (!tempstr.trim().equals("")) {
		    			sDefaultString = tempstr;
		    		}
				} else if (getResources().getConfiguration().locale.equals(Locale.UK)
					|| getResources().getConfiguration().locale.equals(Locale.US)
					|| getResources().getConfiguration().locale.equals(Locale.ENGLISH)) {
					String tempstr = AmcCommonManager.getGlobalSp().getString("choose_menu_eng_cell", "");
		    		if (!tempstr.trim().equals("")) {
		    			sDefaultString = tempstr;
		    		}
				}
			} else if (buttonView == tvVOIP || buttonView == tvMVS || buttonView == tvDISA) {
				if (getResources().getConfiguration().locale.equals(Locale.KOREA)) {
					String tempstr = AmcCommonManager.getGlobalSp().getString("choose_menu_kor_voip", "");
		    		if (!tempstr.trim().equals("")) {
		    			sDefaultString = tempstr;
		    		}
				} else if (getResources().getConfiguration().locale.equals(Locale.UK)
					|| getResources().getConfiguration().locale.equals(Locale.US)
					|| getResources().getConfiguration().locale.equals(Locale.ENGLISH)) {
					String tempstr = AmcCommonManager.getGlobalSp().getString("choose_menu_eng_voip", "");
		    		if (!tempstr.trim().equals("")) {
		    			sDefaultString = tempstr;
		    		}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog(e.toString(), 3);
		}
		
		return sDefaultString;
	}
	
	@Override
	protected void onScoverStateChanged(ScoverState changedState) {
		try {
			Utils.writeLog("[ChooseActivity] onScoverStateChanged (state : " + changedState.getSwitchState() + ")", 1);
			if (changedState.getSwitchState()) {
				Utils.writeLog("[ChooseActivity] Scover opened. finish Scover", 1);
				clearScoverDialog();
			} else {
				Utils.writeLog("[ChooseActivity] Scover closed. finish Scover & ChooseActivity", 1);
				clearScoverDialog();
				mHandler.sendEmptyMessage(MSG_FINISH_ACTIVITY_NO_ANI);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[ChooseActivity] onScoverStateChanged() error : " + e.toString(), 3);
		}
	}

	@Override
	protected void onLedCoverTouchAccept() {
		Utils.writeLog("[ChooseActivity] onLedCoverTouchAccept()", 1);
	}

	@Override
	protected void onLedCoverTouchReject() {
		Utils.writeLog("[ChooseActivity] onLedCoverTouchReject()", 1);
	}

}
