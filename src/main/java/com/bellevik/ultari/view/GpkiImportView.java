/*
 * Runs the screen that fetches a certificate file from a server and imports it with CertManager.
 * onCreate draws an auth number from CertManager.makeAuthnum and shows it. The request button
 * starts a background thread in requestCertFromServer, which sends that number, keeps the returned
 * PKCS#12 path in p12CertPath and posts a panel swap through uiHandler. The import button calls
 * importCert on the UI thread, which needs both a stored path and a typed password before it calls
 * CertManager.importPKCS12. Each outcome shows a centred custom toast, and fetch errors go to a
 * dated log file on external storage.
 */
package com.bellevik.ultari.view;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.eldelor.wizsign.sdk.CertManager;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Acts as the click listener for its own four buttons and takes its log helpers and AppState
 * bookkeeping from MessengerActivity.
 */
public class GpkiImportView extends MessengerActivity implements OnClickListener{
	private TextView titleView = null;
	private TextView nameLabel = null;
	private TextView authNumView = null;
	private TextView pinLabel = null;
	private TextView passwordLabel = null;
	private TextView stepLabel = null;
	
	private Button closeButton = null;
	private Button requestButton = null;
	private Button importButton = null;
	private Button cancelButton = null;
	
	private EditText passwordInput = null;
	private EditText confirmPasswordInput = null;
	private EditText extraInput = null;
	
	/**
	 * Null until a request returns a path, and importCert refuses to run while it is null or
	 * empty. It is written on the request thread and read by the posted Runnable and by importCert
	 * on the UI thread.
	 */
	private String p12CertPath = null;
	/**
	 * Set once in onCreate and sent unchanged by every request from this screen, so retries reuse
	 * the same number; a new one only comes with a new instance of the screen.
	 */
	private String authNum = null;
	
	/**
	 * The two panels that the Runnable posted by requestCertFromServer swaps; after each completed
	 * request exactly one of them is visible.
	 */
	private LinearLayout importLayout = null;
	private LinearLayout requestLayout = null;
	private TextView hintView = null;

	@Override
	public void onDestroy() {
		super.onDestroy();
		log("[GpkiImportView] onDestroy", 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_gpki_import);
		
		log("[GpkiImportView] onCreate", 0);
		titleView = (TextView)findViewById(R.id.titleView);
		titleView.setTypeface(AppState.mediumTypeface);
		nameLabel = (TextView)findViewById(R.id.nameLabel);
		nameLabel.setTypeface(AppState.regularTypeface);
		authNumView = (TextView)findViewById(R.id.authNumView);
		authNumView.setTypeface(AppState.regularTypeface);
		pinLabel = (TextView)findViewById(R.id.pinLabel);
		pinLabel.setTypeface(AppState.regularTypeface);
		passwordLabel = (TextView)findViewById(R.id.passwordLabel);
		passwordLabel.setTypeface(AppState.regularTypeface);
		stepLabel = (TextView)findViewById(R.id.stepLabel);
		stepLabel.setTypeface(AppState.regularTypeface);
		
		closeButton = (Button)findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this);
		requestButton = (Button)findViewById(R.id.requestButton);
		requestButton.setOnClickListener(this);
		requestButton.setTypeface(AppState.regularTypeface);
		importButton = (Button)findViewById(R.id.importButton);
		importButton.setOnClickListener(this);
		importButton.setTypeface(AppState.regularTypeface);
		cancelButton = (Button)findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);
		cancelButton.setTypeface(AppState.regularTypeface);
		passwordInput = (EditText)findViewById(R.id.passwordInput);
		confirmPasswordInput = (EditText)findViewById(R.id.confirmPasswordInput);
		extraInput = (EditText)findViewById(R.id.extraInput);
		
		requestLayout = (LinearLayout)findViewById(R.id.requestLayout);
		importLayout = (LinearLayout)findViewById(R.id.importLayout);
		hintView = (TextView)findViewById(R.id.hintView);
		hintView.setTypeface(AppState.regularTypeface);
		
		// Issued before onCreate returns, so authNum is already set by the time any click can
		// reach requestCertFromServer.
		authNum = CertManager.makeAuthnum(8, false);
		authNumView.setText(authNum);
		log("[GpkiImportView] onCreate authNum issued", 0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		log("[GpkiImportView] onResume", 0);
	}

	@Override
	public void onClick(View v) {
		if(v==closeButton){
			finish();
		}else if(v==requestButton){
			// Each tap starts a separate thread, so repeated taps run concurrent requests that
			// each overwrite p12CertPath.
			new Thread(new Runnable() {
				public void run() {
					requestCertFromServer();
				}
			}).start();
		}else if(v==importButton){
			// Runs on the UI thread, so CertManager.importPKCS12 runs there too.
			importCert();
		}else if(v==cancelButton){
			finish();
		}
	}
	
	private void importCert(){
		// Without a fetched path there is nothing to import; the toast tells the user to request
		// the certificate first, and the screen stays as it is.
		if(p12CertPath==null || p12CertPath.equals("")){
			LayoutInflater inflater = getLayoutInflater();
			View toastView = inflater.inflate(R.layout.view_toast, (ViewGroup) findViewById(R.id.toastRoot));
			TextView toastText = (TextView) toastView.findViewById(R.id.toastText);
			toastText.setTypeface(AppState.regularTypeface);
			toastText.setText(getString(R.string.string_request_cert_from_server));
			
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(toastView);
			toast.show();
			
			return;
		}
		
		String oldPw = passwordInput.getText().toString();

		//기존 인증서에 대한 비밀번호 입력 필드가 비어 있는 경우
		if (oldPw.length() == 0) {
			LayoutInflater inflater = getLayoutInflater();
			View toastView = inflater.inflate(R.layout.view_toast, (ViewGroup) findViewById(R.id.toastRoot));
			TextView toastText = (TextView) toastView.findViewById(R.id.toastText);
			toastText.setTypeface(AppState.regularTypeface);
			toastText.setText(getString(R.string.string_password_can_not_be_empty));
			
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(toastView);
			toast.show();
			
			return;
		}
		
		try {
			log("[GpkiImportView] certSaveFolder save file.", 0);

			// The typed password is passed in both password positions. true shows the completed
			// toast and closes the screen; false shows the failure toast and leaves the fields for
			// another try.
			boolean result = CertManager.importPKCS12(this.p12CertPath, oldPw, oldPw);
			log("[GpkiImportView] certSaveFolder importPKCS12 result:" + result, 0);
			if (result == true) {
				LayoutInflater inflater = getLayoutInflater();
				View toastView = inflater.inflate(R.layout.view_toast, (ViewGroup) findViewById(R.id.toastRoot));
				TextView toastText = (TextView) toastView.findViewById(R.id.toastText);
				toastText.setTypeface(AppState.regularTypeface);
				toastText.setText(getString(R.string.string_completed_importing));
				
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(toastView);
				toast.show();
				
				finish();
			} else {
				LayoutInflater inflater = getLayoutInflater();
				View toastView = inflater.inflate(R.layout.view_toast, (ViewGroup) findViewById(R.id.toastRoot));
				TextView toastText = (TextView) toastView.findViewById(R.id.toastText);
				toastText.setTypeface(AppState.regularTypeface);
				toastText.setText(getString(R.string.string_fail_importing));
				
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(toastView);
				toast.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Only an exception whose message is exactly _ERR_importPKCS12_INCORRECT_PASSWORD gets
			// the wrong-password toast. Any other exception, including one with a null message,
			// gets the generic failure toast, and the screen stays open either way.
			if ("_ERR_importPKCS12_INCORRECT_PASSWORD".equals(e.getMessage())) {
				LayoutInflater inflater = getLayoutInflater();
				View toastView = inflater.inflate(R.layout.view_toast, (ViewGroup) findViewById(R.id.toastRoot));
				TextView toastText = (TextView) toastView.findViewById(R.id.toastText);
				toastText.setTypeface(AppState.regularTypeface);
				toastText.setText(getString(R.string.string_password_is_not_correct));
				
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(toastView);
				toast.show();
			} else {
				LayoutInflater inflater = getLayoutInflater();
				View toastView = inflater.inflate(R.layout.view_toast, (ViewGroup) findViewById(R.id.toastRoot));
				TextView toastText = (TextView) toastView.findViewById(R.id.toastText);
				toastText.setTypeface(AppState.regularTypeface);
				toastText.setText(getString(R.string.string_fail_importing));
				
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(toastView);
				toast.show();
			}
		}
	}

	/**
	 * Sends the auth number issued in onCreate. Runs on its own thread (onClick starts it), so the
	 * fetch does not hold the UI thread; the panels and toasts are posted to uiHandler. A non-empty
	 * returned path swaps the request panel for the import panel; null or empty keeps the request
	 * panel. An exception is only logged to file, so the layouts and p12CertPath stay as they were.
	 */
	private void requestCertFromServer() {
		try {
			log("[GpkiImportView] certToServer start:", 0);

			HashMap<String, String> hashMet = new HashMap<String, String>();
			String certServerUrl = "";
			String serverUrl = "";
			
			// 빌드에 설정된 회사 코드
			switch(AppState.SITE_CODE){
				case 18:{
					certServerUrl = "http://203.0.113.10:18005/wizsign_new/signCert.der";
					serverUrl	  = "http://203.0.113.10:18005/wizsign_new/OutputCertServlet";
				}break;
				
				case 29:{
					certServerUrl = getString(R.string.string_gpki_cert_server_url);
					serverUrl	  = getString(R.string.string_gpki_api_server_url);
				}break;
				
				default:{
				}break;
			}
			
			log("[GpkiImportView] certToServer. certServerUrlbyGpki:"+certServerUrl+", serverUrlbyGpki:"+serverUrl, 0);
                                  
			// Stored in the field rather than in a local so that importCert can use it later; the
			// posted Runnable reads the field when it runs, not the value at the time of posting.
			p12CertPath = CertManager.getCertFromServer(certServerUrl, serverUrl, authNum, hashMet);
			log("[GpkiImportView] certToServer get p12Cert:" + p12CertPath, 0);

			// Views may only be changed on the main thread, so the panel swap and the toast go
			// through uiHandler instead of running on this worker thread.
			uiHandler.post(new Runnable() {
				public void run() {
					// Besides the panel swap, the toast tells the user which step comes next: the
					// issued message on success and the request-first message otherwise.
					if (p12CertPath != null && p12CertPath.isEmpty()==false) {
						requestLayout.setVisibility(View.GONE);
						importLayout.setVisibility(View.VISIBLE);
				
						LayoutInflater inflater = getLayoutInflater();
						View toastView = inflater.inflate(R.layout.view_toast, (ViewGroup) findViewById(R.id.toastRoot));
						TextView toastText = (TextView) toastView.findViewById(R.id.toastText);
						toastText.setTypeface(AppState.regularTypeface);
						toastText.setText(getString(R.string.string_issued_publiccert));
				
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(toastView);
						toast.show();
					}else{
						requestLayout.setVisibility(View.VISIBLE);
						importLayout.setVisibility(View.GONE);
				
						LayoutInflater inflater = getLayoutInflater();
						View toastView = inflater.inflate(R.layout.view_toast, (ViewGroup) findViewById(R.id.toastRoot));
						TextView toastText = (TextView) toastView.findViewById(R.id.toastText);
						toastText.setTypeface(AppState.regularTypeface);
						toastText.setText(getString(R.string.string_request_cert_from_server));
				
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(toastView);
						toast.show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			logToFile("[GpkiImportView] certToServer Exception msg:" + e.toString());
		}
	}
	
	/**
	 * Writes the line to Logcat first, so it is kept even when writeLogFile cannot write; a
	 * failure that escapes writeLogFile is reported with Log.e.
	 */
	public void logToFile(String msg){
		Log.d("GpkiImportView", msg);
		try{
			writeLogFile(msg);
		}catch(Exception e){
			Log.e("GpkiImportView", e.getMessage());
		}
	}
	
	/**
	 * synchronized serialises callers on this activity, so only one FileHandler at a time opens
	 * the day's log file. Nothing is written unless external storage is both ready and available,
	 * and each failed check gets its own Log.e line.
	 */
	synchronized public void writeLogFile(String strLog) {
        try {
        	if(AppState.isExternalStorageReady() && AppState.isExternalMemoryAvailable()) {
            	String loggerFileDir = Environment.getExternalStorageDirectory().getPath() + "/AtSmart";
            	Calendar cal = Calendar.getInstance();
                DateFormat df = new SimpleDateFormat("yyyyMMdd");
                // The date is part of the file name, so yyyyMMdd gives one file per calendar day.
                String strDate = df.format(cal.getTime());
                File file = new File(loggerFileDir);
                
                // mkdirs creates the AtSmart folder on first use; if the folder still cannot be
                // found, the FileHandler below throws and the catch logs it.
                if (!file.exists()) {
                    file.mkdirs();
                }
                
                // FileHandler replaces %g with the generation number, which is always 0 here
                // because only one generation is kept, so the name is GPKILog, then the
                // eight-digit day, then 0.log.
                String logFileName =  loggerFileDir + "/" + "GPKI" + "Log" + strDate + "%g.log";
                FileHandler info = null;
                
                try {
                	// A limit of 1048576 bytes (1 MiB), a single file and append mode, so each
                	// call adds one record to the day's file instead of truncating it.
                	info = new FileHandler(logFileName, 1048576, 1, true);
                	info.setFormatter(new LogFormatter(this));
                	info.publish(new LogRecord(Level.ALL, strLog));
                } catch (Exception e) {
                	Log.e("AtSmart", "[GpkiImportView] TextFileWriter FileHandler exception", e);
                } finally {
                	// Closing after every record releases the file and its lock, so the next call
                	// can open the same name again instead of being given a different one.
                	if(info != null) {
                		info.close();
                	}
                }
            } else if(!AppState.isExternalStorageReady()) {
            	Log.e("AtSmart", "[GpkiImportView] TextFileWriter isExternalStorageAvailable : false");
            } else if(!AppState.isExternalMemoryAvailable()) {
            	Log.e("AtSmart", "[GpkiImportView] TextFileWriter isAvailableExternalMemory : false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Built on the main looper, so Runnables posted from the request thread run on the UI thread.
	 */
	public Handler uiHandler = new GpkiImportHandler(this, Looper.getMainLooper());
}
