/*
 * Runs a remote "click to dial" request in one of two modes, chosen by the "network_check" extra.
 * In network mode it opens the system data-network settings with request code 200. When that
 * screen returns, it checks the wireless setting, sends requestClickToDial through
 * AmcCommonManager.mvsClient, writes an outgoing call-log entry and sets the wait flags. Otherwise
 * it shows a dimmed dialog layout, and on the first resume starts RequestCallThread for result 98
 * or ResetCallThread for any other result. While a large S Cover is closed, the cover shows the
 * state through DialogService or through DialogScoverActivity. The static number, state and
 * handlers are shared with other classes and are reset in onDestroy.
 */
package com.bellevik.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bellevik.phone.CallSession;
import com.bellevik.phone.Connection2;
import com.bellevik.util.Utils;
import com.samsung.android.sdk.cover.ScoverState;

public class DialogActivity extends AbsScoverActivity implements View.OnClickListener, UIConstants {
    /**
     * Built by onCreateDialog(98) and dropped in onDestroy.
     */
    ProgressDialog dialog; // dialog to show progress

    ViewGroup vgMain;
    TextView tvTitle;
    TextView tvMessageMain;
    TextView tvMessageSub;
    Button btnCancel;
    /**
     * Static, so every instance shares it; reset to 0 before ResetCallThread starts and again on
     * destroy.
     */
    static int nMvsState = 0;
    /**
     * Set by cancelRequest once a cancel has been sent; nothing in this class clears it.
     */
    public static boolean m_bCancelRequestToastView = false;

    /**
     * Static so that the static cancelRequest can build the same request number; reset to "" in
     * onDestroy.
     */
    static String number = "";

	/**
	 * Message handler passed to DialogService.
	 */
	static Handler m_MvsHandler = new MvsMessageHandler();

	// S Cover
    BroadcastReceiver br = new CoverOpenReceiver(this);
    /**
     * Null until onCreate registers br, which limits registration to once per instance.
     */
    IntentFilter filter = null;

    /**
     * Static, so it can be set through setDialogServiceHandler without an instance.
     */
    static Handler mDialogServiceHandler;
    
    // to handle Scover layout
    private DialogScoverActivity mScoverDialog;

    /**
     * Makes onResume start its request thread at most once per instance.
     */
    boolean bRequestStarted = false;

    /**
     * Does nothing when no cover dialog exists, so it can run before a new one is created and
     * again on teardown.
     */
    private void clearScoverDialog() {
        if(mScoverDialog != null) {
            mScoverDialog.dismiss();
            mScoverDialog = null;
        }
    }
    
    static void setDialogServiceHandler(Handler h){
		mDialogServiceHandler = h;
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.writeLog("[DialogActivity] ############ onCreate ############", 0);
        try{	
	        boolean bNetwork = getIntent().getBooleanExtra("network_check", false);
	        number = getIntent().getStringExtra("number");
	        if(bNetwork){
	        	Intent networkPopup = new Intent();
	        	// A mode value of 4 opens WirelessSettingDataPreference; any other value opens
	        	// DataNetworkSetting.
	        	if(SmvMain.getGalaxyMode() == 4){
	        		networkPopup.setClassName("com.android.settings", "com.android.settings.WirelessSettingDataPreference");
	        	}else{
	        		networkPopup.setClassName("com.android.settings", "com.android.settings.DataNetworkSetting");
	        	}
	        	
	        	// Request code 200 is the only one that onActivityResult handles; this mode never
	        	// sets a content view.
	        	startActivityForResult(networkPopup,200);
	        	
	        	
	        }else{
	        	// S Cover without SDK: listen for the cover open broadcast
	        	if( filter == null ) {
	        		filter = new IntentFilter();
	        		// With SDK support the filter gets no action, so br is registered but matches
	        		// nothing, and cover changes arrive through onScoverStateChanged instead.
	        		if(!SmvMain.IS_SCOVER_SDK_SUPPORTED) {
	        			filter.addAction("com.samsung.cover.OPEN");
	        		}
	        		registerReceiver(br, filter);
	        	}
	        	
	        	// Fresh layout parameters replace the window's attributes, and dim the screen
	        	// behind to 75 percent.
	        	WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		        lp.dimAmount = 0.75f;
		        getWindow().setAttributes(lp);
		        
		        setContentView(R.layout.dialog_main_layout);	        
		        // Must follow setContentView, because it looks up the views in that layout.
		        initScreen();
		        
	        	// The cover view is used only while a large cover screen is closed.
	        	if (SViewCoverScreen.isLargeSizeSCoverScreen() && !SViewCoverScreen.isCoveOpen()) {
                    if(!SmvMain.IS_SCOVER_SDK_SUPPORTED) {
                    	// S Cover without SDK
                    	// register the handler
            	        DialogService.setDialogActivityHandler(m_MvsHandler);
            	        // The handler is handed to DialogService before the service is started
            	        // with the callee number.
            	        Intent intent = new Intent(SmvMain.mContext, DialogService.class);
            	        intent.putExtra("number", number);
            	        SmvMain.mContext.startService(intent);
            	        SViewCoverScreen.setClockViewDisable(true);
                    } else {
                    	// S Cover SDK
                    	clearScoverDialog();
                        // Any earlier cover dialog has just been dismissed, so at most one is
                        // showing.
                        mScoverDialog = new DialogScoverActivity(getApplicationContext());
                        mScoverDialog.show();
                    }
                	
	        	}
	        }
		} catch (Exception e) {
        	e.printStackTrace();
			Utils.writeLog("[DialogActivity] onCreate error : " + e.toString(), 3);
		}
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		Utils.writeLog("[DialogActivity] ############ onResume ############", 0);
		try{
			// Runs on every resume, but RequestCallThread or ResetCallThread is started only
			// on the first one.
			boolean bNetwork = getIntent().getBooleanExtra("network_check", false);
			// A missing extra reads as 0, which takes the default branch.
			int result = getIntent().getIntExtra("result", 0);
			
			if(!bNetwork && !bRequestStarted){	
				bRequestStarted = true;
				switch(result){
				// Shows progress dialog 98, sends 101 to the cover handler if the cover is closed,
				// shows the cancel button and starts RequestCallThread.
				case 98:
					showDialog(98);
					// notify the S cover view that the call was requested while the cover is closed
					if (SViewCoverScreen.isLargeSizeSCoverScreen() && !SViewCoverScreen.isCoveOpen()) {
						m_MvsHandler.sendEmptyMessage(101);
					}
					tvMessageSub.setText(R.string.mvs_requesting);
					tvTitle.setText(R.string.mvs_waiting_for_call);
					btnCancel.setVisibility(View.VISIBLE);
					//Remote Dial Service Thread Start
					Thread requestThread = new Thread( new RequestCallThread(this));
					requestThread.start();
					break;
				// Every value other than 98 resets the state and starts ResetCallThread.
				default:             
		            if (SViewCoverScreen.isLargeSizeSCoverScreen() && !SViewCoverScreen.isCoveOpen()) {
		                m_MvsHandler.sendEmptyMessage(100);
					}			
		            
		            // Read again from the intent, because the shared static may have been set to
		            // "" by another instance's onDestroy.
		            number = getIntent().getStringExtra("number");
		            
					tvMessageMain.setText(number);
					tvMessageSub.setText(R.string.mvs_getting_number_info);
					tvTitle.setText(R.string.mvs_dial_require_title);		
					nMvsState = 0;	
					Thread resetThread = new Thread( new ResetCallThread(this));
					resetThread.start();
				}
			}
		}catch(Exception e){
			Utils.writeLog("[DialogActivity] onResume error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Utils.writeLog("[DialogActivity] ############ onPause ############", 0);
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		Utils.writeLog("[DialogActivity] ############ onStop ############", 0);
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.writeLog("[DialogActivity] ############ onDestroy ############", 0);
		try{
			// Unregistering a receiver that was never registered, as in network mode, throws
			// IllegalArgumentException, which is ignored.
			if ( br != null ) {
				try {
					unregisterReceiver(br);
				} catch (IllegalArgumentException e) { }
				Utils.writeLog("[DialogActivity] unregisterReceiver(Broadcastreceiver at DialogActivity)", 1);
			}
			// Static state is cleared so the next instance starts from scratch.
			nMvsState = 0;
			number = "";
			dialog = null;
			initResource();
			clearScoverDialog();
		}catch(Exception e){
			e.printStackTrace();
			Utils.writeLog("[DialogActivity] onDestroy error : " + e.toString(), 3);
		}
	}
	
	/** Dialog 98: the progress shown while the remote dial request is pending. */
	@Override
	protected android.app.Dialog onCreateDialog(int id) {
		// Only id 98 is built here; every other id goes to the superclass.
		if (id == 98) {
			dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.mvs_requesting));
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Utils.writeLog("[DialogActivity] ############ onActivityResult ############", 0);
		
		// Only the settings screen started with code 200 in onCreate leads here.
		if(requestCode==200){
			Cursor wirelessCursor = null;
			// Each exit path closes the cursor itself, since there is no finally block.
			try {
				String wirelessCmd = "";
				
				// Reads column 1 of the first row of the provider's result into wirelessCmd.
				wirelessCursor = getContentResolver().query(Uri.parse("content://com.samsung.sec.android.settings/WirelessSetting"), null, null, null, null);
				if( wirelessCursor != null ){
	        		wirelessCursor.moveToFirst();
	    			int wcount = wirelessCursor.getCount();

	    			if (wirelessCursor != null && wcount > 0) {
						 wirelessCmd = wirelessCursor.getString(1);
					}
				}
			
				// If the cursor is null or has no rows, wirelessCmd keeps its initial value, which
				// matches neither word, so the toast path runs.
				if (wirelessCmd.equals("enable") || wirelessCmd.equals("question")) {
					
					String mobileNumber = AmcCommonManager.getUserSp().getString("my_phonenumber", "");
					String extNumber = AmcCommonManager.getGlobalSp().getString("sip_id", "");
					String password = AmcCommonManager.getGlobalSp().getString("sip_authpwd", "");
					
					boolean mvsEnable = AmcCommonManager.getGlobalSp().getBoolean("mvs_enable", false);
					
					// Starts the client lazily; the result becomes the bMvsInit flag tested below.
					if(AmcCommonManager.mvsClient == null || !SmvMain.bMvsInit) {
						SmvMain.bMvsInit = SmvMain.rs.InitMVSClient();
					}
					
					Utils.writeLog("[DialogActivity] ---- Cilck To Dial ----", 3);
					Utils.writeLog("[DialogActivity] Mobile Number : " + mobileNumber, 1);
					Utils.writeLog("[DialogActivity] Extension Number : " + extNumber, 1);
					Utils.writeLog("[DialogActivity] Callee Number : " + number, 1);
					Utils.writeLog("[DialogActivity] MVS ENABLE : " + mvsEnable, 1);
					Utils.writeLog("[DialogActivity] MVS Initialize : " + SmvMain.bMvsInit, 1);
	
					if(mobileNumber.equals("") || !SmvMain.bMvsInit) {
						// finish() only schedules closing, so return to skip the request below.
						if (wirelessCursor != null)
							wirelessCursor.close();
						finish();
						return;
					}
					
					// The callee number is converted before sending; cancelRequest converts it the
					// same way.
					String tempNumber = AmcCommonManager.getRequestCallNumber(SmvMain.mContext, number);

					Utils.writeLog("[DialogActivity] tempNumber(number to RequestCall) : " + tempNumber, 1);
					
					// The retry counter restarts at 0 for each new request.
					AmcCommonManager.nMVS_ClickToDdial_Count = 0;
					
					// request remote call here
					AmcCommonManager.bRemoteDialRequest = true;
					// bRemoteDialRequest is set before the request goes out, and cancelRequest
					// clears it again.
					AmcCommonManager.mvsClient.requestClickToDial(mobileNumber, extNumber, password, tempNumber);
					
					// create the call log entry for the outgoing remote dial
					CallSession dialingCall = new CallSession();
					// Call and connection point to each other before the log entry is saved.
					Connection2 dialingConn = new Connection2();
					dialingCall.setPeer(dialingConn);
					dialingConn.setCall(dialingCall);
					dialingConn.setAddress(number, number);
					dialingConn.setIncoming(false);
					// The connection's callTime holds the request time, and the same value goes to
					// addPcidTimeInfo below; saveCallLog receives a timestamp of 0.
					dialingConn.callTime = System.currentTimeMillis();
					dialingCall.timestamp = 0;
					dialingConn.saveCallLog(dialingCall.timestamp);

					// Set only after the request has been sent; cancelRequest clears it.
					SmvMain.bRemoteDialWait = true;
					if (AmcCommonManager.m_bUltari) {
						Utils.writeLog("[AmcCommonManager] addPcidTimeInfo in setCallConnectionAddCallId ", 1);
						Utils.addPcidTimeInfo(number, dialingConn.callTime);
					}

					if (wirelessCursor != null)
						wirelessCursor.close();
					onRestart();
				}else{
					// Shown when the wireless setting is neither "enable" nor "question", and then
					// the activity closes.
					new Utils(SmvMain.mContext).showToastById(R.string.mvs_toast_need_enable_mobile_interface	, 1);
					if (wirelessCursor != null)
						wirelessCursor.close();
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.writeLog("[DialogActivity] onActivityResult error : " + e.toString(), 3);
				if (wirelessCursor != null)
					wirelessCursor.close();
			}
			
		}
		
	}
	
    /**
     * Looks up the dialog views and sets their default texts; the cancel button stays invisible
     * until result 98 makes it visible in onResume.
     */
    private void initScreen(){
    	try {
    		Utils.writeLog("[DialogActivity] ############ initScreen() ############", 0);
    		vgMain = (ViewGroup) findViewById(R.id.vg_requestcall_mainscreen);
    		vgMain.setBackgroundResource(R.drawable.dialog_imgframe);
    		
    		tvTitle = (TextView) findViewById(R.id.tv_requestcall_title);
    		tvTitle.setText(R.string.mvs_dial_require_title);
    		
    		tvMessageMain = (TextView) findViewById(R.id.tv_requestcall_main_txt);
    		
    		tvMessageSub = (TextView) findViewById(R.id.tv_requestcall_sub_txt);
    		tvMessageSub.setText(R.string.mvs_getting_number_info);
    		
    		btnCancel = (Button) findViewById(R.id.btn_requestcall_cancel);
    		btnCancel.setBackgroundResource(R.drawable.liqstatus_button3_browser);
    		btnCancel.setOnClickListener(this);
    		btnCancel.setVisibility(View.INVISIBLE);
    	} catch (Exception e) {
    		Utils.writeLog("[DialogActivity] initScreen Error : " + e.toString(), 3);
			e.printStackTrace();
		}
    }
    
    /**
     * Removes the cancel listener and releases the drawables of each view that initScreen set up.
     */
    private void initResource() {
    	try {
    		btnCancel.setOnClickListener(null);
    		unbindDrawables(btnCancel);
    		unbindDrawables(tvMessageMain);
    		unbindDrawables(tvMessageSub);
    		unbindDrawables(tvTitle);
    		unbindDrawables(vgMain);
    	} catch (Exception e) {
			Utils.writeLog("[DialogActivity] initResource Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
    
	/**
	 * Walks the tree depth first, clearing each background's callback before removing it, then
	 * empties each ViewGroup; a null view is skipped.
	 */
	private void unbindDrawables(View view) {

		if (view == null) return;

		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
				view.setBackgroundDrawable(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				// Has its own catch, so a failure here does not skip the rest of the cleanup.
				try {
					((ViewGroup) view).removeAllViews();
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			Utils.writeLog("[DialogActivity] unbindDrawables Error : "
					+ e.toString(), 3);
			e.printStackTrace();
		}
	}
    
	public void onClick(View view){
		try {
			// Only the cancel button is handled; other views are ignored.
			if(view == btnCancel){
				Utils.writeLog("[DialogActivity] btnCancel Button Clicked. call cancelRequest()", 1);
				cancelRequest();
			}
		} catch (Exception e) {
			Utils.writeLog("[DialogActivity] onClick Error : " + e.toString(), 3);
			e.printStackTrace();
		}
	}
	
	/**
	 * Static, so it can be called without this activity. It closes the client forcibly, clears the
	 * request flags and counter, and then sends the cancel using the same credentials and
	 * converted number as the original request.
	 */
	public static void cancelRequest(){
		Utils.writeLog("[DialogActivity] Remote dial request cancel", 0);
		
		try {
			AmcCommonManager.mvsClient.closeForcibly();

			AmcCommonManager.bRemoteDialRequest = false;
			AmcCommonManager.nMVS_ClickToDdial_Count = 0;
			SmvMain.bRemoteDialWait = false;

	        String mobileNumber = AmcCommonManager.getUserSp().getString("my_phonenumber", "");
	        String extNumber = AmcCommonManager.getGlobalSp().getString("sip_id", "");
	        String password = AmcCommonManager.getGlobalSp().getString("sip_authpwd", "");
			String tempNumber = AmcCommonManager.getRequestCallNumber(SmvMain.mContext, number);
			
			AmcCommonManager.mvsClient.requestCancelClickToDial(mobileNumber, extNumber, password, tempNumber);
			
			// Marks that a cancel was sent, for code that reads this public flag.
			m_bCancelRequestToastView = true;
		} catch (Exception e) {
			e.printStackTrace();
			Utils.writeLog("[DialogActivity] cancelRequest error : " + e.toString(), 3);
		}
		
	}
	
	/**
	 * When the cover opens, only the cover dialog is dismissed. When it closes, the cover dialog
	 * is dismissed on large screens, and the activity finishes whatever the screen size.
	 */
	@Override
    protected void onScoverStateChanged(ScoverState state) {
        boolean isOpen = state.getSwitchState();
        
        Utils.writeLog("[DialogActivity] onScoverStateChanged (state : " + isOpen + ")", 1);
        
        if (isOpen) {
        	if (SViewCoverScreen.isLargeSizeSCoverScreen()) {
            	Utils.writeLog("[DialogActivity] Scover opened. finish Scover", 1);
                clearScoverDialog();
        	}
        } else {
        	if (SViewCoverScreen.isLargeSizeSCoverScreen()) {
            	Utils.writeLog("[DialogActivity] Scover closed. finish Scover & DialogActivity", 1);
                clearScoverDialog();    		
        	}
        	
        	finish();
        }
    }

    /**
     * Only logs; a touch on the cover has no other effect here.
     */
    @Override
    protected void onLedCoverTouchAccept() {
        Utils.writeLog("[DialogActivity] onLedCoverTouchAccept()", 1);
    }

    /**
     * Only logs, like the accept handler.
     */
    @Override
    protected void onLedCoverTouchReject() {
        Utils.writeLog("[DialogActivity] onLedCoverTouchReject()", 1);
    }
}
