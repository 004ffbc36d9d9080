/*
 * Test screen for an encrypted channel through SecChannelWeb. A create button opens a session
 * against two endpoints under the sec_channel_server resource; a send button sends the text
 * field's bytes over that session and shows the reply; a close button ends the session. The scw
 * field is the state shared by the three buttons, and close and send first check that a create
 * press has set it. Errors are matched against the SDK's message codes and logged, results appear
 * in dialogs, and cookie syncing follows the resume and pause calls.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.others.DialogUtil;
import com.eldelor.wizsign.sdk.SecChannelWeb;

public class SecChannelActivity extends Activity implements View.OnClickListener 
{	
	private EditText et_data;	
	private Button btn_create;
	private Button btn_close;
	private Button btn_send;
	/**
	 * Null until the first create press; each create press replaces it with a new instance, and
	 * closing leaves it set.
	 */
	private SecChannelWeb scw;
	private String errMsg = null;
	/**
	 * Static reference to the application context, assigned in onCreate.
	 */
	public static Context context;
	
	@Override
	protected void onPause()
	{
		super.onPause();		
		CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Sync starts here and stops in onPause, so it runs only while the screen is in the
		// foreground. onCreate has already called createInstance, which getInstance relies on.
		CookieSyncManager.getInstance().startSync();
	}
		
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_web);	        
        
        et_data = findViewById(R.id.et_data);        
        btn_create = findViewById(R.id.scb_create); 
        btn_create.setOnClickListener(this);
        btn_close = findViewById(R.id.scb_close);
        btn_close.setOnClickListener(this);        
        btn_send = findViewById(R.id.scb_send);
        btn_send.setOnClickListener(this);        
        context = this.getApplicationContext();     
        CookieSyncManager.createInstance(context);
    }
	
	
	@Override
	public void onClick(View v) 
    {
    	if(v == btn_create)
    	{
    		scw = new SecChannelWeb();	 
    		boolean res = false;
    		try
    		{
    			// Both endpoint URLs are built by appending a path to the sec_channel_server
    			// string; the last argument is a fixed distinguished name passed as written.
    			res = scw.openSession(getString(R.string.sec_channel_server) + "/WSEe2eInit.do", getString(R.string.sec_channel_server) + "/WSEe2eChannel.do", true, "cn=SampleOrg,ou=SERVER,ou=KICA,ou=SERVER,ou=licensedCA,o=KICA,c=KR");   
    		}
       		catch (Exception e) 
        	{
    			// String.valueOf turns a null message into the text "null", so the equals checks
    			// below cannot throw and such a case is logged as error_UNKNOWN.
    			errMsg = String.valueOf(e.getMessage());
    			if(errMsg.equals("_ERR_openSession_INPUT_PARAM_ERROR"))
    				Log.e(SecChannelWeb.TAG, errMsg);
    			else if(errMsg.equals("_ERR_openSession_GET_SERVERCERT_FAIL"))
    				Log.e(SecChannelWeb.TAG, errMsg);
    			else if(errMsg.equals("_ERR_openSession_KEY_EXCHANGE_FAIL"))
    				Log.e(SecChannelWeb.TAG, errMsg);
    			else if(errMsg.equals("_ERR_openSession_KEY_VERIFY_FAIL"))
    				Log.e(SecChannelWeb.TAG, errMsg);
    			else if(errMsg.equals("_ERR_openSession_ALREADY"))
    				Log.e(SecChannelWeb.TAG, errMsg);
    			else
    				Log.e(SecChannelWeb.TAG, "error_UNKNOWN");
        	}
        	finally
        	{
        		// An exception leaves res at its initial false, so a failed open always shows the
        		// could-not-be-created dialog after the log line.
        		if(res)
            		DialogUtil.createDialog(this, "Secure channel created", false);
            	else
            		DialogUtil.createDialog(this, "Secure channel could not be created", false);        	        		
        	}            	
    	}	
    	else if(v == btn_close)
    	{
    		try
    		{
        		if(scw == null)
            	{
        		 	DialogUtil.createDialog(this, "No secure channel has been created", false);   
            	}
        		else
        		{
            		scw.closeSession();
            		DialogUtil.createDialog(this, "Secure channel closed", false);
        		}
    		}
    		catch (Exception e) 
        	{
    			errMsg = String.valueOf(e.getMessage());
    			if(errMsg.equals("_ERR_closeSession_NOT_CREATE_SESSION"))
    				Log.e(SecChannelWeb.TAG, errMsg);
    			else
    				Log.e(SecChannelWeb.TAG, "error_UNKNOWN");
        	}        	
    	}
    	else if(v == btn_send)
    	{
    		byte[] recv = null;
    		// getBytes uses the platform's default charset to turn the field's text into the bytes
    		// that are sent.
    		recv = et_data.getText().toString().getBytes(); 	
    		System.out.println(recv.length);
    		String send = null;
    		try
    		{
    			// Without a channel, send stays null and a dialog explaining this is shown here.
    			// finally then shows nothing more.
    			if(scw == null)
    			{
    				send = null;
    				DialogUtil.createDialog(this, "No secure channel has been created", false); 
    			}
    			else
    				send = scw.secureSend(recv);    			
    		} 
       		catch (Exception e) 
        	{
    			errMsg = String.valueOf(e.getMessage());
    			if(errMsg.equals("_ERR_secureSend_INPUT_PARAM_ERROR"))
    				Log.e(SecChannelWeb.TAG, errMsg);
    			else if(errMsg.equals("_ERR_secureSend_ENCRYPTION_FAIL"))
    				Log.e(SecChannelWeb.TAG, errMsg);
    			else if(errMsg.equals("_ERR_secureSend_DECRYPTION_FAIL"))
    				Log.e(SecChannelWeb.TAG, errMsg);
    			else
    				Log.e(SecChannelWeb.TAG, "error_UNKNOWN");
        	}
        	finally
        	{
        		// A null send from an exception shows an empty dialog.
        		// Otherwise the reply from secureSend is shown.
        		if(send != null)
            		DialogUtil.createDialog(this, send, false);
            	else if(scw != null)
            		DialogUtil.createDialog(this, "", false);
        	}            	
    	}
	}
	
}
